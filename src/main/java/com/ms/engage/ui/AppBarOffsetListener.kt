/*
 * Shows the bottom view only while the app bar is collapsed to just the toolbar, and hides it at
 * every other scroll offset.
 */
package com.ms.engage.ui

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.ms.engage.R
import com.ms.engage.utils.hide
import com.ms.engage.utils.show

internal class AppBarOffsetListener(private val host: NotesDetailsViewKt)
    : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val appBarHeight = host.findViewById<AppBarLayout>(R.id.app_bar).height
        // The offset is zero when fully expanded and grows negative while scrolling, so a 600px
        // app bar with a 150px toolbar shows the view only at exactly -450.
        if (verticalOffset == -appBarHeight + host.findViewById<Toolbar>(R.id.toolbar).height) {
            show(host.findViewById<View>(R.id.bottomView))
        }
        else{
            hide(host.findViewById<View>(R.id.bottomView))
        }
    }

}
