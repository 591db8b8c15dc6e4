/*
 * Binds search results as rows with a title, a description, and either a 1-based rank or a pause
 * icon, depending on isPlaying. Each row has two buttons: one opens a web page for the item's id
 * through WebHelper, and the other hands the item to the listener set by setSetListener.
 */
package com.yk.callshow.microcolor.adapter

import android.app.Activity
import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WColumnListBean
import com.yk.callshow.microcolor.ui.web.WebHelper

import com.common.base.ui.ext.onViewClick
import com.common.base.ui.ext.runWithActivity

class WCSearchAdapter(val activity: Activity)
    : BaseQuickAdapter<WColumnListBean.Data, BaseViewHolder>(R.layout.item_wc_search) {


    /**
     * Null until setSetListener is called; while it is null, the second button does nothing.
     */
    private var mLinstener: Linstener? = null

    fun setSetListener(mOnClickListener: Linstener?) {
        mLinstener = mOnClickListener
    }

    override fun convert(holder: BaseViewHolder, item: WColumnListBean.Data) {
        // Set even when empty, so a recycled row does not keep the previous item's text.
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.aword)
        // A playing row hides the rank and shows the pause icon. Otherwise the icon is cleared and
        // hidden and the rank is shown, so a recycled row never shows both.
        if (item.isPlaying) {
            holder.setGone(R.id.tv_pos, true)
            holder.setVisible(R.id.iv_icon, true)
            holder.setImageResource(R.id.iv_icon, R.mipmap.jpush_ic_pause)
            holder.setTextColor(R.id.tv_title, Color.parseColor("#333333"))

        } else {
            holder.setTextColor(R.id.tv_title, Color.parseColor("#333333"))
            holder.setImageResource(R.id.iv_icon, 0)
            holder.setGone(R.id.iv_icon, true)
            holder.setVisible(R.id.tv_pos, true)
            // The rank is the row position plus one, so the first row reads 1 and the tenth reads
            // 10.
            holder.setText(R.id.tv_pos, "${holder.position + 1}")
        }
        holder.itemView.findViewById<TextView>(R.id.tv_set_cl).onViewClick {
            activity.runWithActivity {
                // The item's id is appended as the wno query parameter of the page URL.
                WebHelper.showWeb(context, "https://iring.diyring.cc/friend/YOUR_APP_ID?wno=${item.id}", "szcl")
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tv_set_ls).onViewClick {
            activity.runWithActivity {
                if (mLinstener != null) mLinstener?.onClick(item)
            }
        }
    }


    interface Linstener {
        fun onClick(item: WColumnListBean.Data)
    }
}
