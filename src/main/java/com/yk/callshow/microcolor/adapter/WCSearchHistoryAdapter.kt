/*
 * Shows search history strings, one per row, each with a delete icon. Clicking the icon passes
 * that row's text to the listener set through setDeleteListener; with no listener, the click does
 * nothing.
 */
package com.yk.callshow.microcolor.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.callshow.microcolor.R

import com.common.base.ui.ext.onViewClick

class WCSearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wc_history) {

    private var mLinstener: Linstener? = null

    fun setDeleteListener(mOnClickListener: Linstener?) {
        mLinstener = mOnClickListener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_history_name, item)
        val iv_delete = holder.itemView.findViewById<ImageView>(R.id.iv_delete)

        iv_delete.onViewClick {
            // Only the text is passed, so the callback cannot tell equal entries apart.
            if (mLinstener != null) mLinstener?.onClick(item)
        }
    }

    interface Linstener {
        fun onClick(item: String)
    }

}
