/*
 * A WebView subclass whose constructor lets layout XML inflate it.
 */
package com.ms.engage.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class NestedWebViewForNote(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
