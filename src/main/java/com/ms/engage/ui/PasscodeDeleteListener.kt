/*
 * Acts as a backspace for passcode entry: it drops the last character, then clears that field and
 * moves focus to it.
 */
package com.ms.engage.ui

import android.view.View

internal class PasscodeDeleteListener(private val screen: SetPasscodeScreen) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (screen.passcode!!.isNotEmpty()) {
            screen.passcode = screen.passcode!!.substring(0, screen.passcode!!.length - 1)
            // The trimmed length indexes the field just vacated, e.g. "123" becomes "12" and field
            // 2 is cleared.
            screen.passcodeFields[screen.passcode!!.length]!!.setText("")
            screen.passcodeFields[screen.passcode!!.length]!!.requestFocus()
        }
    }
}
