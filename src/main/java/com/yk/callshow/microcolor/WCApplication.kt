package com.yk.callshow.microcolor

import android.app.Application
import android.content.Context

/**
 * Gives the utilities (ToastUtils, MmkvUtil, isInternetAvailable, the API client) their context.
 */
class WCApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        @JvmStatic
        lateinit var context: Context
            private set
    }
}
