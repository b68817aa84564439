/*
 * Drives the sign-in screen under Robolectric. Each case seeds Cache.mfaFactor with a factor list,
 * builds the activity, opens the factor dialog, taps a row and then reads the title. The looper is
 * idled after each click so that the dialog's show and dismiss steps run before the assertions.
 */
package com.ms.engage.ui

import android.os.Looper
import android.view.*
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ms.engage.Cache.Cache
import com.ms.engage.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MFALoginAuthenticationTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun signIn(vararg factors: Pair<String, String>): MFALoginAuthentication {
        // Each pair becomes one map with factorType and vendorName, nested under _embedded and
        // factors. It must be in place before the activity is built.
        val list = ArrayList(factors.map { hashMapOf("factorType" to it.first, "vendorName" to it.second) })
        Cache.mfaFactor = hashMapOf("_embedded" to hashMapOf("factors" to list))
        return Robolectric.buildActivity(MFALoginAuthentication::class.java).setup().get()
    }

    private fun chooseAndTap(screen: MFALoginAuthentication, row: Int, check: (MFAListFragment) -> Unit = {}): String {
        screen.findViewById<View>(R.id.choose_factor).performClick()
        idle()
        // The cast throws if no dialog was shown under its TAG.
        val dialog = screen.supportFragmentManager.findFragmentByTag(MFAListFragment.TAG) as MFAListFragment
        check(dialog)
        dialog.requireView().findViewById<View>(row).performClick()
        idle()
        // Tapping a row must dismiss the dialog.
        assertNull(screen.supportFragmentManager.findFragmentByTag(MFAListFragment.TAG))
        return screen.findViewById<TextView>(R.id.mfa_title).text.toString()
    }

    @Test
    fun chooserShowsTheSignInFactorsAndStartsTheTappedOne() {
        val screen = signIn("push" to "OKTA", "sms" to "OKTA")
        assertEquals("Approve the Okta Verify push", chooseAndTap(screen, R.id.factor2) {
            val view = it.requireView()
            // With two factors, row one is hidden, and both visible rows show a placeholder image.
            assertEquals(View.GONE, view.findViewById<View>(R.id.factor1).visibility)
            for (image in listOf(R.id.factor2_image_view, R.id.factor3_image_view)) {
                assertTrue(view.findViewById<SimpleDraweeView>(image).run { isShown && hierarchy.hasPlaceholderImage() })
            }
            val window = it.dialog!!.window!!.attributes
            // The expected lift is 25dp upward, so at density 2.0 it is -50 pixels.
            val lift = -(25 * screen.resources.displayMetrics.density).toInt()
            assertEquals(listOf(Gravity.CENTER, lift, 0.2f, ViewGroup.LayoutParams.MATCH_PARENT),
                listOf(window.gravity, window.y, window.dimAmount, window.width))
        })
        assertEquals("Enter the code sent by SMS", chooseAndTap(screen, R.id.factor3))
        // A fresh sign-in with a single Google factor puts it in row one.
        val google = signIn("token:software:totp" to "GOOGLE")
        assertEquals("Enter the code from Google Authenticator", chooseAndTap(google, R.id.factor1))
        // Recreating right after opening the dialog must not throw.
        google.findViewById<View>(R.id.choose_factor).performClick()
        google.recreate()
        idle()
    }
}
