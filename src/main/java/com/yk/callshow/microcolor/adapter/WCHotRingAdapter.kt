/*
 * Binds hot ring rows: a rounded-corner cover loaded with Picasso, a play or stop icon, and a set
 * button. Clicks go to the listener registered with setButtonListener, and the play click also
 * passes the row's adapter position. Neither click does anything while no listener is registered.
 */
package com.yk.callshow.microcolor.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WColumnListBean
import kotlinx.android.synthetic.main.wc_item_hot_ring.view.*
import com.common.base.ui.ext.click
import com.common.base.ui.transform.RoundCornerTransform

class WCHotRingAdapter : BaseQuickAdapter<WColumnListBean.Data, BaseViewHolder>(R.layout.wc_item_hot_ring) {
    private var mLinstener: Linstener? = null


    fun setButtonListener(linstener: Linstener?) {
        mLinstener = linstener
    }

    override fun convert(holder: BaseViewHolder, item: WColumnListBean.Data) {

        val image_ring = holder.getView<ImageView>(R.id.iv_iamge)
        // With an empty image URL no load starts, so the image view keeps its previous picture.
        if (!TextUtils.isEmpty(item.imgurl)) {
            Picasso.get().load(item.imgurl)
                .transform(RoundCornerTransform(12))
                .into(image_ring);
        }

        // isPlaying picks the icon: the stop drawable while playing, the play drawable otherwise.
        if (item.isPlaying) {
            holder.setImageResource(R.id.iv_play, R.drawable.wc_ic_play_list_stop)
        } else {
            holder.setImageResource(R.id.iv_play, R.drawable.wc_ic_play_list_play)
        }


        // adapterPosition is read when the click happens, not at bind time, so it reflects any
        // moves made after binding.
        click(holder.itemView.iv_play) {
            if (mLinstener != null) {
                mLinstener?.onPlay(holder.adapterPosition, item)
            }
        }


        click(holder.itemView.iv_set) {
            if (mLinstener != null) {
                mLinstener?.onSet(item)
            }
        }

    }

    interface Linstener {
        fun onPlay(position: Int, item: WColumnListBean.Data)
        fun onSet(item: WColumnListBean.Data)
    }


}
