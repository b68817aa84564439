/*
 * Wraps the check and the runtime request for the write-external-storage permission, and both need
 * a non-null activity.
 */
package com.ms.engage.utils

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtil {
    fun checkStoragePermission(activity: Activity?): Boolean {
        // A null activity throws at the !! before any check is made.
        return ContextCompat.checkSelfPermission(activity!!, WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
    }

    fun askStorageStatePermission(activity: Activity?) {
        // The answer is delivered to the activity's permission result callback with request code
        // 1.
        ActivityCompat.requestPermissions(
            activity!!, arrayOf(WRITE_EXTERNAL_STORAGE), 1
        )
    }
}
