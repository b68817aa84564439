/*
 * Checks that delete on an empty passcode changes nothing. After three digits, delete must remove
 * the last one, clear its field and move focus back to it.
 */
package com.ms.engage.ui

import android.view.View
import com.ms.engage.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class SetPasscodeScreenTest {

    @Test
    fun deleteKeyRemovesTheLastTypedDigit() {
        val screen = Robolectric.buildActivity(SetPasscodeScreen::class.java).setup().get()
        val delete = screen.findViewById<View>(R.id.delete)
        delete.performClick()
        assertEquals("", screen.passcode)

        // Setting text fires afterTextChanged, so each digit is appended and focus moves on,
        // ending at index 3 after 1, 2 and 3.
        for (digit in 0..2) screen.passcodeFields[digit]!!.setText("${digit + 1}")
        assertEquals("123", screen.passcode)
        assertTrue(screen.passcodeFields[3]!!.isFocused)
        delete.performClick()
        assertEquals("12", screen.passcode)
        assertEquals("", screen.passcodeFields[2]!!.text.toString())
        assertTrue(screen.passcodeFields[2]!!.isFocused)
    }
}
