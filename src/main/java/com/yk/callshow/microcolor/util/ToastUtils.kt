/*
 * Shows short toasts through the application context, so callers need no activity.
 */
package com.yk.callshow.microcolor.util

import android.widget.Toast
import com.yk.callshow.microcolor.WCApplication

object ToastUtils {
    fun showShort(msg: String) {
        Toast.makeText(WCApplication.context, msg, Toast.LENGTH_SHORT).show()
    }
}
