/*
 * Decides what happens when a WebView starts a download. Below Android Q, without write
 * permission, the download is handed to onPermissionNeeded and the permission request is launched.
 * Otherwise it goes straight to onDownloadRequested.
 */
package com.misania.lafitah.customer.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

fun WebView.addDownloadListenerWithPermission(
    activity: Activity,
    permissionLauncher: ActivityResultLauncher<String>,
    onDownloadRequested: (String, String?, String) -> Unit,
    onPermissionNeeded: (PendingDownload) -> Unit
) {
    setDownloadListener { url, _, contentDisposition, mimeType, _ ->
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !activity.checkWritePermissions()) {
            // Handed over before the launch so the caller already holds it when the permission
            // result comes back.
            onPermissionNeeded(PendingDownload(url, contentDisposition, mimeType))
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            onDownloadRequested(url, contentDisposition, mimeType)
        }
    }
}

/**
 * From Q onward this returns true without checking, so only older versions need the grant.
 */
fun Context.checkWritePermissions(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED
