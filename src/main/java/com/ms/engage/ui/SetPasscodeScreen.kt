/*
 * Builds a passcode from four text fields. This activity watches all of them and grows passcode as
 * text arrives, while PasscodeDeleteListener works on the same passcode and fields.
 */
package com.ms.engage.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.ms.engage.R

class SetPasscodeScreen : AppCompatActivity(), TextWatcher {
    /**
     * Starts as an empty string rather than null, so += yields only the digits typed, in order.
     */
    var passcode: String? = ""
    /**
     * Indexes 0 to 3 match passcode positions. The array is filled in onCreate before any watcher
     * can fire.
     */
    lateinit var passcodeFields: Array<EditText?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_passcode_screen)
        passcodeFields = arrayOf(
            findViewById(R.id.passcode1), findViewById(R.id.passcode2),
            findViewById(R.id.passcode3), findViewById(R.id.passcode4)
        )
        // Watchers are attached only after the array is filled, because afterTextChanged indexes
        // into it.
        passcodeFields.forEach { it!!.addTextChangedListener(this) }
        findViewById<View>(R.id.delete).setOnClickListener(PasscodeDeleteListener(this))
    }

    // Appends the typed digit; the passcode's length is then the next field's index.
    override fun afterTextChanged(s: Editable?) {
        // Clearing a field also fires this watcher with empty text, and skipping that case keeps a
        // delete from appending anything.
        if (!s.isNullOrEmpty()) {
            passcode += s
            // With "12" typed, index 2 gets focus. After the fourth digit, getOrNull(4) is null
            // and focus stays where it is.
            passcodeFields.getOrNull(passcode!!.length)?.requestFocus()
        }
    }

    /**
     * Only the settled text matters, so the earlier callbacks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
