/*
 * Tests single adapters, the main coroutine dispatcher and small library helpers in isolation.
 * Adapters are bound inside a RecyclerView hosted by a WCCallHistoryActivity. Their rows are
 * checked for text, colours, visibility and the resource each drawable was made from. The
 * dispatcher test shows that work launched on the main dispatcher waits for the main looper. The
 * last test calls the reflection, view-model and repository helpers directly.
 */
package com.yk.callshow.microcolor

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callshow.repository.FeedbackRepository
import app.callshow.repository.RemoteDataSource
import app.inject.core.definition.ViewModelHolder
import app.reflect.fullNameCache
import app.reflect.getFullName
import app.viewmodel.ext.setIsViewModel
import com.yk.callshow.microcolor.adapter.WCColumnListAdapter
import com.yk.callshow.microcolor.adapter.WCColumnSubAdapter
import com.yk.callshow.microcolor.adapter.WCSearchAdapter
import com.yk.callshow.microcolor.adapter.WCSmsAdapter
import com.yk.callshow.microcolor.adapter.WCStyleItemAdapter
import com.yk.callshow.microcolor.adapter.WCTimeItemAdapter
import com.yk.callshow.microcolor.model.WCFeedbackBean
import com.yk.callshow.microcolor.model.WCResultData
import com.yk.callshow.microcolor.model.WCStyleItem
import com.yk.callshow.microcolor.model.WCTimeItem
import com.yk.callshow.microcolor.model.WColumnListBean
import com.yk.callshow.microcolor.model.WColumnSutBean
import com.yk.callshow.microcolor.ui.mine.WCCallHistoryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.CoroutineServiceLoader

class PartsTest : AppTest() {
    /**
     * One host activity, built on first use, supplies the context for every RecyclerView in a
     * test.
     */
    private val host by lazy { Robolectric.buildActivity(WCCallHistoryActivity::class.java).setup().get() }

    /**
     * Wraps an adapter in a vertical RecyclerView on the host, so its rows can be bound and read.
     */
    private fun show(adapter: RecyclerView.Adapter<*>) = RecyclerView(host).apply {
        layoutManager = LinearLayoutManager(host)
        this.adapter = adapter
    }

    /**
     * Builds a ring with a fixed singer and one-line text, so only the id and title vary.
     */
    private fun ring(id: String, title: String) = WColumnListBean.Data(id, title, "歌手", "一句话", "", "")

    @Test
    fun ringAdaptersRankPlayAndLink() {
        // Four rings, r0 to r3, titled 铃声0 to 铃声3, with r1 marked as playing.
        val rings = MutableList(4) { ring("r$it", "铃声$it") }
        rings[1].isPlaying = true
        val columnRows = show(WCColumnListAdapter().apply { setNewInstance(rings) })
        // Rank colours: row 0 is red #E12F2F, while row 3 is grey #666666.
        assertEquals(Color.parseColor("#E12F2F"), columnRows.row(0).findViewById<TextView>(R.id.tv_item_index).currentTextColor)
        assertEquals(Color.parseColor("#666666"), columnRows.row(3).findViewById<TextView>(R.id.tv_item_index).currentTextColor)
        assertEquals(View.VISIBLE, columnRows.row(1).findViewById<View>(R.id.iv_item_anim).visibility)

        val picked = mutableListOf<String?>()
        // A click on a row's set-ring button reaches this listener with that row's item.
        val search = WCSearchAdapter(host)
        search.setSetListener(object : WCSearchAdapter.Linstener {
            override fun onClick(item: WColumnListBean.Data) {
                picked += item.id
            }
        })
        search.setNewInstance(rings)
        val rows = show(search)
        // The position label is position + 1, so row 2 reads 3.
        assertEquals("3", rows.row(2).findViewById<TextView>(R.id.tv_pos).text)
        // On the playing row the number is hidden and the icon is the pause image.
        assertEquals(View.GONE, rows.row(1).findViewById<View>(R.id.tv_pos).visibility)
        assertEquals(R.mipmap.jpush_ic_pause, shadowOf(rows.row(1).findViewById<ImageView>(R.id.iv_icon).drawable).createdFromResId)
        rows.row(2).findViewById<View>(R.id.tv_set_ls).performClick()
        assertEquals(listOf("r2"), picked)
        rows.row(2).findViewById<View>(R.id.tv_set_cl).performClick()
        // The call-show button opens a page whose URL ends with the item's id, here wno=r2.
        assertTrue(shadowOf(host).nextStartedActivity.getStringExtra("url")!!.endsWith("wno=r2"))
    }

