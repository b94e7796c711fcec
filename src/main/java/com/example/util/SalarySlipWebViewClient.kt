/*
 * Prints the WebView's page after it loads, using A6 paper with no margins. The job is sent to the
 * system print service under jobName.
 */
package com.example.util

import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient

class SalarySlipWebViewClient(
    private val webView: WebView,
    private val jobName: String,
    private val printManager: PrintManager
) : WebViewClient() {
    /**
     * Runs on every finished load, so each page loaded into webView starts another print job.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        val printAdapter = webView.createPrintDocumentAdapter(jobName)
        val printAttributes = PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A6)
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .build()
        printManager.print(jobName, printAdapter, printAttributes)
    }
}
