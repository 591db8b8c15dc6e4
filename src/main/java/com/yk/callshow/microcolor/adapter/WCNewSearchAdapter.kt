/*
 * Binds search results, each showing a title, a singer, a rounded cover image, a play or pause
 * control and a set button. Both buttons first check that a listener is registered through
 * setButtonListener. They then call requireLogin on the Activity given to the constructor, and
 * only inside that block do they reach the listener.
 */
package com.yk.callshow.microcolor.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WColumnListBean
import kotlinx.android.synthetic.main.wc_item_search_new.view.*
import com.common.base.ui.ext.click
import com.common.lib.util.ext.requireLogin
import com.common.base.ui.transform.RoundCornerTransform

/**
 * The activity is used only as the receiver of requireLogin in the click handlers.
 */
class WCNewSearchAdapter(val activity: Activity) : BaseQuickAdapter<WColumnListBean.Data, BaseViewHolder>(R.layout.wc_item_search_new) {
    private var mLinstener: Linstener? = null


    fun setButtonListener(linstener: Linstener?) {
        mLinstener = linstener
    }

    override fun convert(holder: BaseViewHolder, item: WColumnListBean.Data) {
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.tv_item_title, item.title)
        }
        if (!TextUtils.isEmpty(item.singer)) {
            holder.setText(R.id.tv_item_desc, item.singer)
        }

        val image_ring = holder.getView<ImageView>(R.id.iv_play_avar)
        if (!TextUtils.isEmpty(item.imgurl)) {
            Picasso.get().load(item.imgurl)
                .transform(RoundCornerTransform(12))
                .into(image_ring);
        }

        // While playing, the row shows the playing image with the pause label; otherwise it shows
        // the play drawable with the play label.
        if (item.isPlaying) {
            holder.setImageResource(R.id.iv_play, R.mipmap.wc_ic_playing)
            holder.setText(R.id.tv_play, "暂停")
        } else {
            holder.setImageResource(R.id.iv_play, R.drawable.wc_ic_play_list_play1)
            holder.setText(R.id.tv_play, "播放")
        }


        // The listener check runs before login, but the callback and holder.adapterPosition are
        // evaluated only when requireLogin invokes the block, not at bind time.
        click(holder.itemView.ll_play) {
            if (mLinstener != null) {
                activity.requireLogin { mLinstener?.onPlay(holder.adapterPosition, item) }
            }
        }


        click(holder.itemView.tv_set) {
            if (mLinstener != null) {
                activity.requireLogin { mLinstener?.onSet(item) }
            }
        }

    }

    interface Linstener {
        fun onPlay(position: Int, item: WColumnListBean.Data)
        fun onSet(item: WColumnListBean.Data)
    }


}
