package com.example.util

import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient

class BarcodeLabelWebViewClient internal constructor(
    private val webView: WebView,
    private val jobName: String,
    private val printManager: PrintManager,
) : WebViewClient() {
    /**
     * Printing starts only after the page has loaded, so the adapter sees the rendered label.
     * Every finished load queues another print job.
     */
    override fun onPageFinished(view: WebView, url: String) {
        // Create an Android system native PrintDocumentAdapter
        val printAdapter = webView.createPrintDocumentAdapter(jobName)
        
        // A6 paper without margins
        val printAttributes = PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A6)
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .build()

        // Hand the job to the system print manager
        printManager.print(jobName, printAdapter, printAttributes)
    }
}
