/*
 * Renders one learning-session JSON item as an info card, pulling student, classroom and teacher
 * names from nested objects and picking a purpose text from fallback fields. Missing nested
 * objects become empty ones, so their lines show - or the cleanLine result of empty strings.
 */
package com.renmeria.sigieapafa

import android.widget.LinearLayout
import org.json.JSONObject

class SessionRenderer(
    private val parent: LinearLayout,
    private val mainActivity: MainActivity,
) : (JSONObject) -> Unit {
    override fun invoke(item: JSONObject) {
        val student = item.optJSONObject("student") ?: JSONObject()
        val classroom = item.optJSONObject("classroom") ?: JSONObject()
        val teacher = item.optJSONObject("teacher") ?: JSONObject()
        // The purpose is the first non-blank of learning_purpose, development_summary and
        // evidence_description; with the first two blank it takes the evidence text, and with all
        // three blank it is empty.
        val purpose = item.optString("learning_purpose", "").ifBlank {
            item.optString("development_summary", "").ifBlank {
                item.optString("evidence_description", "")
            }
        }
        // Purpose goes through shortText with 120 and evidence with 80, so evidence text can
        // appear twice when it is also the purpose; a blank status passes null as the last
        // argument.
        parent.addView(
            mainActivity.infoCard(
                item.optString("session_title", "Sesión de aprendizaje"),
                listOf(
                    mainActivity.shortText(purpose, 120),
                    "Área: ${item.optString("curricular_area", "-")}",
                    "Fecha: ${item.optString("session_date", "-")}",
                    "Horario: ${mainActivity.cleanLine(item.optString("start_time", ""), item.optString("end_time", ""))}",
                    "Estudiante: ${student.optString("full_name", "-")}",
                    "Aula: ${mainActivity.cleanLine(classroom.optString("grade", ""), classroom.optString("section", ""))}",
                    "Docente: ${teacher.optString("full_name", "-")}",
                    "Evidencia: ${mainActivity.shortText(item.optString("evidence_description", "-"), 80)}",
                ),
                "AP",
                item.optString("status", "").takeIf { it.isNotBlank() },
            ),
        )
    }
}
