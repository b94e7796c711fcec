package com.example.util

import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient

class SystemPrintWebViewClient internal constructor(
    private val webView: WebView,
    private val jobName: String,
    private val printManager: PrintManager,
) : WebViewClient() {
    /**
     * Waits for the load to finish so the adapter prints the rendered HTML, not an empty page.
     * Each finished load starts a new job.
     */
    override fun onPageFinished(view: WebView, url: String) {
        // Create an Android system native PrintDocumentAdapter connected to the loaded HTML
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
