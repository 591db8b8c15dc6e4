/*
 * Opens WCClassifyRingActivity when the event fires, passing the fragment's subNewId under "subid"
 * and a fixed title under "name". It matches NewRingTitleClickListener except for that title
 * string.
 */
package com.yk.callshow.microcolor.ui.ring

import android.content.Intent
import com.yk.callshow.microcolor.util.RxUtils
import com.common.base.ui.ext.runWithActivity

class NewRingClickListener(private val fragment: WCNewRingFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        fragment.requireActivity().runWithActivity {
            val intent = Intent(fragment.requireContext(), WCClassifyRingActivity::class.java)
            intent.putExtra("subid", fragment.subNewId)
            intent.putExtra("name", "最新")
            fragment.startActivity(intent)
        }
    }
}
