/*
 * Reports whether the device has a connected active network by asking the connectivity service
 * through the application context; having no active network counts as offline.
 */
package com.yk.callshow.microcolor.util

import android.content.Context
import android.net.ConnectivityManager
import com.yk.callshow.microcolor.WCApplication

fun isInternetAvailable(): Boolean {
    val manager = WCApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
