/*
 * Tests the vertical video pager VideoListYLDActivity: settling on a row plays it and loads the
 * next page, mute and preview toggles, downloading, setting a video as call show via the
 * default-dialer request, and the denied, failed and offline paths. openPager fetches 10 videos
 * from the local server, passes them to VideoListYLDActivity.launch from a call-history activity,
 * then builds the pager. Tests read and change VideoListYLDActivity.videoList and reach row
 * buttons through row 0. Results come from MmkvUtil, toasts, dialogs, files and a Catcher on
 * EventBus.
 */
package com.yk.callshow.microcolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.MediaFormat
import android.os.Looper
import android.telecom.TelecomManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.common.lib.base.download.VideoDownloadHelper
import com.yk.callshow.microcolor.api.WCoomonRetrofitClient
import com.yk.callshow.microcolor.dialog.WCPermissionWarningDialog
import com.yk.callshow.microcolor.model.WCMessageWrap
import com.yk.callshow.microcolor.model.WCVideoListBean
import com.yk.callshow.microcolor.phonecall.VideoListYLDActivity
import com.yk.callshow.microcolor.ui.mine.WCCallHistoryActivity
import com.yk.callshow.microcolor.util.MmkvUtil
import com.yk.callshow.microcolor.util.ShowResultUtils
import com.yk.callshow.microcolor.view.MyVideoPlayer
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

class VideoPagerTest : AppTest() {
    /**
     * Collects the message text of each WCMessageWrap posted on EventBus while it is registered.
     */
    class Catcher {
        val messages = mutableListOf<String>()

        @Subscribe
        fun on(message: WCMessageWrap) {
            messages += message.message
        }
    }

    private fun openPager(): VideoListYLDActivity {
        // ps asks for 10 items per page, matching the 10 rows the first test expects.
        val params = mapOf<String, Any>("a" to "test", "id" to "vl1", "px" to 0, "ps" to 10, "tc" to "t")
        // runBlocking runs the suspend request to completion on the test thread.
        val videos = runBlocking { WCoomonRetrofitClient(4).service.getVideoList(params) }.data!!
        val caller = Robolectric.buildActivity(WCCallHistoryActivity::class.java).setup().get()
        // Robolectric records an activity started for result but does not create it, so the test
        // checks the intent's target class and then builds the pager itself.
        VideoListYLDActivity.launch(caller, videos, 0, "vl1", 0)
        assertEquals(VideoListYLDActivity::class.java.name, shadowOf(caller).nextStartedActivityForResult.intent.component!!.className)
        return Robolectric.buildActivity(VideoListYLDActivity::class.java).setup().get()
    }

    private fun VideoListYLDActivity.list() = findViewById<RecyclerView>(R.id.rcv_video_list)

    /**
     * Each call lays the list out again and looks the view up in row 0.
     */
    private fun VideoListYLDActivity.button(id: Int) = list().row(0).findViewById<View>(id)

    /**
     * The device decodes the downloaded video: an audio track for the extractor (the host's part).
     */
    private fun videoHasAudio(url: String?) = ShadowMediaExtractor.addTrack(
        DataSource.toDataSource(VideoDownloadHelper.getVideoPath(url)),
        MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(256) { it.toByte() }
    )

