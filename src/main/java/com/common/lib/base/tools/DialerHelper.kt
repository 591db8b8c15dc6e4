/*
 * Tells whether this app's package is the system's default dialer, as TelecomManager reports it.
 */
package com.common.lib.base.tools

import android.content.Context
import android.telecom.TelecomManager

object DialerHelper {
    fun isDefaultDialer(context: Context): Boolean {
        val telecom = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        return telecom.defaultDialerPackage == context.packageName
    }
}
