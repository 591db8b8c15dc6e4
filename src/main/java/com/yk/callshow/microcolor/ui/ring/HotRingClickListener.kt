/*
 * Opens WCClassifyRingActivity when the event fires, passing the fragment's subHotId under "subid"
 * and a fixed title under "name". The launch runs inside runWithActivity on the fragment's
 * activity.
 */
package com.yk.callshow.microcolor.ui.ring

import android.content.Intent
import com.yk.callshow.microcolor.util.RxUtils
import com.common.base.ui.ext.runWithActivity

class HotRingClickListener(private val fragment: WCNewRingFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        fragment.requireActivity().runWithActivity {
            val intent = Intent(fragment.requireContext(), WCClassifyRingActivity::class.java)
            intent.putExtra("subid", fragment.subHotId)
            intent.putExtra("name", "最热")
            fragment.startActivity(intent)
        }
    }
}
