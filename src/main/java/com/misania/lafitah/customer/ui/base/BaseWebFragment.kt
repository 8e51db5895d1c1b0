/*
 * Web screens build on this class. onViewCreated configures the webView, routes downloads through
 * a permission check, then loads the URL that the subclass resolves in a coroutine. A download
 * that arrives while permission is missing waits in pendingDownload until the launcher's result
 * callback either starts it or drops it.
 */
package com.misania.lafitah.customer.ui.base

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.misania.lafitah.customer.R
import com.misania.lafitah.customer.utils.PendingDownload
import com.misania.lafitah.customer.utils.addDownloadListenerWithPermission
import com.misania.lafitah.customer.utils.downloadFile
import kotlinx.coroutines.launch

/**
 * The part the web screens share: a webView with JavaScript on whose links stay inside it, loading
 * pageUrl(), and whose downloads go to DownloadManager once storage may be written.
 */
abstract class BaseWebFragment(@LayoutRes layout: Int) : Fragment(layout) {

    /**
     * Holds at most one download waiting for permission, so a second request made before the
     * answer replaces the first.
     */
    private var pendingDownload: PendingDownload? = null

    /**
     * registerForActivityResult must be called before the fragment reaches CREATED, which a
     * property initializer guarantees; registering later throws.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        pendingDownload?.takeIf { isGranted }?.let {
            // The waiting download starts only when permission was granted; in either case it is
            // cleared on the next line, so a later grant cannot start a stale download.
            requireContext().downloadFile(it.url, it.contentDisposition, it.mimeType)
        }
        pendingDownload = null
    }

    /**
     * A null result means there is no page, and nothing is loaded.
     */
    abstract suspend fun pageUrl(): String?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, link clicks load inside this WebView instead of being handed
        // to another app.
        webView.webViewClient = WebViewClient()
        // The first lambda downloads at once, and the second only stores the download for
        // permissionLauncher's callback.
        webView.addDownloadListenerWithPermission(
            requireActivity(),
            permissionLauncher,
            { url, contentDisposition, mimeType -> requireContext().downloadFile(url, contentDisposition, mimeType) },
            { pendingDownload = it }
        )
        // The coroutine runs on the view's lifecycle scope, so a slow pageUrl is cancelled when
        // the view is destroyed and never loads into a WebView that is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            pageUrl()?.let { webView.loadUrl(it) }
        }
    }
}
