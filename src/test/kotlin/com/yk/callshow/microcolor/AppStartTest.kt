package com.yk.callshow.microcolor

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yk.callshow.microcolor.ui.WCMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class AppStartTest : AppTest() {
    @Test
    fun launcherShowsTheRingScreenLists() {
        val activity = Robolectric.buildActivity(WCMainActivity::class.java).setup().get()
        val newList = activity.findViewById<RecyclerView>(R.id.rcv_new_ring)
        val hotList = activity.findViewById<RecyclerView>(R.id.rcv_hot_ring)
        waitUntil("home lists") { newList.adapter!!.itemCount == 20 && hotList.adapter!!.itemCount == 6 }
        val first = newList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_name)
        println("new list: " + first.text)
        assertEquals(20, newList.adapter!!.itemCount)
    }
}
