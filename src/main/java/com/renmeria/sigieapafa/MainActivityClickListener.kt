/*
 * Forwards every click to MainActivity.handleClick together with the five input fields captured at
 * construction, passing the clicked view as the last argument.
 */
package com.renmeria.sigieapafa

import android.view.View
import android.widget.EditText

class MainActivityClickListener(
    private val activity: MainActivity,
    private val documentInput: EditText,
    private val passwordInput: EditText,
    private val codeInput: EditText,
    private val newPasswordInput: EditText,
    private val confirmationInput: EditText,
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.handleClick(documentInput, passwordInput, codeInput, newPasswordInput, confirmationInput, view)
    }
}
