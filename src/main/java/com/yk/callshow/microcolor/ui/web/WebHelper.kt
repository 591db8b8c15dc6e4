package com.yk.callshow.microcolor.ui.web

import android.content.Context
import android.content.Intent

object WebHelper {
    /**
     * Opens url in the app's web screen; type says what the page is for, e.g. "szcl".
     */
    fun showWeb(context: Context?, url: String, type: String) {
        open(context, url, "")
    }

    /**
     * Opens the agreement page for key, shipped with the app, under title.
     */
    fun showWeb1(context: Context?, key: String, title: String) {
        open(context, "file:///android_asset/agreement/$key.html", title)
    }

    private fun open(context: Context?, url: String, title: String) {
        val intent = Intent(context, WCWebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        context?.startActivity(intent)
    }
}
