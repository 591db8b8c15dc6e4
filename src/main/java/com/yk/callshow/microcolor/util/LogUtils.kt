/*
 * Writes error and debug lines to logcat, all under one fixed tag so they can be filtered
 * together.
 */
package com.yk.callshow.microcolor.util

import android.util.Log

object LogUtils {
    private const val TAG = "microcolor"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun d(msg: String) {
        Log.d(TAG, msg)
    }
}
