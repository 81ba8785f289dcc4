/*
 * Adds preview labels for JSON items to a card, taking each label's text from the caller's mapper
 * and capping the number added with a shared counter.
 */
package com.renmeria.sigieapafa

import android.text.TextUtils
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class ListPreviewAdder(
    private val count: Ref.IntRef,
    private val card: LinearLayout,
    private val mainActivity: MainActivity,
    private val mapper: (JSONObject) -> String,
) : (JSONObject) -> Unit {
    override fun invoke(item: JSONObject) {
        // Only the first two items are shown in the preview card.
        if (count.element < 2) {
            card.addView(
                mainActivity.label(mapper(item), mainActivity.muted, 12).apply {
                    setPadding(0, mainActivity.dp(5), 0, mainActivity.dp(5))
                    maxLines = 2
                    ellipsize = TextUtils.TruncateAt.END
                },
            )
            // The counter is held outside this object, so the cap covers every call that shares
            // it; starting it at 0 allows two labels.
            count.element += 1
        }
    }
}
