package com.yk.callshow.microcolor.ui.ring

import com.yk.callshow.microcolor.adapter.WCNewSearchAdapter
import com.yk.callshow.microcolor.model.WColumnListBean

/**
 * The search results' play and set buttons.
 */
class SearchListButtonListener(private val fragment: WCNewRingFragment) : WCNewSearchAdapter.Linstener {
    /**
     * Plays or pauses the row as a tap on a row does: the flags in all three lists are cleared
     * first and the search list owns playback (type 1).
     */
    override fun onPlay(position: Int, item: WColumnListBean.Data) {
        with(fragment) {
            if (mMideaPlayer == null) return
            ringHotList.getOrNull(mHotPosition)?.isPlaying = false
            hotRingAdapter?.notifyDataSetChanged()
            ringNewList.getOrNull(mNewPosition)?.isPlaying = false
            ringListAdapter?.notifyDataSetChanged()
            searchList.getOrNull(mSearchPosition)?.isPlaying = false

            type = 1
            mSearchPosition = position
            if (isPlaying()) {
                pause()
                mMideaPlayer?.setOnCompletionListener(null)
                item.isPlaying = false
            } else {
                item.isPlaying = true
                play(item.audiourl)
            }
            newSearchAdapter?.notifyDataSetChanged()
        }
    }

    override fun onSet(item: WColumnListBean.Data) {
        fragment.toSettingCLorRing(item)
    }
}