    private fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    @Test
    fun settlingPlaysTheRowAndLoadsTheNextPage() {
        val activity = openPager()
        val list = activity.list()
        assertEquals(10, list.adapter!!.itemCount)
        val onMainThread = mutableListOf<Boolean>()
        // Records whether each onChanged ran on the main thread; the test later expects exactly
        // one call, made on the main looper, when the next page arrives.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                onMainThread += Looper.myLooper() == Looper.getMainLooper()
            }
        })
        // Opening the pager makes the first row's player the current Jzvd player.
        assertEquals(list.row(0).findViewById<View>(R.id.jz_video), Jzvd.CURRENT_JZVD)
        list.scrollToPosition(8)
        val player = list.row(8).findViewById<MyVideoPlayer>(R.id.jz_video)
        // scrollToPosition fires no scroll-state callbacks, so the test reads RecyclerView's
        // private mScrollListeners by reflection and sends SCROLL_STATE_IDLE to each, as if a
        // scroll had settled on row 8.
        val listeners = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }
        (listeners.get(list) as List<*>).forEach { (it as RecyclerView.OnScrollListener).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE) }
        assertEquals(player, Jzvd.CURRENT_JZVD)
        // Settling on row 8 starts its player, which is left in STATE_PREPARING.
        assertEquals(Jzvd.STATE_PREPARING, player.state)
        // Settling at row 8 of 10 also requests the next page, growing the list from 10 to 20
        // rows.
        waitUntil("next page") { list.adapter!!.itemCount == 20 }
        assertEquals(listOf(true), onMainThread)
        list.scrollToPosition(15)
        // Row 15 must show the name from the appended page in videoList.
        assertEquals(VideoListYLDActivity.videoList!![15].nm, list.row(15).findViewById<TextView>(R.id.tv_video_name).text)
    }

    @Test
    fun muteIsKeptAndPreviewToggles() {
        val activity = openPager()
        // Muting is stored as isNoVoice and read back by a newly opened pager, whose icon then
        // comes from bg_icon_voice_close.
        activity.findViewById<ImageView>(R.id.iv_voice).performClick()
        assertTrue(MmkvUtil.getBoolean("isNoVoice"))
        val again = openPager().findViewById<ImageView>(R.id.iv_voice)
        assertEquals(R.drawable.bg_icon_voice_close, shadowOf(again.drawable).createdFromResId)

        // tv_show sets VideoClick and shows ll_set; tapping iv_bg clears the flag and hides ll_set
        // again.
        activity.button(R.id.tv_show).performClick()
        assertTrue(MmkvUtil.getBoolean("VideoClick"))
        assertEquals(View.VISIBLE, activity.button(R.id.ll_set).visibility)
        activity.button(R.id.iv_bg).performClick()
        assertFalse(MmkvUtil.getBoolean("VideoClick"))
        assertEquals(View.GONE, activity.button(R.id.ll_set).visibility)
    }

    @Test
    fun downloadShowsProgressThenSuccess() {
        grantStorage()
        val activity = openPager()
        val url = VideoListYLDActivity.videoList!![0].url
        // Registers the audio track before the tap, keyed by the path the test expects the
        // download to use; the test then also expects a file at getRingPath.
        videoHasAudio(url)
        activity.button(R.id.tv_downlaod_video).performClick()
        waitUntil("downloaded") { ShadowToast.getTextOfLatestToast() == "下载成功" }
        // On success the percent reads 100%, ll_download is hidden, ll_back is enabled and the
        // video file is over 1000 bytes.
        assertEquals("100%", activity.findViewById<TextView>(R.id.tv_load_percent).text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_download).visibility)
        assertTrue(activity.findViewById<View>(R.id.ll_back).isEnabled)
        assertTrue(File(VideoDownloadHelper.getVideoPath(url)).length() > 1000)
        assertTrue(File(VideoDownloadHelper.getRingPath(url)).exists())
    }

    @Test
    fun setAsCallShowAsksForTheDialerThenStoresIt() {
        grantStorage()
        // Registers an activity for ACTION_CHANGE_DEFAULT_DIALER so the dialer intent resolves
        // under Robolectric.
        val dialer = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "telecom"; name = "ChangeDialer" } }
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .addResolveInfoForIntent(Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER), dialer)
        val catcher = Catcher()
        // The catcher is registered before the pager opens so no posted message is missed.
        EventBus.getDefault().register(catcher)
        val activity = openPager()
        val video = VideoListYLDActivity.videoList!![0]
        videoHasAudio(video.url)
        activity.button(R.id.tv_set).performClick()
        // one dialer request a tap; the second tap finds the video downloaded and asks at once
        for (result in listOf(Activity.RESULT_CANCELED, Activity.RESULT_OK)) {
            waitUntil("dialer request") { shadowOf(activity).peekNextStartedActivityForResult() != null }
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            // Only one request is queued per tap.
            assertNull(shadowOf(activity).peekNextStartedActivityForResult())
            assertEquals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER, request.action)
            shadowOf(activity).receiveResult(request, result, null)
            if (result == Activity.RESULT_CANCELED) {
                assertEquals("设置失败，请授予权限后重试", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_message).text)
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
                activity.button(R.id.tv_set).performClick()
            }
        }
        // After confirming the success dialog, the test expects one history entry for the video,
        // both paths in MmkvUtil, a single setCallPhone message and tv_show reading the set label.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_sure).performClick()

        assertEquals(listOf(video.id), ShowResultUtils.getHistoryList().map { it.id })
        assertEquals(VideoDownloadHelper.getVideoPath(video.url), MmkvUtil.getString("CallPhoneVideo"))
        assertEquals(VideoDownloadHelper.getRingPath(video.url), MmkvUtil.getString("CallShowRing"))
        assertEquals(listOf("setCallPhone"), catcher.messages)
        assertEquals("已设定", activity.button(R.id.tv_show).let { (it as TextView).text })
        EventBus.getDefault().unregister(catcher)
    }

    @Test
    fun deniedFailedDownloadAndOffline() {
        val activity = openPager()
        // Before storage permissions are granted, the download tap shows
        // WCPermissionWarningDialog.
        activity.button(R.id.tv_downlaod_video).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is WCPermissionWarningDialog)

        grantStorage()
        // Replaces row 0 with a copy whose URL has an extra character appended, so the download
        // fails; the wait ends once ll_back is enabled again.
        VideoListYLDActivity.videoList!![0].let { VideoListYLDActivity.videoList!![0] = WCVideoListBean.DataDTO(it.id, it.nm, it.url + "x", it.pvurl, it.song) }
        activity.button(R.id.tv_downlaod_video).performClick()
        waitUntil("download failed") { activity.findViewById<View>(R.id.ll_back).isEnabled }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_download).visibility)

        // With no active network, the mute tap shows a toast and leaves isNoVoice false.
        setOnline(false)
        activity.findViewById<ImageView>(R.id.iv_voice).performClick()
        assertEquals("网络连接异常！", ShadowToast.getTextOfLatestToast())
        assertFalse(MmkvUtil.getBoolean("isNoVoice"))
    }
}
