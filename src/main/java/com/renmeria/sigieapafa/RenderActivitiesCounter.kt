/*
 * Tallies across items how many carry an attendance mark and how many are attended, using two
 * counters held by the caller.
 */
package com.renmeria.sigieapafa

import kotlin.jvm.internal.Ref
import org.json.JSONObject

class RenderActivitiesCounter(private val marked: Ref.IntRef, private val attendedCount: Ref.IntRef) :
    (JSONObject) -> Unit {
    override fun invoke(item: JSONObject) {
        val attendance = item.optJSONObject("attendance") ?: JSONObject()
        if (attendance.optBoolean("has_mark", false)) marked.element += 1
        // The two flags are counted independently, so an item can count as attended even when
        // has_mark is false.
        if (attendance.optBoolean("attended", false)) attendedCount.element += 1
    }
}
