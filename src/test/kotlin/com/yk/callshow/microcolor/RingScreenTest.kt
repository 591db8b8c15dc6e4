/*
 * Exercises the ring home screen and the column screens against the stub server. It covers the
 * lists, banner paging, load-more and refresh, playback across the two lists, offline and timeout
 * retries, and the column entries. Each test launches through the shared test base and reads the
 * ring fragment's state directly, comparing it with what the views show. Waits go through
 * waitUntil or runOnUntil. The clock is moved forward where a repeat-click guard would drop a
 * second tap.
 */
package com.yk.callshow.microcolor

import android.media.MediaPlayer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.yk.callshow.microcolor.dialog.WCSetTingShowDialog
import com.yk.callshow.microcolor.ui.ring.WCClassifyRingActivity
import com.yk.callshow.microcolor.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

class RingScreenTest : AppTest() {
    @Test
    fun homeListsBannerAndLoadMore() {
        val activity = launchHome()
        val fragment = activity.ringFragment()
        // 310301 is the column id the stub serves for the newest rings, and the column test below
        // reuses it.
        assertEquals("310301", fragment.subNewId)
        // Each banner image URL is cut to its file stem; for example, a URL ending in /banner2.png
        // gives banner2.
        assertEquals(listOf("banner1", "banner2", "banner3"), fragment.bannerlist!!.map { it.simg!!.substringAfterLast('/').substringBefore('.') })
        val pager = activity.findViewById<ViewPager>(R.id.vpager)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // After three idle seconds the banner has moved on by one page, from 0 to 1.
        assertEquals(1, pager.currentItem)

        val pull = activity.findViewById<SmartRefreshLayout>(R.id.yc1)
        assertTrue(pull.autoLoadMore())
        // Load-more fetches page 1: 20 rows plus 5 more give 25, and from becomes 1.
        runOnUntil("second page") { fragment.ringNewList.size == 25 && pull.state == RefreshState.None }
        assertEquals(1, fragment.from)
        assertTrue(pull.autoRefresh())
        // Refresh goes back to page 0 and replaces the list, so it holds 20 rows again.
        runOnUntil("page 0 again") { fragment.ringNewList.size == 20 && pull.state == RefreshState.None }
        assertEquals(0, fragment.from)
    }

    @Test
    fun rowTapPlaysAndPausesClearingTheOtherLists() {
        val players = mutableListOf<MediaPlayer>()
        // Collects every MediaPlayer that is created, so the first one can be checked after the
        // screen is recreated.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val activity = launchHome()
        val fragment = activity.ringFragment()
        val newList = activity.findViewById<RecyclerView>(R.id.rcv_new_ring)
        val hotList = activity.findViewById<RecyclerView>(R.id.rcv_hot_ring)

        newList.row(2).performClick()
        waitUntil("playing") { fragment.isPlaying() }
        assertTrue(fragment.ringNewList[2].isPlaying)
        assertEquals("暂停", newList.row(2).findViewById<TextView>(R.id.tv_play).text)

        // The play icon on a hot row stops whatever is playing rather than starting that row.
        hotList.row(1).findViewById<View>(R.id.iv_play).performClick()
        assertFalse(fragment.ringNewList[2].isPlaying)
        assertFalse(fragment.ringHotList[1].isPlaying)
        assertFalse(fragment.isPlaying())

        // Tapping the row itself starts it playing.
        hotList.row(1).performClick()
        waitUntil("hot playing") { fragment.isPlaying() }
        assertTrue(fragment.ringHotList[1].isPlaying)
        // the header toggles the last hot row; hiding the screen stops it
        activity.findViewById<LinearLayout>(R.id.ll_ring_hot).performClick()
        assertFalse(fragment.ringHotList[1].isPlaying)
        // Moves past the repeat-click window so the second header tap is not ignored.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.findViewById<LinearLayout>(R.id.ll_ring_hot).performClick()
        waitUntil("hot playing again") { fragment.isPlaying() }
        activity.findViewById<TextView>(R.id.tv_tab_mine).performClick()
        // Lets posted work run before checking that hiding the screen stopped playback.
        shadowOf(activity.mainLooper).idle()
        assertFalse(fragment.isPlaying())
        assertFalse(fragment.ringHotList[1].isPlaying)
        // the screen's view going away releases its player
        activity.recreate()
        shadowOf(activity.mainLooper).idle()
        // END is the state a ShadowMediaPlayer reaches after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.first()).state)
    }

    @Test
    fun offlineShowsRetryUntilOnline() {
        // With the network reported off, the launch shows the retry panel.
        setOnline(false)
        val activity = launchMain()
        val noNetwork = activity.findViewById<LinearLayout>(R.id.ll_no_network)
        assertEquals(View.VISIBLE, noNetwork.visibility)
        activity.findViewById<TextView>(R.id.tv_try_again).performClick()
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())

