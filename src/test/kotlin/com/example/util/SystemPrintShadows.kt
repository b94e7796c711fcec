/*
 * Robolectric shadows used by the system-print test. The WebView shadow calls onPageFinished
 * directly inside loadDataWithBaseURL and returns a print adapter whose layout and write steps do
 * nothing. The PrintManager shadow adds each job name to a static list and returns no PrintJob.
 */
package com.example.util

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/** A WebView that finishes loading at once and hands out a print adapter, as a device's does. */
@Implements(WebView::class)
class LoadingWebViewShadow : ShadowWebView() {
    /**
     * Robolectric injects the real WebView here so it can be passed to the client's callback.
     */
    @RealObject
    private lateinit var view: WebView

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        // The page-finished callback runs inside the load call itself. A null base URL is reported
        // as about:blank.
        webViewClient.onPageFinished(view, baseUrl ?: "about:blank")
    }

    @Implementation
    fun createPrintDocumentAdapter(documentName: String): PrintDocumentAdapter = object : PrintDocumentAdapter() {
        // Neither callback is ever invoked, so no document is laid out or written. Only the job
        // name is observed.
        override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback?, extras: Bundle?) {}
        override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor?, cancel: CancellationSignal?, callback: WriteResultCallback?) {}
    }
}

/** Keeps the name of each job handed to the print manager. */
@Implements(PrintManager::class)
class RecordingPrintManagerShadow {
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        jobs += printJobName
        return null
    }

    companion object {
        /**
         * The list lives in the companion, so it is shared across tests until it is cleared.
         */
        val jobs = mutableListOf<String>()
    }
}
