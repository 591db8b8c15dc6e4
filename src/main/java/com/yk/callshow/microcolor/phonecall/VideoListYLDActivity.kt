/*
 * Shows a full-screen, vertically paged list of videos handed in through the companion launch
 * method. It plays one row at a time and fetches further pages from the video list service as the
 * user nears the end. When a scroll settles, the centered row becomes currentHolder and
 * currentVideo and its player starts. A row button sets sourceType and requests storage
 * permissions, then the video is downloaded and its audio extracted before applySourceAction acts
 * on that type. The "call" path may ask to become the default dialer and the "ring" path may ask
 * for write-settings access; onActivityResult resumes either flow by request code. While a
 * download runs ll_back is disabled, which also blocks back presses and vertical scrolling, so the
 * shown row cannot change mid-download.
 */
package com.yk.callshow.microcolor.phonecall

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telecom.TelecomManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.common.lib.base.action.ActionRunner
import com.common.lib.base.download.DownloadListener
import com.common.lib.base.download.DownloadTask
import com.common.lib.base.download.VideoDownloadHelper
import com.common.lib.base.tools.AudioExtractor
import com.common.lib.base.tools.DialerHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.adapter.WCBaseRecAdapter
import com.yk.callshow.microcolor.adapter.WCBaseRecViewHolder
import com.yk.callshow.microcolor.api.WCoomonRetrofitClient
import com.yk.callshow.microcolor.dialog.WCPermissionWarningDialog
import com.yk.callshow.microcolor.dialog.WCSetTingShowDialog
import com.yk.callshow.microcolor.model.WCMessageWrap
import com.yk.callshow.microcolor.model.WCVideoListBean
import com.yk.callshow.microcolor.ui.base.BaseWCActivity
import com.yk.callshow.microcolor.ui.ring.WCRingSetUtil
import com.yk.callshow.microcolor.util.LogUtils
import com.yk.callshow.microcolor.util.MmkvUtil
import com.yk.callshow.microcolor.util.RxUtils
import com.yk.callshow.microcolor.util.ShowResultUtils
import com.yk.callshow.microcolor.util.StatusBarUtil
import com.yk.callshow.microcolor.util.ToastUtils
import com.yk.callshow.microcolor.util.isInternetAvailable
import com.yk.callshow.microcolor.view.MyVideoPlayer

import io.reactivex.functions.Consumer

import java.util.UUID

import kotlinx.android.synthetic.main.activity_old_video_list.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Keeps the mute choice, the preview/set layout choice and the chosen call video in MmkvUtil keys
 * ("isNoVoice", "VideoClick", "CallPhoneVideo", "CallShowRing"), so they outlive this screen and
 * are shared by every row.
 */
class VideoListYLDActivity : BaseWCActivity() {
    /**
     * Request codes for startActivityForResult; onActivityResult branches on these same three
     * values, so they must stay distinct.
     */
    private val requestDefaultDialer = 100
    private val requestWriteSettings = 101
    private val requestLocalVideo = 102

    /**
     * Adapter index of the last settled row. It starts at 0 whatever startPosition is, so opening
     * at row 3 makes the first idle settle on row 3 count as a change and restart that row's
     * player.
     */
    private var currentPosition = 0

    //下载 设置 来电 彩铃
    private var sourceType: String? = null
    /**
     * Set in onPause so that onResume resumes playback only after a real pause, not on the first
     * resume after creation.
     */
    private var wasPaused: Boolean = false
    /**
     * Created and attached in initView; the scroll listener asks it for the snapped view, so
     * initView must run before any scroll settles.
     */
    private var snapHelper: PagerSnapHelper? = null
    /**
     * The row that updateButtonState and the download callbacks change. Both binding and settling
     * overwrite it, so it is whichever of the two happened last.
     */
    private var currentHolder: VideoViewHolderMP? = null
    /**
     * Its canScrollVertically reads ll_back.isEnabled, which ties scrolling to the download lock.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ListVideoAdapterMP? = null
    /**
     * The running page request. The prefetch check refuses to start a second one while it is
     * active, and onDestroy cancels it.
     */
    private var loadJob: Job? = null

