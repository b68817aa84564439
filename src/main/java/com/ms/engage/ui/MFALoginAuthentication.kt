/*
 * Shows a sign-in screen whose button opens MFAListFragment as a dialog. Tapping a factor in that
 * dialog ends in one of the attached verification methods, and each of them replaces the title
 * with an awaiting message for that factor.
 */
package com.ms.engage.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ms.engage.R

class MFALoginAuthentication : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mfa_login_authentication)
        findViewById<View>(R.id.choose_factor).setOnClickListener {
            // The clicked view is handed to the dialog, and the TAG lets the fragment manager find
            // the dialog again.
            MFAListFragment(it).show(supportFragmentManager, MFAListFragment.TAG)
        }
    }

    fun attachedOKTAVerification(index: Int, provider: String) {
        awaiting(R.string.str_awaiting_okta)
    }

    fun attachedSMSVerification(index: Int, provider: String) {
        awaiting(R.string.str_awaiting_sms)
    }

    fun attachedGoogleVerification(provider: String) {
        awaiting(R.string.str_awaiting_google)
    }

    /**
     * Every factor ends here, and the title text is replaced each time, so only the latest choice
     * shows.
     */
    private fun awaiting(verification: Int) = findViewById<TextView>(R.id.mfa_title).setText(verification)
}
