package com.renmeria.sigieapafa

import android.view.View
import android.widget.EditText

class MainActivityClickListener(
    private val activity: MainActivity,
    private val firstInput: EditText,
    private val secondInput: EditText,
    private val thirdInput: EditText,
    private val fourthInput: EditText,
    private val fifthInput: EditText,
) : View.OnClickListener {
    /**
     * Every click is forwarded unchanged, with all five fields and the clicked view, to
     * handleClick.
     */
    override fun onClick(view: View) {
        activity.handleClick(firstInput, secondInput, thirdInput, fourthInput, fifthInput, view)
    }
}
