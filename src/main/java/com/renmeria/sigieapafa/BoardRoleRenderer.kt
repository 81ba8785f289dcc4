/*
 * Turns one board-role JSON item into an info card appended to the given layout, taking the
 * member's name from its nested parent object.
 */
package com.renmeria.sigieapafa

import android.widget.LinearLayout
import org.json.JSONObject

class BoardRoleRenderer(private val parent: LinearLayout, private val mainActivity: MainActivity) :
    (JSONObject) -> Unit {
    override fun invoke(item: JSONObject) {
        // A missing parent yields an empty object, so the member line shows -.
        val parentObj = item.optJSONObject("parent") ?: JSONObject()
        // The role group is passed again as the card's last argument, and a blank group passes
        // null there.
        parent.addView(
            mainActivity.infoCard(
                item.optString("role_name", "Cargo"),
                listOf(
                    "Integrante: ${parentObj.optString("full_name", "-")}",
                    "Grupo: ${item.optString("role_group", "-")}",
                    "Desde: ${item.optString("start_date", "-")}",
                ),
                "🏛",
                item.optString("role_group", "").takeIf { it.isNotBlank() },
            ),
        )
    }
}
