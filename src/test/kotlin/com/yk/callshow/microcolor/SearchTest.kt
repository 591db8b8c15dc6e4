/*
 * Drives the ring search screen of the main activity under Robolectric: it types a term into the
 * search field, fires the keyboard's search action, then checks the ring fragment's search state,
 * paging, playback, cancel and history rows. The helper search imitates the search key. The helper
 * history reads the text of each row in the history list. Results arrive from the local server on
 * other threads. So each check after a search first polls with waitUntil or runOnUntil until the
 * fragment's lists reach the expected sizes.
 */
package com.yk.callshow.microcolor

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yk.callshow.microcolor.ui.WCMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SearchTest : AppTest() {
    /**
     * Sets the text before sending IME_ACTION_SEARCH, so the editor's action listener reads the
     * new term rather than whatever the field held before.
     */
    private fun WCMainActivity.search(term: String) {
        val field = findViewById<EditText>(R.id.ring_r)
        field.setText(term)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Calls row() once per history entry, and each call fetches the RecyclerView again and lays it
     * out at 480x800 before reading tv_history_name.
     */
    private fun WCMainActivity.history(): List<String> =
        (0 until findViewById<RecyclerView>(R.id.re_ring_ssls).adapter!!.itemCount).map {
            findViewById<RecyclerView>(R.id.re_ring_ssls).row(it).findViewById<TextView>(R.id.tv_history_name).text.toString()
        }

    @Test
    fun searchShowsResultsPagesAndPlays() {
        val activity = launchHome()
        val fragment = activity.ringFragment()
        // A home ring is started first so the test can check that a search stops any playback,
        // both the fragment's player and the row's flag.
        activity.findViewById<RecyclerView>(R.id.rcv_new_ring).row(2).performClick()
        waitUntil("home ring playing") { fragment.isPlaying() }
        activity.findViewById<TextView>(R.id.rr_ring).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.yc3).visibility)
        // The spaces around the term check that the fragment trims it before storing
        // searchContent.
        activity.search(" 歌手 ")
        assertEquals("歌手", fragment.searchContent)
        assertEquals(false, fragment.isPlaying() || fragment.ringNewList[2].isPlaying)
        waitUntil("results") { fragment.searchList.size == 20 }
        // autoLoadMore only starts the refresh layout's load-more animation; runOnUntil advances
        // the looper clock so the animation finishes and the second page (20 + 4 = 24 rows) is
        // fetched.
        assertTrue(activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout2).autoLoadMore())
        runOnUntil("second page") { fragment.searchList.size == 24 }
        // a new term starts again at its first page
        activity.search("海")
        // Exactly 1 row means the 24 rows of the old term were replaced, not appended to.
        waitUntil("new term's results") { fragment.searchList.size == 1 }

        val results = activity.findViewById<RecyclerView>(R.id.re_ring_sslb)
        results.row(0).performClick()
        waitUntil("playing") { fragment.isPlaying() }
        assertTrue(fragment.searchList[0].isPlaying)
        // Tapping ll_play on the row that is playing stops it.
        results.row(0).findViewById<View>(R.id.ll_play).performClick()
        assertEquals(false, fragment.isPlaying())

        activity.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.yc1).visibility)
        assertEquals("", activity.findViewById<EditText>(R.id.ring_r).text.toString())
    }

    @Test
    fun emptyFieldAndNoResults() {
        val activity = launchMain()
        // An empty term must give a toast and must not be added to the history.
        activity.search("")
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.history().size)

        activity.search("zzz")
        val message = activity.findViewById<TextView>(R.id.wss)
        // The no-results message appears only after the server answers, so its visibility is
        // polled; its text includes the term.
        waitUntil("no results") { message.visibility == View.VISIBLE }
        assertEquals("未搜索到zzz铃声", message.text)
    }

    @Test
    fun historyTapDeleteClearAndKeptAcrossLaunches() {
        val activity = launchMain()
        activity.search("歌手")
        activity.search("海")
        // Waiting for the second search's single result lets both searches finish before a fresh
        // activity reads the stored history.
        waitUntil("results") { activity.ringFragment().searchList.size == 1 }
        // A new launch reads the history back from storage, newest term first.
        assertEquals(listOf("海", "歌手"), launchMain().history())

        val relaunched = launchMain()
        // Row 1 holds the older term; tapping it searches it again and moves it to the top, so the
        // order flips.
        relaunched.findViewById<RecyclerView>(R.id.re_ring_ssls).row(1).performClick()
        assertEquals("歌手", relaunched.ringFragment().searchContent)
        assertEquals(listOf("歌手", "海"), relaunched.history())

        // Deleting row 1 removes just that entry; after ll_ring_qkls is tapped the test expects
        // ll_no_search_history to be GONE.
        relaunched.findViewById<RecyclerView>(R.id.re_ring_ssls).row(1).findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(listOf("歌手"), relaunched.history())
        relaunched.findViewById<LinearLayout>(R.id.ll_ring_qkls).performClick()
        assertEquals(View.GONE, relaunched.findViewById<View>(R.id.ll_no_search_history).visibility)
    }
}
