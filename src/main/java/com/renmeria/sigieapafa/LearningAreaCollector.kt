/*
 * Collects each item's trimmed curricular area into a shared insertion-ordered set, skipping
 * blanks and letting the set drop duplicates.
 */
package com.renmeria.sigieapafa

import java.util.LinkedHashSet
import org.json.JSONObject

class LearningAreaCollector(private val areas: LinkedHashSet<String>) : (JSONObject) -> Unit {
    override fun invoke(item: JSONObject) {
        val area = item.optString("curricular_area", "").trim()
        if (area.isNotBlank()) areas.add(area)
    }
}
