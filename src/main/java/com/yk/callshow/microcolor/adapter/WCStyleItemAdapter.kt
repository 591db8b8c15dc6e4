/*
 * Shows one style image per row, with a check overlay whose visibility follows the item's isCheck
 * flag.
 */
package com.yk.callshow.microcolor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WCStyleItem

class WCStyleItemAdapter
    : BaseQuickAdapter<WCStyleItem, BaseViewHolder>(R.layout.item_wc_style) {


    override fun convert(holder: BaseViewHolder, item: WCStyleItem) {
        holder.setImageResource(R.id.iv_style, item.resource)
        // Both branches set visibility, so a recycled row never keeps a stale check mark.
        if (item.isCheck) holder.setVisible(R.id.iv_style_check, true)
        else holder.setVisible(R.id.iv_style_check, false)
    }

}