    @Test
    fun listAdaptersBindTheirRows() {
        val columns = listOf("推荐", "流行").map { WColumnSutBean.Data.Col(it, it, null, null) }
        // Only the selected column shows its underline and the primary colour.
        columns[0].isSelected = true
        val columnRows = show(WCColumnSubAdapter().apply { setNewInstance(columns.toMutableList()) })
        assertEquals(View.VISIBLE, columnRows.row(0).findViewById<View>(R.id.view_line).visibility)
        assertEquals(View.GONE, columnRows.row(1).findViewById<View>(R.id.view_line).visibility)
        assertEquals(ContextCompat.getColor(host, R.color.colorPrimary), columnRows.row(0).findViewById<TextView>(R.id.tv_column_name).currentTextColor)

        assertEquals("短信一", show(WCSmsAdapter().apply { setNewInstance(mutableListOf("短信一")) }).row(0).findViewById<TextView>(R.id.tv_name).text)

        val styles = show(WCStyleItemAdapter().apply { setNewInstance(mutableListOf(WCStyleItem(R.mipmap.ic_launcher, true), WCStyleItem(R.mipmap.ic_launcher, false))) })
        assertEquals(View.VISIBLE, styles.row(0).findViewById<View>(R.id.iv_style_check).visibility)
        // An unchecked style hides its tick as INVISIBLE, which keeps its space, not GONE.
        assertEquals(View.INVISIBLE, styles.row(1).findViewById<View>(R.id.iv_style_check).visibility)

        val times = show(WCTimeItemAdapter().apply { setNewInstance(mutableListOf(WCTimeItem(5, false), WCTimeItem(10, true))) })
        // Seconds are shown with the 后 suffix, so 5 reads 5s后.
        assertEquals("5s后", times.row(0).findViewById<TextView>(R.id.tv_time).text)
        assertEquals(R.mipmap.ic_uncheck, shadowOf(times.row(0).findViewById<ImageView>(R.id.iv_check).drawable).createdFromResId)
        assertEquals(R.mipmap.ic_check, shadowOf(times.row(1).findViewById<ImageView>(R.id.iv_check).drawable).createdFromResId)
    }

    @Test
    @OptIn(InternalCoroutinesApi::class)
    fun mainDispatcherRunsOnTheMainLooper() {
        // The factory is found through CoroutineServiceLoader and builds a fresh dispatcher, with
        // no other factories passed in.
        val factory = CoroutineServiceLoader.loadMainDispatcherFactory().next()
        val main = factory.createDispatcher(emptyList())
        var thread: Thread? = null
        CoroutineScope(main).launch { thread = Thread.currentThread() }
        // launch only queues the block on the main looper, which is not running yet, so nothing
        // has run at this point.
        assertEquals(null, thread)
        shadowOf(Looper.getMainLooper()).idle()
        // Idling the looper runs the block, and it runs on the main thread.
        assertSame(Looper.getMainLooper().thread, thread)
        assertTrue(CoroutineServiceLoader.loadCoroutineExceptionHandlers().hasNext())
    }

    @Test
    fun libraryPieces() {
        assertEquals("java.lang.String", String::class.getFullName())
        // This is checked after getFullName has run, which is expected to fill the cache.
        assertEquals("java.lang.String", fullNameCache[String::class])

        val holder = ViewModelHolder<Any>()
        holder.setIsViewModel()
        // setIsViewModel marks the holder through its tags map.
        assertEquals(true, holder.tags["isViewModel"])

        // runBlocking waits for the suspending call. With empty fields, the repository returns an
        // Error, not a Success.
        val result = runBlocking { FeedbackRepository(RemoteDataSource()).feedback(WCFeedbackBean("", "")) }
        assertTrue(result is WCResultData.Error)
        assertFalse(result is WCResultData.Success)
    }
}
