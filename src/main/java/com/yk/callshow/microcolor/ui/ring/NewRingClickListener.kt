package com.yk.callshow.microcolor.ui.ring

import android.content.Intent
import com.yk.callshow.microcolor.util.RxUtils
import lIiIIl1I11.IIiI1I.i1li1i1i1i.i1li1i1i1i.Ii1I1i.I1iIii

/**
 * Opens WCClassifyRingActivity for subNewId, titled "最新". It differs from
 * NewRingTitleClickListener only in the name extra.
 */
class NewRingClickListener(private val fragment: WCNewRingFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        fragment.requireActivity().I1iIii {
            val intent = Intent(fragment.requireContext(), com.yk.callshow.microcolor.ui.ring.WCClassifyRingActivity::class.java)
            intent.putExtra("subid", fragment.subNewId)
            intent.putExtra("name", "最新")
            fragment.startActivity(intent)
        }
    }
}
