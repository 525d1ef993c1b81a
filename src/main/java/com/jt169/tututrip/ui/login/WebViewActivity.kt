/*
 * Shows a web page in a web view with a progress bar, loading the URL from ApiConfig.webPageUrl()
 * when the activity is created. The Back key steps back through the page history and closes the
 * screen only when there is no earlier page left.
 */
package com.jt169.tututrip.ui.login

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.widget.LinearLayout
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.utils.ProgressWebView

class WebViewActivity:AppCompatActivity() {
    /**
     * initViews assigns this before loadPage uses it; reading it any earlier throws.
     */
    private lateinit var webView:ProgressWebView
    private lateinit var webContainer:LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        initViews()
    }

    private fun initViews(){
        webView = findViewById(R.id.web_view)
        webContainer = findViewById(R.id.cl_webview)
        loadPage()
    }

    private fun loadPage(){
        var url = ApiConfig.webPageUrl()
        webView.loadUrl(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back key navigates the web history first
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(webView.canGoBack()){
                webView.goBack()
                // Returning true consumes the key, so the activity is not finished while earlier
                // pages remain.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
