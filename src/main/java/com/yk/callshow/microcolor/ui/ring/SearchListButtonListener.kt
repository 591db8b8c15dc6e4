package com.yk.callshow.microcolor.ui.ring

import com.yk.callshow.microcolor.adapter.WCNewSearchAdapter
import com.yk.callshow.microcolor.model.WColumnListBean

/**
 * The search results' buttons: play acts as a tap on the row, set opens the set dialog.
 */
class SearchListButtonListener(private val fragment: WCNewRingFragment) : WCNewSearchAdapter.Linstener {
    override fun onPlay(position: Int, item: WColumnListBean.Data) {
        fragment.playSearchRow(position)
    }

    override fun onSet(item: WColumnListBean.Data) {
        fragment.toSettingCLorRing(item)
    }
}
