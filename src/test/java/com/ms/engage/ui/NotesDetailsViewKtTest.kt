/*
 * Builds the note screen with a data URI and storage permission granted. It checks the app bar
 * listener and the download listener through shadows of the web view, DownloadManager and toasts.
 * Each download call passes a URL and MIME type, with null user agent and content disposition and
 * zero length.
 */
package com.ms.engage.ui

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Pair
import android.view.View
import android.webkit.*
import com.google.android.material.appbar.AppBarLayout
import com.ms.engage.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotesDetailsViewKtTest {
    private val url = "https://example.com/report.pdf"
    /**
     * Permission is granted after setup. The check happens at download time, so the grant still
     * applies.
     */
    private val activity = Robolectric.buildActivity(NotesDetailsViewKt::class.java, Intent(null, Uri.parse(url))).setup().get()
        .also { shadowOf(it.application).grantPermissions(WRITE_EXTERNAL_STORAGE) }
    private val webView = shadowOf(activity.findViewById<WebView>(R.id.webView))
    private val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))

    private fun download(url: String, mimeType: String?) = webView.downloadListener.onDownloadStart(url, null, null, mimeType, 0)

    @Test
    fun collapsingTheAppBarShowsTheBottomViewAndExpandingHidesIt() {
        assertEquals(url, webView.lastLoadedUrl)
        val appBar = activity.findViewById<AppBarLayout>(R.id.app_bar)
        for (expanded in listOf(false, true)) {
            // Without animation the offset changes at once: collapsed must show bottomView, and
            // expanded must hide it.
            appBar.setExpanded(expanded, false)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(expanded, activity.findViewById<View>(R.id.bottomView).visibility == View.GONE)
        }
    }

    @Test
    fun httpsDownloadsAreQueuedWithTheGivenOrLookedUpMimeType() {
        // The cookie stored for this URL must be copied into the request's Cookie header.
        CookieManager.getInstance().setCookie(url, "session=abc")
        download(url, "application/x-report")
        val request = shadowOf(downloads.getRequest(0))
        assertTrue(request.requestHeaders.contains(Pair("Cookie", "session=abc")))
        assertEquals("application/x-report", request.mimeType)
        // The file keeps the URL's last path segment and lands in the Download directory.
        assertTrue(request.destination.path!!.endsWith("/Download/report.pdf"))
        assertEquals("Downloading via Engage...", request.description)
        assertEquals("Download started", ShadowToast.getTextOfLatestToast())

        // With no MIME type given, the extension is looked up, and the upper-case .PDF must still
        // resolve to the pdf mapping.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        download("https://example.com/a.PDF", null)
        assertEquals("application/pdf", shadowOf(downloads.getRequest(1)).mimeType)
        download("https://example.com/a.unknown", null)
        // An extension with no mapping queues nothing, so the count stays at two.
        assertEquals(2, downloads.requestCount)
    }

    @Test
    fun otherUrlsOpenAViewerAndWithoutPermissionItIsAsked() {
        // A plain http URL opens a viewer through ACTION_VIEW instead of being queued.
        download("http://example.com/a.pdf", "application/pdf")
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW + " http://example.com/a.pdf", viewer.action + " " + viewer.dataString)

        shadowOf(activity.application).denyPermissions(WRITE_EXTERNAL_STORAGE)
        download(url, "application/pdf")
        // With permission denied, a permission request is made and nothing is queued.
        assertTrue(WRITE_EXTERNAL_STORAGE in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        assertEquals(0, downloads.requestCount)
    }
}
