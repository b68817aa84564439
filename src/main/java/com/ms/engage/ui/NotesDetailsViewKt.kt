/*
 * Displays a note in a web view opened at the URL the intent carries. Listeners built with this
 * activity react to the app bar's scroll offset and to downloads the page starts.
 */
package com.ms.engage.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.AppBarLayout
import com.ms.engage.R
import com.ms.engage.widget.NestedWebViewForNote
import java.lang.ref.WeakReference

class NotesDetailsViewKt : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notes_details_view)
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(AppBarOffsetListener(this))
        val webView = findViewById<NestedWebViewForNote>(R.id.webView)
        webView.setDownloadListener(NotesDownloadListener(this))
        // With no data URI nothing is loaded, and the web view stays blank.
        intent.dataString?.let { webView.loadUrl(it) }
    }

    /**
     * Each call makes a new weak reference, so whoever holds it does not keep the activity alive.
     */
    fun getInstance(): WeakReference<NotesDetailsViewKt> = WeakReference(this)
}
