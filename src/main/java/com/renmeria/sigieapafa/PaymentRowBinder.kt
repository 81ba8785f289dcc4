/*
 * Turns one payment JSON object into an info card built by MainActivity and adds it to the parent
 * layout, with placeholder text for missing fields; the amount is formatted twice, once for a text
 * line and once as the card's value.
 */
package com.renmeria.sigieapafa

import android.widget.LinearLayout
import org.json.JSONObject

class PaymentRowBinder(private val parent: LinearLayout, private val mainActivity: MainActivity) : (JSONObject) -> Unit {
    override fun invoke(item: JSONObject) {
        // The default applies only when the nested object is absent; a present object without the
        // name key yields an empty string.
        val concept = item.optJSONObject("concept")?.optString("name") ?: "Pago APAFA"
        val student = item.optJSONObject("student")?.optString("full_name") ?: "General"
        parent.addView(
            mainActivity.infoCard(
                title = concept,
                lines = listOf(
                    "Monto: ${mainActivity.money(item.optDouble("amount", 0.0))}",
                    "Fecha: ${item.optString("paid_at", "-")}",
                    "Método: ${item.optString("method", "-")}",
                    "Estudiante: $student",
                    "Recibo: ${mainActivity.firstNonBlank(item.optString("receipt_no", ""), item.optString("voucher_no", ""), "-")}"
                ),
                emoji = "💳",
                value = mainActivity.money(item.optDouble("amount", 0.0))
            )
        )
    }
}
