/*
 * Handles file downloads started from the note's web view. With storage permission, a URL starting
 * with "https" is queued in the system DownloadManager, saved to the public Downloads folder, with
 * the web view's cookies and a resolved MIME type. Any other URL is opened with an ACTION_VIEW
 * intent. Both paths then stop the web view's loading, except when no MIME type can be found.
 * Without permission, the listener only asks for it.
 */
package com.ms.engage.ui

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.Toast
import com.ms.engage.R
import com.ms.engage.utils.PermissionUtil
import com.ms.engage.utils.Utility
import com.ms.engage.widget.MAToast
import com.ms.engage.widget.NestedWebViewForNote
import java.util.Locale

internal class NotesDownloadListener(private val host: NotesDetailsViewKt) : DownloadListener {

    override fun onDownloadStart(
        url: String?, userAgent: String?, contentDisposition: String?,
        mimetype: String?, contentLength: Long
    ) {
        if(PermissionUtil.checkStoragePermission(host.getInstance().get())) {
            // Any URL beginning with "https" takes the download path; others, such as plain http,
            // go to the external viewer below.
            if (url!!.startsWith("https") || url.startsWith("https://")) {
                // If no MIME type is given, it is looked up from the URL extension, e.g.
                // ".../a.PDF" gives "pdf", then "application/pdf".
                var resolvedMimeType: String? = mimetype
                if (resolvedMimeType == null) {
                    val ext = MimeTypeMap.getFileExtensionFromUrl(
                        url
                    )
                    if (ext != null) resolvedMimeType =
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            ext.lowercase(
                                Locale.getDefault()
                            )
                        )
                }
                if (resolvedMimeType != null) {
                    val request =
                        DownloadManager.Request(Uri.parse(url))
                    val cookies =
                        CookieManager.getInstance().getCookie(url)
                    // DownloadManager does not share the web view's cookie store, so the cookies
                    // held for this URL are copied onto the request by hand.
                    request.addRequestHeader("Cookie", cookies)
                    request.allowScanningByMediaScanner()
                    request.setMimeType(resolvedMimeType)
                    request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    )
                    // If the public Downloads folder cannot be used, the error is swallowed and
                    // the request goes ahead with no explicit destination.
                    try {
                        request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            URLUtil.guessFileName(
                                url,
                                contentDisposition,
                                resolvedMimeType
                            )
                        )
                    } catch (ignored: Exception) {
                    }
                    // The notification description is the download string, the application name
                    // and an ellipsis.
                    request.setDescription(
                        host.getString(R.string.str_download_via) + " " + Utility.getApplicationName(
                            host.getInstance().get()
                        ) + "..."
                    )
                    // The toast is shown before the request is enqueued.
                    MAToast.makeText(
                        host.getInstance().get(),
                        R.string.str_download_started, Toast.LENGTH_LONG
                    )
                    val dm =
                        host.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    dm.enqueue(request)
                } else {
                    // No MIME type could be determined: leave without stopping the web view
                    return
                }
            } else {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                host.startActivity(i)
            }

            // Stops the web view from also trying to load the download URL as a page; this is
            // reached after both queuing and opening externally.
            host.findViewById<NestedWebViewForNote>(R.id.webView).stopLoading()
        }
        else{
            // Only requests the permission; this branch does not queue the download.
            PermissionUtil.askStorageStatePermission(host.getInstance().get())
        }
    }

}
