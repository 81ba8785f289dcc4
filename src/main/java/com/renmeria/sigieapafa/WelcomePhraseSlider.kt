/*
 * Cycles the subtitle through MainActivity's welcome phrases with a fade, rescheduling itself
 * until the view detaches.
 */
package com.renmeria.sigieapafa

import android.widget.TextView
import kotlin.jvm.internal.Ref

class WelcomePhraseSlider(
    private val subtitle: TextView,
    private val index: Ref.IntRef,
    private val mainActivity: MainActivity
) : Runnable {
    override fun run() {
        // Returning without reposting ends the loop.
        if (!subtitle.isAttachedToWindow) return
        // Requires a non-empty phrase list; with three phrases, index 2 wraps to 0.
        index.element = (index.element + 1) % mainActivity.welcomePhrases.size
        subtitle.animate()
            .alpha(0f)
            .setDuration(220)
            .withEndAction {
                subtitle.text = mainActivity.welcomePhrases[index.element]
                subtitle.animate().alpha(1f).setDuration(260).start()
            }
            .start()
        subtitle.postDelayed(this, 3_200)
    }
}
