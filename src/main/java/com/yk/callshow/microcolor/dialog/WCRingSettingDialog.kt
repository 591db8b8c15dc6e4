/*
 * Binds each choice to one ButtonListener method through choice(), which closes the dialog before
 * acting.
 */
package com.yk.callshow.microcolor.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WColumnListBean

/**
 * The ring's title and three choices: set as ringtone, add to a contact, set a contact's ring.
 */
class WCRingSettingDialog(activity: Activity, private val dataBean: WColumnListBean.Data?) : Dialog(activity) {
    /**
     * Read at click time, so it may be set after show(); when it is null, a choice only closes the
     * dialog.
     */
    private var mListener: ButtonListener? = null

    fun setButtonListener(listener: ButtonListener?) {
        mListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wc_ring_setting)
        // A null bean or a null title leaves the title empty.
        findViewById<TextView>(R.id.tv_ring_title).text = dataBean?.title
        choice(R.id.tv_set_ring) { mListener?.setRing() }
        choice(R.id.tv_add_contact) { mListener?.addContact() }
        choice(R.id.tv_set_personal) { mListener?.setRingPersonal() }
        choice(R.id.tv_dialog_cancel) {}
    }

    /**
     * Dismissing first means the dialog is gone before the listener opens another screen or
     * dialog.
     */
    private fun choice(id: Int, action: () -> Unit) {
        findViewById<TextView>(id).setOnClickListener {
            dismiss()
            action()
        }
    }

    interface ButtonListener {
        fun setRing()
        fun addContact()
        fun setRingPersonal()
    }
}
