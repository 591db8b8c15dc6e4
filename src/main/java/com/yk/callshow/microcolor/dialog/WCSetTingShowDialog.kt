package com.yk.callshow.microcolor.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.yk.callshow.microcolor.R

/**
 * The result of a setting: success, or with type 1 the failure for a refused permission. Its
 * button closes it and calls the sure listener.
 */
class WCSetTingShowDialog(activity: Activity, private val type: Int = 0) : Dialog(activity) {
    private var mLinstener: Linstener? = null

    fun setSureListener(linstener: Linstener?) {
        mLinstener = linstener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wc_message)
        findViewById<TextView>(R.id.tv_dialog_message).setText(if (type == 1) R.string.set_fail else R.string.set_success)
        findViewById<TextView>(R.id.tv_dialog_sure).setOnClickListener {
            dismiss()
            mLinstener?.onClick()
        }
    }

    interface Linstener {
        fun onClick()
    }
}
