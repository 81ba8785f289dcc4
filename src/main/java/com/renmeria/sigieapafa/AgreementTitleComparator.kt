/*
 * Chains a title tie-breaker after another JSON comparator, used only when that comparator returns
 * 0.
 */
package com.renmeria.sigieapafa

import kotlin.comparisons.compareValues
import org.json.JSONObject

class AgreementTitleComparator(private val previousComparator: Comparator<JSONObject>) :
    Comparator<JSONObject> {
    /**
     * A missing agreement or title compares as an empty string, so those items sort first, and
     * String order is case-sensitive.
     */
    override fun compare(a: JSONObject, b: JSONObject): Int = previousComparator.compare(a, b).takeIf { it != 0 }
        ?: compareValues(
            a.optJSONObject("agreement")?.optString("title", "") ?: "",
            b.optJSONObject("agreement")?.optString("title", "") ?: "",
        )
}
