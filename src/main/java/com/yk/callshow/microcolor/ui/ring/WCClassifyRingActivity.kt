/*
 * Fetches the column's rings once into a WCColumnListAdapter, using the column id from the intent.
 * Setting a ring needs WRITE_SETTINGS: if it is granted, toSetRing runs at once; otherwise the
 * system page opens and onActivityResult checks again. After a successful set, confirming the
 * dialog stores the ring's local path under "CallShowRing".
 */
package com.yk.callshow.microcolor.ui.ring

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.lib.core.download.toLocalPath
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.adapter.WCColumnListAdapter
import com.yk.callshow.microcolor.api.WCoomonRetrofitClient
import com.yk.callshow.microcolor.dialog.WCSetTingShowDialog
import com.yk.callshow.microcolor.model.WColumnListBean
import com.yk.callshow.microcolor.ui.base.BaseWCActivity
import com.yk.callshow.microcolor.util.LogUtils
import com.yk.callshow.microcolor.util.MmkvUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The rings of the column in extra "subid", titled with extra "name".
 */
class WCClassifyRingActivity : BaseWCActivity() {
    private val columnListAdapter = WCColumnListAdapter()
    /**
     * The item waiting to be set; it has to survive the trip to the system settings page, where
     * onActivityResult picks it up.
     */
    private var mAudioBean: WColumnListBean.Data? = null
    /**
     * The request code that onActivityResult matches.
     */
    private val requestWriteSettings = 101

    override fun setLayoutId(): Int = R.layout.activity_wc_list

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title_bar).text = intent.getStringExtra("name")
        val recyclerView = findViewById<RecyclerView>(R.id.rcv_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = columnListAdapter
        // Sets the ring as the fragment's set-ring flow does: with WRITE_SETTINGS at once,
        // otherwise after the system page grants it.
        columnListAdapter.setSetListener(object : WCColumnListAdapter.Linstener {
            override fun onClick(item: WColumnListBean.Data) {
                mAudioBean = item
                if (Settings.System.canWrite(this@WCClassifyRingActivity)) {
                    toSetRing()
                } else {
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:$packageName")
                    startActivityForResult(intent, requestWriteSettings)
                }
            }
        })
    }

    override fun initData() {
        // Runs on the main thread; the suspend Retrofit call does not block it, and the adapter is
        // filled on main.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val params = HashMap<String, Any>()
                params["a"] = "YOUR_APP_ID"
                // A missing extra becomes the text "null", because toString on a null String?
                // returns that.
                params["id"] = intent.getStringExtra("subid").toString()
                params["px"] = 0
                params["ps"] = 100
                // A fresh value for each request: 36 UUID characters minus 4 dashes leaves 32 hex
                // characters.
                params["tc"] = UUID.randomUUID().toString().replace("-", "")
                // If data or children is null, null is passed to the adapter.
                val children = WCoomonRetrofitClient(4).service.getColumnRingList(params).data?.children
                columnListAdapter.setNewInstance(children)
            } catch (e: Exception) {
                LogUtils.e("column rings failed: $e")
            }
        }
    }

    private fun toSetRing() {
        // Copied once, so the callbacks below keep this item even if another row is tapped in the
        // meantime.
        val data = mAudioBean
        WCRingSetUtil.setDefaultRing(this, data?.audiourl, data?.title, data?.singer, object : WCRingSetUtil.Listener {
            override fun onSuccess() {
                val dialog = WCSetTingShowDialog(this@WCClassifyRingActivity)
                dialog.setSureListener(object : WCSetTingShowDialog.Linstener {
                    override fun onClick() {
                        // This is the path that String?.download writes this ring to, and it is
                        // stored only when the user confirms the dialog.
                        MmkvUtil.set("CallShowRing", data?.audiourl.toLocalPath())
                    }
                })
                dialog.show()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestWriteSettings) {
            // Checked again because the user may come back without granting it; a refusal shows
            // the type 1 failure dialog.
            if (Settings.System.canWrite(this)) {
                toSetRing()
            } else {
                WCSetTingShowDialog(this, 1).show()
            }
        }
    }
}
