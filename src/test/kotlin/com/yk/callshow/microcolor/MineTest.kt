/*
 * Checks the mine tab and the screens it leads to, running the real activities under Robolectric.
 * Clicks are checked through the intents the activity starts, read one at a time with
 * nextStartedActivity. Started screens are then built from those intents. Stored state is checked
 * through MmkvUtil and ShowResultUtils, the same stores the screens use.
 */
package com.yk.callshow.microcolor

import android.Manifest
import android.app.Activity
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yk.callshow.microcolor.dialog.WCPermissionWarningDialog
import com.yk.callshow.microcolor.model.WCVideoListBean
import com.yk.callshow.microcolor.phonecall.LocalVideoListYLDActivity
import com.yk.callshow.microcolor.phonecall.VideoListYLDActivity
import com.yk.callshow.microcolor.ui.mine.WCAboutUsActivity
import com.yk.callshow.microcolor.ui.mine.WCCallHistoryActivity
import com.yk.callshow.microcolor.ui.mine.WCContactActivity
import com.yk.callshow.microcolor.ui.mine.WCFeedbackActivity
import com.yk.callshow.microcolor.ui.mine.WCProtectActivity
import com.yk.callshow.microcolor.ui.web.WCWebActivity
import com.yk.callshow.microcolor.util.MmkvUtil
import com.yk.callshow.microcolor.util.ShowResultUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class MineTest : AppTest() {
    @Test
    fun eachEntryOpensItsScreen() {
        val activity = launchMain()
        activity.findViewById<TextView>(R.id.tv_tab_mine).performClick()
        // Each entry must start exactly one activity, because nextStartedActivity takes the oldest
        // started intent off the queue.
        val screens = mapOf(
            R.id.rl_call_show to WCCallHistoryActivity::class.java, R.id.rl_setting to WCProtectActivity::class.java,
            R.id.rl_gywm to WCAboutUsActivity::class.java, R.id.rl_lxkf_mine to WCContactActivity::class.java,
            R.id.rl_yjfk_mine to WCFeedbackActivity::class.java
        )
        for ((id, screen) in screens) {
            activity.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        val pages = mapOf(R.id.rl_xy to "user_agreement", R.id.rl_ys to "privacy_agreement", R.id.rl_sdk to "sdk_list_agreement", R.id.rl_detailed to "detailed_list_agreement")
        for ((id, key) in pages) {
            activity.findViewById<View>(id).performClick()
            val web = shadowOf(activity).nextStartedActivity
            assertEquals("file:///android_asset/agreement/$key.html", web.getStringExtra("url"))
            // Opening the asset throws if the page is not packaged, so this line checks that the
            // file exists.
            activity.assets.open("agreement/$key.html").close()
        }
        // The about screen must end its text with the version name.
        val about = Robolectric.buildActivity(WCAboutUsActivity::class.java).setup().get()
        assertTrue(about.findViewById<TextView>(R.id.tv_text).text.endsWith("版本 1.0.0"))
    }

    @Test
    fun agreementPageLoadsTitled() {
        val activity = launchMain()
        activity.findViewById<TextView>(R.id.tv_tab_mine).performClick()
        activity.findViewById<View>(R.id.rl_ys).performClick()
        // The screen is built from the started intent, so the url and title extras reach the page
        // just as they would on a device.
        val web = Robolectric.buildActivity(WCWebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("隐私协议", web.findViewById<TextView>(R.id.tv_title_bar).text)
        // lastLoadedUrl is what loadUrl received in initView.
        assertEquals("file:///android_asset/agreement/privacy_agreement.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun localVideoNeedsStorageThenAPickIsStored() {
        val activity = launchMain()
        activity.findViewById<TextView>(R.id.tv_tab_mine).performClick()
        activity.findViewById<View>(R.id.rl_set_local).performClick()
        // Without storage permission, the entry shows the warning dialog instead of starting a
        // screen.
        assertTrue(ShadowDialog.getLatestDialog() is WCPermissionWarningDialog)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        // One video and one text file go into Movies, and the list below must keep only the .mp4.
        val video = File(movies.apply { mkdirs() }, "mine.mp4").apply { writeText("video") }
        File(movies, "notes.txt").writeText("not a video")
        // One second is past RxUtils.doubleClick's 500 ms window, so a second tap behind such a
        // guard is not dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.rl_set_local).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LocalVideoListYLDActivity::class.java.name, intent.component!!.className)
        assertNull("one start for both permissions", shadowOf(activity).nextStartedActivity)

        val local = Robolectric.buildActivity(LocalVideoListYLDActivity::class.java, intent).setup().get()
        val list = local.findViewById<RecyclerView>(R.id.rcv_list)
        assertEquals(1, list.adapter!!.itemCount)
        list.row(0).performClick()
        // Picking the row saves its path under CallPhoneVideo and ends the screen with RESULT_OK.
        assertEquals(video.path, MmkvUtil.getString("CallPhoneVideo"))
        assertEquals(Activity.RESULT_OK, shadowOf(local).resultCode)
        assertTrue(local.isFinishing)
    }

    @Test
    fun historyRowOpensThePager() {
        // This screen is built before any insert, so the history is empty and the empty text
        // shows.
        val empty = Robolectric.buildActivity(WCCallHistoryActivity::class.java).setup().get()
        assertEquals("暂无来电秀记录", empty.findViewById<TextView>(R.id.tv_empty).text)
        ShowResultUtils.insertHistory(WCVideoListBean.DataDTO("v1", "短片1", "u1", "p1", null))
        ShowResultUtils.insertHistory(WCVideoListBean.DataDTO("v2", "短片2", "u2", "p2", null))
        // insertHistory puts each video at index 0, so after v1 then v2 the list is [v2, v1]. Row
        // 1 is v1, which opens the pager at position 1 over the whole list.
        val history = Robolectric.buildActivity(WCCallHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rcv_list)
        assertEquals("短片2", list.row(0).findViewById<TextView>(R.id.tv_name).text)
        list.row(1).performClick()
        assertEquals(VideoListYLDActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
        assertEquals(listOf("v2", "v1"), VideoListYLDActivity.videoList!!.map { it.id })
        assertEquals(1, VideoListYLDActivity.startPosition)
    }

    @Test
    fun feedbackIsSentAndAnswered() {
        val feedback = Robolectric.buildActivity(WCFeedbackActivity::class.java).setup().get()
        feedback.findViewById<EditText>(R.id.et_feedback_content).setText("铃声很好听")
        feedback.findViewById<TextView>(R.id.tv_feedback_submit).performClick()
        // The toast is waited for rather than asserted at once, because it comes only after the
        // feedback request answers.
        waitUntil("answer") { ShadowToast.getTextOfLatestToast() == "感谢您的反馈，我们会尽快处理" }
    }
}
