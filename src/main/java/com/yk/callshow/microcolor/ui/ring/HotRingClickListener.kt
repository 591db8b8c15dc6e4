package com.yk.callshow.microcolor.ui.ring

import android.content.Intent
import com.yk.callshow.microcolor.util.RxUtils
import lIiIIl1I11.IIiI1I.i1li1i1i1i.i1li1i1i1i.Ii1I1i.I1iIii

/**
 * Same launch as NewRingClickListener, but passes subHotId and the title "最热".
 */
class HotRingClickListener(private val fragment: WCNewRingFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        fragment.requireActivity().I1iIii {
            val intent = Intent(fragment.requireContext(), com.yk.callshow.microcolor.ui.ring.WCClassifyRingActivity::class.java)
            intent.putExtra("subid", fragment.subHotId)
            intent.putExtra("name", "最热")
            fragment.startActivity(intent)
        }
    }
}
