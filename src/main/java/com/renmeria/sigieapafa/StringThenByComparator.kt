/*
 * Adds plain String-order tie-breaking after another string comparator, applied only when that
 * comparator returns 0.
 */
package com.renmeria.sigieapafa

import kotlin.comparisons.compareValues

class StringThenByComparator(private val previousComparator: Comparator<String>) : Comparator<String> {
    override fun compare(a: String, b: String): Int = previousComparator.compare(a, b).takeIf { it != 0 } ?: compareValues(a, b)
}
