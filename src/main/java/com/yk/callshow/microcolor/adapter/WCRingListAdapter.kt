/*
 * Binds ring entries into rows with title, singer, a rounded cover and a play or pause control.
 * Each bind follows the item's isPlaying flag. The play and set buttons pass the item to the one
 * listener stored through setButtonListener.
 */
package com.yk.callshow.microcolor.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WColumnListBean

import com.common.base.ui.ext.onViewClick
import com.common.base.ui.ext.runWithActivity
import com.common.base.ui.transform.RoundCornerTransform

class WCRingListAdapter(val activity: Activity)
    : BaseQuickAdapter<WColumnListBean.Data, BaseViewHolder>(R.layout.item_wc_list) {


    /**
     * Shared by every row and null until setButtonListener is called; while it is null, both
     * buttons do nothing.
     */
    private var mLinstener: Linstener? = null

    fun setButtonListener(mOnClickListener: Linstener?) {
        mLinstener = mOnClickListener
    }

    override fun convert(holder: BaseViewHolder, item: WColumnListBean.Data) {
        if (!TextUtils.isEmpty(item.title))
            holder.setText(R.id.tv_name, item.title)
        if (!TextUtils.isEmpty(item.singer))
            holder.setText(R.id.tv_sing_name, item.singer)
        val iv_cover = holder.getView<ImageView>(R.id.iv_cover)
        if (!TextUtils.isEmpty(item.imgurl)) {
            // The cover is loaded only when a URL is present, and RoundCornerTransform rounds it
            // before it reaches iv_cover.
            Picasso.get()
                .load(item.imgurl)
                .transform(RoundCornerTransform(12))
                .into(iv_cover)
        }

        // The icon and label follow isPlaying, so switching playback means updating the item's
        // flag and rebinding the row.
        if (item.isPlaying) {
            holder.setImageResource(R.id.iv_play, R.mipmap.jpush_ic_pause)
            holder.setText(R.id.tv_play, "暂停")
        } else {
            holder.setImageResource(R.id.iv_play, R.mipmap.jpush_ic_play)
            holder.setText(R.id.tv_play, "播放")
        }
        holder.itemView.findViewById<LinearLayout>(R.id.ll_play).onViewClick {
            if (mLinstener != null)
                activity.runWithActivity {
                    // adapterPosition is read at click time rather than bind time, so it reflects
                    // later insertions or removals.
                    mLinstener?.onPlay(holder.adapterPosition, item)
                }
        }
        holder.itemView.findViewById<TextView>(R.id.tv_set).onViewClick {
            if (mLinstener != null)
                activity.runWithActivity { mLinstener?.onSet(item) }
        }
    }

    interface Linstener {
        fun onPlay(position: Int, item: WColumnListBean.Data)

        fun onSet(item: WColumnListBean.Data)
    }
}
