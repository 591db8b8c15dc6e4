/*
 * Binds ranking-list rows, each showing a title, a description, either a playing animation or a
 * 1-based rank number, and two buttons. The first button opens a web page built from the item's id
 * through WebHelper. The second passes the item to the listener registered with setSetListener and
 * does nothing while none is registered. Title and description are written only when non-empty, so
 * otherwise the row keeps whatever text its views already hold.
 */
package com.yk.callshow.microcolor.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WColumnListBean
import com.yk.callshow.microcolor.ui.web.WebHelper
import kotlinx.android.synthetic.main.wc_item_column_play.view.*
import com.common.base.ui.ext.click

class WCColumnListAdapter : BaseQuickAdapter<WColumnListBean.Data, BaseViewHolder>(R.layout.wc_item_column_play) {
    private var mLinstener: Linstener? = null


    fun setSetListener(linstener: Linstener?) {
        mLinstener = linstener
    }

    override fun convert(holder: BaseViewHolder, item: WColumnListBean.Data) {
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.tv_item_title, item.title)
        }

        if (!TextUtils.isEmpty(item.aword)) {
            holder.setText(R.id.tv_item_desc, item.aword)
        }

        // A playing row hides the rank number and shows the animation drawable instead; other rows
        // do the reverse, so each bind sets both views.
        if (item.isPlaying) {
            holder.setGone(R.id.tv_item_index, true)
            holder.setVisible(R.id.iv_item_anim, true)
            holder.setImageResource(R.id.iv_item_anim, R.drawable.wc_ic_top_play_anim)
        } else {
            // The rank color is chosen by layout position: positions 0, 1 and 2 each get their own
            // color and every later row a shared fallback. The number shown is position + 1, so
            // position 0 displays 1.
            if (holder.position == 0) {
                holder.setTextColor(R.id.tv_item_index, Color.parseColor("#E12F2F"))
            } else if (holder.position == 1) {
                holder.setTextColor(R.id.tv_item_index, Color.parseColor("#EB5F00"))
            } else if (holder.position == 2) {
                holder.setTextColor(R.id.tv_item_index, Color.parseColor("#FFD445"))
            } else {
                holder.setTextColor(R.id.tv_item_index, Color.parseColor("#666666"))
            }

            holder.setGone(R.id.iv_item_anim, true)
            holder.setVisible(R.id.tv_item_index, true)
            holder.setText(R.id.tv_item_index, "${holder.position + 1}")
        }


        // The item id is appended to the page address as a query value, and the last argument is
        // handed to WebHelper unchanged.
        click(holder.itemView.tv_set_cl) {
            WebHelper.showWeb(context, "https://iring.diyring.cc/friend/YOUR_CHANNEL_ID?wno=${item.id}", "szcl")
        }

        click(holder.itemView.tv_set_ls) {
            if (mLinstener != null) {
                mLinstener?.onClick(item)
            }
        }
    }

    /**
     * Callback for the second button; it receives the item bound to the clicked row.
     */
    interface Linstener {
        fun onClick(item: WColumnListBean.Data)
    }


}
