/*
 * Shows one web page in a WebView, with the page URL and the bar title both read from the
 * launching intent's extras, as WebHelper sets them.
 */
package com.yk.callshow.microcolor.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.ui.base.BaseWCActivity

/**
 * The app's web screen: the page at extra "url", titled with extra "title".
 */
class WCWebActivity : BaseWCActivity() {
    override fun setLayoutId(): Int = R.layout.activity_wc_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title_bar).text = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }

    override fun initData() {
    }
}
