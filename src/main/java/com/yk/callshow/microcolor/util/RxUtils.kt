package com.yk.callshow.microcolor.util

import android.os.SystemClock
import android.view.View

object RxUtils {
    private const val INTERVAL = 500L

    interface OnEvent {
        fun onEventClick()
    }

    /**
     * Acts on a click, and ignores a further click on the same view within INTERVAL ms.
     */
    fun doubleClick(view: View?, onEvent: OnEvent) {
        var last = -INTERVAL
        view?.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= INTERVAL) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
