/*
 * Chains a tie-breaker after another JSON comparator: its nonzero result stands, and only on a tie
 * are items ordered ascending by the value MainActivity.agreementSortDate returns.
 */
package com.renmeria.sigieapafa

import kotlin.comparisons.compareValues
import org.json.JSONObject

class AgreementSortDateComparator(
    private val previousComparator: Comparator<JSONObject>,
    private val mainActivity: MainActivity,
) : Comparator<JSONObject> {
    override fun compare(a: JSONObject, b: JSONObject): Int =
        previousComparator.compare(a, b).takeIf { it != 0 } ?: compareValues(
            mainActivity.agreementSortDate(a),
            mainActivity.agreementSortDate(b),
        )
}
