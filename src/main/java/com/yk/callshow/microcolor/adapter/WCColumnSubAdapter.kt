/*
 * Binds category tabs, each showing its name. The selected tab shows the underline view and the
 * primary color, while the others hide the line and use the normal text color. Items whose name is
 * null or empty are skipped, so their views keep whatever the recycled holder last displayed.
 */
package com.yk.callshow.microcolor.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WColumnSutBean

class WCColumnSubAdapter : BaseQuickAdapter<WColumnSutBean.Data.Col, BaseViewHolder>(R.layout.wc_item_column_cls) {
    override fun convert(holder: BaseViewHolder, item: WColumnSutBean.Data.Col) {

        item.name?.let {
            if (!TextUtils.isEmpty(item.name)) {
                holder.setText(R.id.tv_column_name, it)
                if (item.isSelected) {
                    holder.setVisible(R.id.view_line, true)
                    holder.setTextColor(R.id.tv_column_name, context.resources.getColor(R.color.colorPrimary))
                } else {
                    holder.setGone(R.id.view_line, true)
                    holder.setTextColor(R.id.tv_column_name, context.resources.getColor(R.color.textcolor))
                }
            }
        }

    }

}
