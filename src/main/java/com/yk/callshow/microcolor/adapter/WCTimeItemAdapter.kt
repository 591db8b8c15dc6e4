/*
 * Lists time options as rows of seconds, each with a check or uncheck icon chosen from the item's
 * isCheck flag.
 */
package com.yk.callshow.microcolor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WCTimeItem

class WCTimeItemAdapter
    : BaseQuickAdapter<WCTimeItem, BaseViewHolder>(R.layout.item_wc_time) {


    override fun convert(holder: BaseViewHolder, item: WCTimeItem) {
        // A time of 5 is shown as "5s后".
        holder.setText(R.id.tv_time, "${item.time}s后")
        if (item.isCheck)
            holder.setImageResource(R.id.iv_check, R.mipmap.ic_check)
        else holder.setImageResource(R.id.iv_check, R.mipmap.ic_uncheck)
    }

}
