/*
 * Reads the app's display label from its application info, and the context must be non-null.
 */
package com.ms.engage.utils

import android.content.Context

object Utility {
    fun getApplicationName(context: Context?): String {
        return context!!.applicationInfo.loadLabel(context.packageManager).toString()
    }
}
