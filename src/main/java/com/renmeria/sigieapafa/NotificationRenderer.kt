/*
 * Renders one notification JSON item as an info card in the given layout, listing its body, status
 * and creation time.
 */
package com.renmeria.sigieapafa

import android.widget.LinearLayout
import org.json.JSONObject

class NotificationRenderer(
    private val parent: LinearLayout,
    private val mainActivity: MainActivity,
) : (JSONObject) -> Unit {
    override fun invoke(item: JSONObject) {
        // A missing body still adds an empty first line, and a blank status passes null as the
        // last argument.
        parent.addView(
            mainActivity.infoCard(
                item.optString("title", "Notificación"),
                listOf(
                    item.optString("body", ""),
                    "Estado: ${item.optString("status", "-")}",
                    "Fecha: ${item.optString("created_at", "-")}",
                ),
                "🔔",
                item.optString("status", "").takeIf { it.isNotBlank() },
            ),
        )
    }
}
