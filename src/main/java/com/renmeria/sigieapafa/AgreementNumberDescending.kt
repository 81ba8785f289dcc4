/*
 * Orders string keys by integer value, largest first, by passing b before a to compareValues.
 */
package com.renmeria.sigieapafa

import kotlin.comparisons.compareValues

class AgreementNumberDescending : Comparator<String> {
    // Non-numeric keys are treated as 0.
    override fun compare(a: String, b: String): Int = compareValues(b.toIntOrNull() ?: 0, a.toIntOrNull() ?: 0)
}
