/*
 * Renders one activity JSON item as an info card, turning its attendance flags into a status
 * phrase that appears both in the lines and as the card's last argument.
 */
package com.renmeria.sigieapafa

import android.widget.LinearLayout
import org.json.JSONObject

class RenderActivityItem(
    private val parent: LinearLayout,
    private val mainActivity: MainActivity,
) : (JSONObject) -> Unit {
    override fun invoke(item: JSONObject) {
        // A missing attendance object yields an empty one, so both flags read false and the phrase
        // becomes Sin marcación.
        val attendance = item.optJSONObject("attendance") ?: JSONObject()
        // has_mark is checked first: only marked items report Asistió or No asistió, so an
        // attended flag without a mark still gives Sin marcación.
        val attended = if (attendance.optBoolean("has_mark", false)) {
            if (attendance.optBoolean("attended", false)) "Asistió" else "No asistió"
        } else {
            "Sin marcación"
        }
        parent.addView(
            mainActivity.infoCard(
                item.optString("title", "Actividad"),
                listOf(
                    "Tipo: ${item.optString("type", "-")}",
                    "Fecha: ${item.optString("starts_at", "-")}",
                    "Lugar: ${item.optString("place", "-")}",
                    "Estado: ${item.optString("status", "-")}",
                    "Asistencia: $attended",
                ),
                "📅",
                attended,
            ),
        )
    }
}
