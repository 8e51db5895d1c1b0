package com.misania.lafitah.customer.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import java.io.File

fun Context.downloadFile(url: String, contentDisposition: String?, mimeType: String) {
    val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    // The URL's last path segment, without its query or fragment.
    val urlFileName = url.substringBefore('?').substringBefore('#').substringAfterLast('/')
    // Takes the quoted filename from Content-Disposition, e.g. attachment; filename="report.pdf"
    // gives report.pdf; without a match it falls back to the URL's file name.
    val rawFileName = contentDisposition?.let { cd ->
        val regex = """filename="(.*?)"""".toRegex()
        regex.find(cd)?.groups?.get(1)?.value ?: urlFileName
    } ?: urlFileName
    // Keeps only the text after the last slash or backslash; an empty result, "." or ".." falls
    // back to URLUtil.guessFileName.
    val fileName = rawFileName.lastPathSegmentName()
        .takeUnless { it.isEmpty() || it == "." || it == ".." }
        ?: URLUtil.guessFileName(url, contentDisposition, mimeType)
    val mime =
        if (mimeType == "application/octet-stream") {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileName.substringAfterLast(
                    '.',
                    ""
                ).lowercase()
            ) ?: "application/octet-stream"
        } else mimeType
    val file = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        "lafitah"
    )
    // The lafitah folder must exist before DownloadManager writes into it.
    if (!file.exists()) {
        file.mkdirs()
    }
    val uri = Uri.fromFile(File(file, fileName))
    val request = DownloadManager.Request(Uri.parse(url))
    request.setMimeType(mime)
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
    request.setTitle(fileName)
    request.setDescription("Downloading $fileName")

    // Handle file storage location based on API level
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        request.setDestinationUri(uri)
    } else {
        request.setDestinationInExternalPublicDir(
            "/lafitah",
            fileName
        )
    }

    // Enqueue the request to start downloading
    downloadManager.enqueue(request)
}

/**
 * "a/b\\c.txt" gives "c.txt".
 */
private fun String.lastPathSegmentName(): String =
    substringAfterLast('/').substringAfterLast('\\')
