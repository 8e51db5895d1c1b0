/*
 * Holds the WebView download details kept while storage permission is requested.
 */
package com.misania.lafitah.customer.utils

data class PendingDownload(
    val url: String,
    val contentDisposition: String?,
    val mimeType: String
)