        setOnline(true)
        activity.findViewById<TextView>(R.id.tv_try_again).performClick()
        assertEquals("a second click at once does nothing", View.VISIBLE, noNetwork.visibility)
        // A second later the guard lets the tap through, which hides the panel and loads the
        // lists.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.findViewById<TextView>(R.id.tv_try_again).performClick()
        assertEquals(View.GONE, noNetwork.visibility)
        waitUntil("home lists") { activity.ringFragment().ringNewList.size == 20 }
    }

    @Test
    fun aServerThatStopsAnsweringShowsRetryThenOneBanner() {
        val activity = launchHome()
        val pull = activity.findViewById<SmartRefreshLayout>(R.id.yc1)
        // Finds the stub server processes by their command line.
        val servers = ProcessHandle.allProcesses().filter { it.info().commandLine().orElse("").contains("stubs/server.py") }.map { "${it.pid()}" }.toList()
        // SIGSTOP freezes the server without closing its socket, so requests hang until they time
        // out instead of failing at once.
        ProcessBuilder(listOf("kill", "-STOP") + servers).start().waitFor()
        try {
            assertTrue(pull.autoRefresh())
            // the list request times out after 10 s
            runOnUntil("timed out", 20) { activity.findViewById<View>(R.id.ll_no_network).visibility == View.VISIBLE && pull.state == RefreshState.None }
        } finally {
            // Always resumes the server, even when the wait fails; otherwise later tests would
            // hang on it.
            ProcessBuilder(listOf("kill", "-CONT") + servers).start().waitFor()
        }
        val pager = activity.findViewById<ViewPager>(R.id.vpager)
        activity.findViewById<TextView>(R.id.tv_try_again).performClick()
        // Retrying reloads the banner, which starts again at page 0 before paging on to 1.
        waitUntil("banner again") { pager.currentItem == 0 }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun columnTitlesOpenTheColumnScreen() {
        val activity = launchMain()
        val fragment = activity.ringFragment()
        // The column titles need the ids from the server, so the test waits for them first.
        waitUntil("column ids") { fragment.subHotId != null }
        activity.findViewById<TextView>(R.id.tv_new_song).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WCClassifyRingActivity::class.java.name, intent.component!!.className)
        // The newest column opens with subid 310301 and its title passed as name.
        assertEquals("310301", intent.getStringExtra("subid"))
        assertEquals("最新铃声", intent.getStringExtra("name"))
        activity.findViewById<TextView>(R.id.tv_recommend_song).performClick()
        assertEquals("最热", shadowOf(activity).nextStartedActivity.getStringExtra("name"))

        // Builds the column screen from that intent, so subid and name come through as they would
        // on a device.
        val column = Robolectric.buildActivity(WCClassifyRingActivity::class.java, intent).setup().get()
        assertEquals("最新铃声", column.findViewById<TextView>(R.id.tv_title_bar).text)
        val rings = column.findViewById<RecyclerView>(R.id.rcv_list)
        waitUntil("column rings") { rings.adapter!!.itemCount == 25 }
        // Row indexes count from 1.
        assertEquals("1", rings.row(0).findViewById<TextView>(R.id.tv_item_index).text)
        rings.row(0).findViewById<View>(R.id.tv_set_ls).performClick()
        waitUntil("ring set") { ShadowDialog.getLatestDialog() is WCSetTingShowDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_sure).performClick()
        // Confirming the dialog stores the ring's URL, here ending in ring1.mp3, under
        // CallShowRing.
        assertTrue(MmkvUtil.getString("CallShowRing")!!.endsWith("ring1.mp3"))
    }

    @Test
    fun douyinAndPopularEntriesOpenTheirColumns() {
        val activity = launchMain()
        waitUntil("column ids") { activity.ringFragment().subLXId != null }
        // Each row is a List destructured into four parts, so entry is typed Any and is cast to
        // Int below. For example, ll_ring_dy expects id 317133, title 抖音 and first ring 雨后.
        for ((entry, id, title, first) in listOf(listOf(R.id.ll_ring_dy, "317133", "抖音", "雨后"), listOf(R.id.ll_ring_lx, "317137", "流行", "微风"))) {
            activity.findViewById<View>(entry as Int).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(id, intent.getStringExtra("subid"))
            val column = Robolectric.buildActivity(WCClassifyRingActivity::class.java, intent).setup().get()
            assertEquals(title, column.findViewById<TextView>(R.id.tv_title_bar).text)
            val rings = column.findViewById<RecyclerView>(R.id.rcv_list)
            // These stub columns hold three rings each.
            waitUntil("column rings") { rings.adapter!!.itemCount == 3 }
            assertEquals(first, rings.row(0).findViewById<TextView>(R.id.tv_item_title).text)
        }
    }
}
