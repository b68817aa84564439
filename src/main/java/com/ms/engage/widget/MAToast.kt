/*
 * Builds and shows a toast from a string resource in one call.
 */
package com.ms.engage.widget

import android.content.Context
import android.widget.Toast

object MAToast {
    fun makeText(context: Context?, resId: Int, duration: Int) {
        Toast.makeText(context, resId, duration).show()
    }
}
