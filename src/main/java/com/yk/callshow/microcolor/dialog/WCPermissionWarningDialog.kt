/*
 * Reuses the dialog_wc_message layout: it shows that layout's cancel button and relabels its sure
 * button. Both buttons dismiss the dialog before acting.
 */
package com.yk.callshow.microcolor.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.yk.callshow.microcolor.R

/**
 * Says the permission is needed; its button opens the app's page in the system settings.
 */
class WCPermissionWarningDialog(private val activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wc_message)
        findViewById<TextView>(R.id.tv_dialog_message).setText(R.string.permission_warning)
        val cancel = findViewById<TextView>(R.id.tv_dialog_cancel)
        // WCSetTingShowDialog uses the same layout and leaves this button as the layout has it.
        cancel.visibility = View.VISIBLE
        cancel.setOnClickListener { dismiss() }
        val sure = findViewById<TextView>(R.id.tv_dialog_sure)
        sure.setText(R.string.go_setting)
        sure.setOnClickListener {
            dismiss()
            // The package: URI chooses which app's details page opens, and the activity, not the
            // dialog, starts it.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            activity.startActivity(intent)
        }
    }
}
