/*
 * Reads the history list once and shows an empty text when it has no entries. Glide binds each
 * entry's name and preview image to a row. The adapter and the pager get the same list, so a row's
 * position picks the same video in both.
 */
package com.yk.callshow.microcolor.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WCVideoListBean
import com.yk.callshow.microcolor.phonecall.VideoListYLDActivity
import com.yk.callshow.microcolor.ui.base.BaseWCActivity
import com.yk.callshow.microcolor.util.ShowResultUtils

/**
 * The videos set as call show; a tap opens the video pager on them at that row.
 */
class WCCallHistoryActivity : BaseWCActivity() {
    override fun setLayoutId(): Int = R.layout.activity_wc_list

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title_bar).setText(R.string.mine_call_show)
    }

    override fun initData() {
        val history = ShowResultUtils.getHistoryList()
        val empty = findViewById<TextView>(R.id.tv_empty)
        empty.setText(R.string.call_show_empty)
        empty.visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
        // convert hands the adapter's own context to Glide, which ties each image load to that
        // context's lifecycle.
        val adapter = object : BaseQuickAdapter<WCVideoListBean.DataDTO, BaseViewHolder>(R.layout.item_wc_call_history, history) {
            override fun convert(holder: BaseViewHolder, item: WCVideoListBean.DataDTO) {
                holder.setText(R.id.tv_name, item.nm)
                Glide.with(context).load(item.pvurl).into(holder.getView<ImageView>(R.id.iv_preview))
            }
        }
        // Passes the whole list and the tapped position, so the pager opens on the tapped entry
        // within the full list.
        adapter.setOnItemClickListener { _, _, position ->
            VideoListYLDActivity.launch(this, history, position)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rcv_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }
}