    /**
     * The item whose url gives the download, video and ring paths and whose id is checked against
     * the history list.
     */
    private var currentVideo: WCVideoListBean.DataDTO? = null


    /**
     * Turns false once a page returns fewer than 10 rows and is never set back to true here, so
     * paging stops for the rest of this screen.
     */
    private var hasMore = true

    /**
     * Reacts only when scrolling stops, so a row is chosen and started once per settle rather than
     * on every scroll step.
     */
    override fun initData() {
        rcv_video_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动，找到当前中心的 itemView
                    val currentCenterView: View = snapHelper!!.findSnapView(layoutManager)!!
                    // Adapter index of the snapped row; that same index is then used to read the
                    // companion videoList.
                    val position =
                        recyclerView.getChildAdapterPosition(currentCenterView)

                    // 执行对应的操作
                    if (currentPosition != position) {
                        // Stops every player before the new row starts, so at most the settled row
                        // keeps playing.
                        Jzvd.releaseAllVideos()

                        val childViewHolder =
                            recyclerView.getChildViewHolder(currentCenterView)

                        // Rows of any other holder type are skipped, leaving currentVideo and
                        // currentHolder as they were.
                        if (childViewHolder != null && childViewHolder is VideoViewHolderMP) {
                            if (isInternetAvailable()) {
                                childViewHolder.player.startVideo()
                            } else {
                                Toast.makeText(
                                    this@VideoListYLDActivity,
                                    "网络连接异常！",
                                    Toast.LENGTH_LONG
                                ).show()
                            }

                            // Reads the companion list, which getDataList also appends to, so the
                            // index lines up with the rows the adapter shows.
                            currentVideo = videoList?.get(position)
                            currentHolder = childViewHolder
                        }

                        // Prefetch starts when the second-to-last row settles. For example, with
                        // 10 rows loaded, settling on index 8 requests page pageIndex + 1. Nothing
                        // more is requested once a page returns fewer than 10 rows, nor while a page
                        // is still loading.
                        if (position == videoList!!.size - 2 && hasMore && loadJob?.isActive != true) {
                            // Advanced before the request; getDataList lowers it again when the
                            // request throws.
                            pageIndex++
                            getDataList()
                        }
                    }
                    // Updated even when the position did not change, so a later settle on the same
                    // row does nothing.
                    currentPosition = position
                }
            }
        })

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_old_video_list
    }

    /**
     * Attaches the snap helper before the adapter and layout manager, so paging applies as soon as
     * rows appear.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_video_top)
        StatusBarUtil.darkMode(this, false)

        snapHelper = PagerSnapHelper()
        snapHelper!!.attachToRecyclerView(rcv_video_list)

        // Built over the companion list, so rows appended by getDataList show up after
        // notifyDataSetChanged.
        adapter = ListVideoAdapterMP(videoList)
        // Returns ll_back.isEnabled, so vertical scrolling is off from onStart of a download until
        // it ends, fails, pauses or is cancelled.
        layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return ll_back.isEnabled //如果返回为false,则不允许滚动
            }
        }
        rcv_video_list.layoutManager = layoutManager

        rcv_video_list.adapter = adapter

        // Opens at the row chosen by the caller; onHolder starts playback when that row binds.
        rcv_video_list.scrollToPosition(startPosition)

        ll_back.setOnClickListener {
            finish()
        }

        iv_voice.setOnClickListener(VoiceToggleClickListener(this))

        // Restores the stored mute flag so the volume and icon match the last choice made on any
        // screen.
        if (MmkvUtil.getBoolean("isNoVoice")) {
            MyVideoPlayer.setVolume(0)
            iv_voice.setImageResource(R.drawable.bg_icon_voice_close)
        } else {
            MyVideoPlayer.setVolume(1)
            iv_voice.setImageResource(R.drawable.bg_icon_voice_open)
        }
    }

    /**
     * While ll_back is disabled the back key is consumed by returning true, so the screen cannot
     * be closed during a download; every other key goes through normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return if (ll_back.isEnabled) {
                super.dispatchKeyEvent(event)
            } else true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun getDataList() {
        // Exceptions from the request are caught. On failure the list and hasMore stay as they
        // were, and pageIndex goes back so the next prefetch asks for the same page. The request
        // suspends off the main thread; the list and adapter are changed on it.
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val parameters: MutableMap<String, Any> = HashMap()
                parameters["a"] = "YOUR_APP_ID"
                // A null videoId throws here; the catch below rolls pageIndex back.
                parameters["id"] = videoId!!
                parameters["px"] = pageIndex
                // Page size 10 matches the fewer-than-10 test below and the prefetch comment, so
                // all three must change together.
                parameters["ps"] = 10

                // A fresh 32-character hex value per request, made from a random UUID with its
                // hyphens removed.
                parameters["tc"] = UUID.randomUUID().toString().replace("-", "")

                val response = WCoomonRetrofitClient(4).getService().getVideoList(parameters)

                // A null data field changes nothing and does not roll back pageIndex, so the next
                // prefetch asks for the following page.
                if (null != response.data) {
                    // For example, a page of 7 rows ends paging. A page of exactly 10 keeps
                    // hasMore true, even if the next page turns out empty.
                    if (response.data!!.size < 10) {
                        hasMore = false
                    }
                    videoList?.addAll(response.data!!)
                    // Rebinds every visible row. Each rebind also resets currentHolder and
                    // currentVideo to that row.
                    adapter?.notifyDataSetChanged()
                }

            } catch (e: Exception) {
                pageIndex--
            }
        }
    }

    /**
     * Pauses the Jzvd player through its static helper and records the pause for onResume.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
        wasPaused = true
    }

    override fun onResume() {
        super.onResume()
        if (wasPaused) {
            Jzvd.goOnPlayOnResume()
            wasPaused = false
        }
    }

    /**
     * Cancelling loadJob keeps a late response from changing the list or adapter after destroy;
     * the players are then released.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("video list onDestroy")
        if (loadJob != null) {
            loadJob?.cancel()
            loadJob = null
        }
        Jzvd.releaseAllVideos()

    }

    /**
     * Keeps a reference to the activity so it can reach iv_voice and show toasts; it is attached
     * in initView.
     */
    private class VoiceToggleClickListener(private val activity: VideoListYLDActivity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            if (!isInternetAvailable()) {
                Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_LONG).show()
                return

            }


            ActionRunner.runAction(activity) {
                try {
                    // Reads the stored flag and applies the opposite volume, icon and stored value
                    // together, so the icon and the flag stay paired. Any exception inside is
                    // swallowed.
                    if (MmkvUtil.getBoolean("isNoVoice")) {
                        MyVideoPlayer.setVolume(1)
                        activity.iv_voice.setImageResource(R.drawable.bg_icon_voice_open)
                        MmkvUtil.set("isNoVoice", false)
                    } else {
                        MyVideoPlayer.setVolume(0)
                        activity.iv_voice.setImageResource(R.drawable.bg_icon_voice_close)
                        MmkvUtil.set("isNoVoice", true)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    inner class ListVideoAdapterMP(list: MutableList<WCVideoListBean.DataDTO>?) :
        WCBaseRecAdapter<WCVideoListBean.DataDTO, VideoViewHolderMP>(list) {

        @SuppressLint("MissingInflatedId")
        override fun onCreateHolder(): VideoViewHolderMP {
            return VideoViewHolderMP(getViewByRes(R.layout.yld_item_video_detail))
        }

        /**
         * Binding makes this row the activity's current one, so the button handlers and
         * updateButtonState below act on this holder and bean.
         */
        override fun onHolder(holder: VideoViewHolderMP?, bean: WCVideoListBean.DataDTO?, position: Int) {
            this@VideoListYLDActivity.currentHolder = holder
            currentVideo = bean
            // Full-height rows make each row fill the list, which is what lets PagerSnapHelper
            // page one video at a time.
            holder?.itemView!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // Preview needs a connection. It logs an analytics event and sets VideoClick to true,
            // which makes updateButtonState show setLayout in place of the show layouts.
            RxUtils.doubleClick(holder.showText, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    if (!isInternetAvailable()) {
                        Toast.makeText(
                            this@VideoListYLDActivity,
                            "网络连接异常！",
                            Toast.LENGTH_LONG
                        ).show()
                        return

                    }
                    MobclickAgent.onEvent(this@VideoListYLDActivity, "yl")
                    ActionRunner.runAction(this@VideoListYLDActivity) {}
                    MmkvUtil.set("VideoClick", true)
                    updateButtonState()
                }
            })

            // Each action button stores its sourceType before the shared permission check, because
            // PermissionResultConsumer reads that field only when the result arrives.
            RxUtils.doubleClick(holder.downloadText, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    sourceType = "download"
                    checkAndRequestPermission()
                }
            })

            // The refuse and accept icons both start the "call" flow, the same as setButton.
            RxUtils.doubleClick(holder.refuseImage, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    sourceType = "call"
                    checkAndRequestPermission()
                }
            })
            RxUtils.doubleClick(holder.acceptImage, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    sourceType = "call"
                    checkAndRequestPermission()
                }
            })

            RxUtils.doubleClick(holder.setButton, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@VideoListYLDActivity, "szldx")
                    sourceType = "call"
                    checkAndRequestPermission()
                }
            })

            // Applies the stored state to this holder, which was just made currentHolder.
            updateButtonState()



            // Tapping the background flips VideoClick and redraws. updateButtonState disables it
            // when this video is already the call video, and the download callbacks disable it
            // during a download.
            holder.bgImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (MmkvUtil.getBoolean("VideoClick")) {
                        MmkvUtil.set("VideoClick", false)
                    } else {
                        MmkvUtil.set("VideoClick", true)
                    }

                    updateButtonState()
                }
            })


            // currentVideo was set to bean at the top of this method, so title, stream and poster
            // all come from the bound item.
            holder.nameText.text = this@VideoListYLDActivity.currentVideo?.nm
            holder.player.setUp(
                this@VideoListYLDActivity.currentVideo?.url,
                this@VideoListYLDActivity.currentVideo?.nm, 0
            )
            Glide.with(context).load(this@VideoListYLDActivity.currentVideo?.pvurl)
                .into(holder.player.posterImageView)
            Jzvd.setVideoImageDisplayType(1)

            // Only the row at startPosition starts on bind; other rows start when a scroll settles
            // on them.
            if (startPosition == position) {
                if (isInternetAvailable()) {
                    holder.player.startVideo()
                } else {
                    Toast.makeText(
                        this@VideoListYLDActivity,
                        "网络连接异常！",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }
        }
    }

    /**
     * Compares the local file path for currentVideo with the stored CallPhoneVideo path. A match
     * shows the show layouts, hides the set button and layout, and disables the background and
     * preview. Otherwise VideoClick picks which layout group is visible. Every change goes through
     * currentHolder, so a null holder makes this do nothing.
     */
    private fun updateButtonState() {
        LogUtils.e("click status ${MmkvUtil.getBoolean("VideoClick")}")
        if (VideoDownloadHelper.getVideoPath(currentVideo?.url) == MmkvUtil.getString("CallPhoneVideo")) {
            currentHolder?.showLayout?.visibility = View.VISIBLE
            currentHolder?.showRightLayout?.visibility = View.VISIBLE
            currentHolder?.setLayout?.visibility = View.GONE

            currentHolder?.showText?.text = "已设定"
            currentHolder?.setButton?.visibility = View.GONE
            currentHolder?.bgImage?.isEnabled = false
            currentHolder?.showText?.isEnabled = false
        } else {
            currentHolder?.showText?.text = "预览"
            currentHolder?.setButton?.visibility = View.VISIBLE
            currentHolder?.bgImage?.isEnabled = true
            currentHolder?.showText?.isEnabled = true
            if (MmkvUtil.getBoolean("VideoClick")) {
                currentHolder?.showLayout?.visibility = View.GONE
                currentHolder?.showRightLayout?.visibility = View.GONE
                currentHolder?.setLayout?.visibility = View.VISIBLE
            } else {
                currentHolder?.showLayout?.visibility = View.VISIBLE
                currentHolder?.showRightLayout?.visibility = View.VISIBLE
                currentHolder?.setLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Needs a connection first. RxPermissions asks for both storage permissions and emits true
     * only if all of them are granted; the result goes to PermissionResultConsumer.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        if (!isInternetAvailable()) {
            Toast.makeText(
                this@VideoListYLDActivity,
                "网络连接异常！",
                Toast.LENGTH_LONG
            ).show()
            return

        }
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(PermissionResultConsumer(this))
    }

    /**
     * Acts on sourceType as it is when the permission result arrives. "download", "call" and
     * "ring" all start with a download. "video" opens the local video list for a result. Any other
     * value, null included, does nothing.
     */
    private class PermissionResultConsumer(private val activity: VideoListYLDActivity) :
        Consumer<Boolean> {

        override fun accept(granted: Boolean) {
            if (granted) {
                when (activity.sourceType) {
                    "download", "call", "ring" -> {
                        ActionRunner.runAction(activity) {
                            activity.downloadVideo()
                        }
                    }
                    "video" -> {
                        ActionRunner.runVideoAction(activity) {
                            val intent = Intent(activity, LocalVideoListYLDActivity::class.java)
                            activity.startActivityForResult(intent, activity.requestLocalVideo)
                        }
                    }
                }

            } else {
                // Shown when any requested permission is refused; the action chosen by sourceType
                // is not run.
                val dialog = WCPermissionWarningDialog(activity)
                dialog.show()
            }
        }
    }

    /**
     * Each callback that touches views posts its work with runOnUiThread. onStart and
     * onDownloading lock ll_back and the background image. onError, onCancel, onPause and
     * onCompleted unlock them and hide the progress panel.
     */
    private fun downloadVideo() {
        VideoDownloadHelper.download(
            currentVideo?.url,
            object : DownloadListener() {
                override fun onError(task: DownloadTask?, e: Int) {
                    LogUtils.d("download onError")
                    runOnUiThread {
                        if (!isInternetAvailable()) {
                            Toast.makeText(
                                this@VideoListYLDActivity,
                                "网络连接异常！",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        ll_back.isEnabled = true
                        currentHolder?.bgImage?.isEnabled = true
                        ll_download.visibility = View.GONE
                    }
                }

                override fun onCompleted(task: DownloadTask?) {
                    LogUtils.d("download onCompleted")
                    runOnUiThread {
                        ll_back.isEnabled = true
                        currentHolder?.bgImage?.isEnabled = true
                        ll_download.visibility = View.GONE

                        // Takes the audio track of the downloaded video into the ring path. The
                        // source action runs only after extraction reports success; a failure
                        // shows a toast and stops there.
                        AudioExtractor.extract(
                            VideoDownloadHelper.getVideoPath(currentVideo?.url),
                            VideoDownloadHelper.getRingPath(currentVideo?.url),
                            object : AudioExtractor.Callback {
                                override fun onResult(result: Boolean?) {
                                    when (result!!) {
                                        true -> {
                                            applyActionIfNotFinishing()
                                        }
                                        else -> {
                                            Toast.makeText(
                                                this@VideoListYLDActivity,
                                                "视频处理失败！",
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                }
                            }
                        )
                    }
                }

                override fun onCancel(task: DownloadTask?) {
                    LogUtils.d("download onCancel")
                    runOnUiThread {
                        ll_back.isEnabled = true
                        currentHolder?.bgImage?.isEnabled = true
                        ll_download.visibility = View.GONE
                    }
                }

                override fun onStart(task: DownloadTask?) {
                    LogUtils.d("download onStart")
                    runOnUiThread {
                        ll_back.isEnabled = false
                        currentHolder?.bgImage?.isEnabled = false
                        ll_download.visibility = View.VISIBLE
                    }
                }

                override fun onPrepare(task: DownloadTask?) {
                    LogUtils.d("download onPrepare")
                }

                override fun onPause(task: DownloadTask?) {
                    LogUtils.d("download onPause")
                    runOnUiThread {
                        ll_back.isEnabled = true
                        currentHolder?.bgImage?.isEnabled = true
                        ll_download.visibility = View.GONE
                    }
                }

                override fun onDownloading(task: DownloadTask?) {
                    LogUtils.d("download onDownloading")
                    runOnUiThread {
                        ll_back.isEnabled = false
                        currentHolder?.bgImage?.isEnabled = false
                        // The percentage is cut down by toInt, for example 42.7 shows as "42%".
                        tv_load_percent.text = "${task?.progressPercent()?.toInt()}%"
                    }
                }

                // A file already on disk skips the lock, the progress panel and audio extraction,
                // and goes straight to the action without runOnUiThread.
                override fun onAlreadyDownload() {
                    LogUtils.d("download onAlreadyDownload")
                    applyActionIfNotFinishing()
                }
            }
        )
    }

    /**
     * Skips dialogs and started activities once the activity is finishing, for example when a
     * download ends after the user left.
     */
    private fun applyActionIfNotFinishing() {
        if (!isFinishing) {
            applySourceAction()
        }
    }

    /**
     * "download" only confirms with a toast. "call" needs the default dialer role before the
     * settings dialog. "ring" needs write-settings access before toSetRing; on API levels below M
     * it does nothing.
     */
    private fun applySourceAction() {
        when (sourceType) {
            "download" -> {
                ToastUtils.showShort("下载成功")
            }
            "call" -> {
                // Asking for the default dialer needs API 23 or later; older systems only get a
                // toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (DialerHelper.isDefaultDialer(this)) {
                        showSetTingDialog()
                    } else {
                        // Asks the user to make this package the default dialer; onActivityResult
                        // shows the settings dialog only on RESULT_OK.
                        Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).apply {
                            putExtra(
                                TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                                packageName
                            )
                            // With no activity able to handle the request, the user is only told,
                            // and no result will come back.
                            if (resolveActivity(packageManager) == null) {
                                Toast.makeText(
                                    this@VideoListYLDActivity,
                                    "该手机暂不支持设置默认电话应用！",
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                startActivityForResult(this, requestDefaultDialer)
                            }
                        }
                    }

                } else {
                    Toast.makeText(
                        this,
                        "Android 6.0 以上才支持修改默认电话应用！",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            "ring" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(this)) {
                        toSetRing()
                    } else {
                        // Opens the write-settings page for this package. On return the code
                        // checks canWrite again, since the result code of that page is not used.
                        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        intent.data = Uri.parse("package:${packageName}")
                        startActivityForResult(intent, requestWriteSettings)
                    }

                }
            }
        }
    }

    /**
     * Resumes the flows started above: the dialer role by its resultCode, write settings by
     * rechecking canWrite, and the local video list by redrawing the buttons and posting the
     * "setCallPhone" event.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("setdefault callback $resultCode")
        when (requestCode) {
            requestDefaultDialer -> {
                if (resultCode == RESULT_OK) {
                    showSetTingDialog()
                } else {
                    toShowPermissionFail()
                }
            }
            requestWriteSettings -> {
                if (Settings.System.canWrite(this)) {
                    toSetRing()
                } else {
                    toShowPermissionFail()
                }
            }
            requestLocalVideo -> {
                updateButtonState()
                EventBus.getDefault().post(WCMessageWrap.getInstance("setCallPhone"))
            }
        }
    }

    //准备数据源，给播放器
    //视频正在播放的下标
    companion object {
        /**
         * Holds the list object passed to launch, not a copy, so pages loaded here are appended to
         * the caller's own list.
         */
        @JvmStatic
        var videoList: MutableList<WCVideoListBean.DataDTO>? = null

        /**
         * Read by initView for the first scroll and by onHolder to pick the one row that starts on
         * bind.
         */
        @JvmStatic
        var startPosition = 0

        /**
         * Index of the last page loaded; prefetch asks for pageIndex + 1. For example, launch with
         * nextPx = 2 makes the next request ask for page 3.
         */
        private var pageIndex = 0

        private var videoId: String? = ""

        /**
         * Stores everything in the companion before starting the activity, because initView and
         * getDataList read these values and take no intent extras. A second launch overwrites them
         * for any instance still open.
         */
        fun launch(
            context: Context,
            videoList: MutableList<WCVideoListBean.DataDTO>?,
            startPosition: Int = 0,
            videoListId: String? = "",
            nextPx: Int = 0
        ) {
            val intent = Intent(context, VideoListYLDActivity::class.java)

            Companion.startPosition = startPosition
            Companion.videoList = videoList
            Companion.videoId = videoListId
            Companion.pageIndex = nextPx
            context.startActivity(intent)
        }
    }

    inner class VideoViewHolderMP(rootView: View) : WCBaseRecViewHolder(rootView) {
        val nameText: TextView = rootView.findViewById(R.id.tv_video_name)                    //视频标题
        val bgImage: ImageView = rootView.findViewById(R.id.iv_bg)                              //背景遮罩图
        val player: MyVideoPlayer = rootView.findViewById(R.id.jz_video)            //视频播放器
        val showText: TextView = rootView.findViewById(R.id.tv_show)                    //预览

        val downloadText: TextView = rootView.findViewById(R.id.tv_downlaod_video)            //下载
        val refuseImage: ImageView = rootView.findViewById(R.id.iv_refuse)                      //拒绝
        val acceptImage: ImageView = rootView.findViewById(R.id.iv_accept)                      //接受
        /**
         * setButton and the three layouts below are the views that updateButtonState shows, hides
         * or disables.
         */
        val setButton: TextView = rootView.findViewById(R.id.tv_set)
        val showLayout: RelativeLayout = rootView.findViewById(R.id.rl_show)
        val showRightLayout: LinearLayout = rootView.findViewById(R.id.ll_show_right)
        val setLayout: LinearLayout = rootView.findViewById(R.id.ll_set)

    }

    /**
     * On confirm it always stores the ring path under CallShowRing. For "call" it also adds the
     * video to history when its id is not there, stores its local path as CallPhoneVideo, clears
     * VideoClick, redraws and posts "setCallPhone". The "ring" branch adds nothing more.
     */
    private fun showSetTingDialog() {
        val setCallDialog = WCSetTingShowDialog(this@VideoListYLDActivity)
        setCallDialog.setSureListener(object : WCSetTingShowDialog.Linstener {
            override fun onClick() {

                MmkvUtil.set("CallShowRing", VideoDownloadHelper.getRingPath(currentVideo?.url))
                when (sourceType) {

                    "ring" -> {
                    }
                    "call" -> {
                        var isHave = false
                        // A linear scan by id over the whole history list; duplicates there only
                        // set the same flag again.
                        for (video in ShowResultUtils.getHistoryList()) {
                            if (video.id == currentVideo?.id) {
                                isHave = true
                            }
                        }
                        if (!isHave) {
                            // Cleared before insertion so the item enters history unselected.
                            currentVideo?.selected = false
                            ShowResultUtils.insertHistory(currentVideo!!)
                        }
                        MmkvUtil.set("CallPhoneVideo", VideoDownloadHelper.getVideoPath(currentVideo?.url))
                        MmkvUtil.set("VideoClick", false)
                        updateButtonState()
                        EventBus.getDefault().post(WCMessageWrap.getInstance("setCallPhone"))
                    }
                }
            }
        })
        setCallDialog.show()
    }

    /**
     * Opens the same dialog class with a second argument of 1; its confirm button does nothing.
     */
    private fun toShowPermissionFail() {
        val dialog = WCSetTingShowDialog(this, 1)
        dialog.setSureListener(object : WCSetTingShowDialog.Linstener {
            override fun onClick() {

            }
        })
        dialog.show()
    }

    /**
     * Passes the remote url with the song name and singer. Only success is handled, by showing the
     * confirm dialog, whose "ring" branch just stores CallShowRing.
     */
    private fun toSetRing() {
        val url = currentVideo?.url
        val name = currentVideo?.song?.name
        val desc = currentVideo?.song?.singer
        WCRingSetUtil.setDefaultRing(
            this,
            url,
            name,
            desc,
            object : WCRingSetUtil.Listener {
                override fun onSuccess() {
                    showSetTingDialog()
                }


            })

    }
}
