/*
 * Renders one child JSON item as an info card in the given layout, taking classroom and status
 * from its enrollment object when it has one.
 */
package com.renmeria.sigieapafa

import android.widget.LinearLayout
import org.json.JSONObject

class ChildRenderer(
    private val parent: LinearLayout,
    private val mainActivity: MainActivity,
) : (JSONObject) -> Unit {
    override fun invoke(item: JSONObject) {
        val enrollment = item.optJSONObject("enrollment")
        // Sin grado appears only when enrollment or grade is absent, because optString without a
        // fallback gives an empty string for a grade object with no name.
        val grade = enrollment?.optJSONObject("grade")?.optString("name") ?: "Sin grado"
        val section = enrollment?.optJSONObject("section")?.optString("name") ?: ""
        // With an enrollment present its status is used even if empty; the item's own status
        // applies only when enrollment is absent.
        val status = enrollment?.optString("status") ?: item.optString("status", "")
        // A blank status passes null as the card's last argument.
        parent.addView(
            mainActivity.infoCard(
                item.optString("full_name", "Estudiante"),
                listOf(
                    "Relación: ${item.optString("relationship", "apoderado")}",
                    "Aula: ${mainActivity.cleanLine(grade, section)}",
                    "Estado: $status",
                    "Código: ${item.optString("student_code", "-")}",
                ),
                "👧",
                status.takeIf { it.isNotBlank() },
            ),
        )
    }
}
