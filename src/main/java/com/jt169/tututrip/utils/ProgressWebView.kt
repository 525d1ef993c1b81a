/*
 * Adds a progress bar as a child on top of the WebView and drives it from the chrome client's load
 * progress.
 */
package com.jt169.tututrip.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import com.jt169.tututrip.R
import com.jt169.tututrip.ui.mine.dialog.CoustomProgressBar

/**
 * A WebView with a thin CoustomProgressBar along its top edge while a page loads.
 */
class ProgressWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    private val progressBar = LayoutInflater.from(context).inflate(R.layout.layout_web_progress, this, false) as CoustomProgressBar

    init {
        // Position 0, 0 pins the bar to the top-left corner, and it spans the full width.
        addView(progressBar, AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0))
        // A plain WebViewClient keeps link navigation inside this view.
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                // The bar hides at 100 and shows for any lower value, so a new load brings it
                // back.
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
                super.onProgressChanged(view, newProgress)
            }
        }
    }
}
