/*
 * Renders one academic-year summary as an info card, counting linked children and reading payment
 * totals and the pending obligation count from nested summary objects.
 */
package com.renmeria.sigieapafa

import android.widget.LinearLayout
import org.json.JSONObject

class HistoryYearRenderer(
    private val parent: LinearLayout,
    private val mainActivity: MainActivity,
) : (JSONObject) -> Unit {
    override fun invoke(item: JSONObject) {
        // Without academic_year the title reads Año Año, and an academic_year with no year gives
        // an empty year.
        val year = item.optJSONObject("academic_year")?.optString("year") ?: "Año"
        // Counts entries in the children array, and a missing array counts as 0.
        val children = item.optJSONArray("children")?.length() ?: 0
        val payments = item.optJSONObject("payments_summary") ?: JSONObject()
        val obligations = item.optJSONObject("obligations_summary") ?: JSONObject()
        // Reads total under the pendiente key, and a missing pendiente object or total yields 0.
        val pending = obligations.optJSONObject("pendiente")?.optInt("total") ?: 0
        // The total amount, 0.0 when absent, is formatted by mainActivity.money.
        parent.addView(
            mainActivity.infoCard(
                "Año $year",
                listOf(
                    "Hijos asociados: $children",
                    "Pagos: ${payments.optInt("total_payments", 0)}",
                    "Total pagado: ${mainActivity.money(payments.optDouble("total_amount", 0.0))}",
                    "Pendientes: $pending",
                ),
                "📚",
                year,
            ),
        )
    }
}
