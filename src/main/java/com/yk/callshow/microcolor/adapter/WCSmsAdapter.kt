/*
 * Lists plain strings, binding each one as the only text of its row, with no click handling.
 */
package com.yk.callshow.microcolor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.callshow.microcolor.R

class WCSmsAdapter
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wc_msgfile) {


    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_name, item)
    }

}
