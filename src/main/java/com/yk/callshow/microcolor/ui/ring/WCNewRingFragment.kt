/*
 * Drives a ring-tone screen that loads ring columns from a Retrofit service, shows a looping
 * banner, a paged "new" list, a fixed "hot" grid, and a paged keyword search with saved history.
 * One MediaPlayer plays previews for all three lists, and the `type` field with one position field
 * per list records which row was started last, so the toggles, onCompletion and the lifecycle
 * hooks can clear that row's playing flag. The `status` string picks what the retry button
 * reloads. initView must run before initData: it creates the player, adapters and SearchHiUtils
 * that the loaders and click handlers rely on, and getData must fill the sub ids before
 * getDataList sends them. Choosing "set" on a row stores it in mAudioBean, which the
 * write-settings check, the contact actions and the success dialog then read.
 */
package com.yk.callshow.microcolor.ui.ring

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.common.lib.core.download.download
import com.common.lib.core.download.toLocalPath
import com.common.base.ui.ext.onViewClick as click
import com.common.base.ui.ext.runWithActivity
import com.common.base.ui.transform.RoundCornerTransform as RoundTransformation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.squareup.picasso.Picasso
import com.umeng.analytics.MobclickAgent
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.adapter.WCHotRingAdapter
import com.yk.callshow.microcolor.adapter.WCNewSearchAdapter
import com.yk.callshow.microcolor.adapter.WCRingListAdapter
import com.yk.callshow.microcolor.adapter.WCSearchHistoryAdapter
import com.yk.callshow.microcolor.api.WCoomonRetrofitClient
import com.yk.callshow.microcolor.dialog.WCRingSettingDialog
import com.yk.callshow.microcolor.dialog.WCSetTingShowDialog
import com.yk.callshow.microcolor.model.WColumnListBean
import com.yk.callshow.microcolor.model.WColumnSutBean
import com.yk.callshow.microcolor.ui.base.BaseWCFragment
import com.yk.callshow.microcolor.util.LogUtils
import com.yk.callshow.microcolor.util.MmkvUtil
import com.yk.callshow.microcolor.util.RxUtils
import com.yk.callshow.microcolor.util.SearchHiUtils
import com.yk.callshow.microcolor.util.StatusBarUtil
import com.yk.callshow.microcolor.util.isInternetAvailable
import com.yk.callshow.microcolor.ui.ring.getSearchList as loadSearchList

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.UUID

import javax.net.ssl.SSLHandshakeException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Implements OnCompletionListener so play() can register the fragment on the player; onCompletion
 * is also called by hand after a pause to clear the current row's flag.
 */
class WCNewRingFragment : BaseWCFragment(), MediaPlayer.OnCompletionListener {

    /**
     * Adapter for the three-column hot grid; getDataList hands it ringHotList and sets its row
     * click handler on every load.
     */
    private var hotRingAdapter: WCHotRingAdapter? = null

    /**
     * Adapter for the search results list; getSearchList gives it searchList and sets its row
     * click handler after each page.
     */
    var newSearchAdapter: WCNewSearchAdapter? = null

    /**
     * Keyword of the current search. The edit-text listeners and ssls set it before a load, and
     * the TextWatcher sets it to "" when the field is emptied.
     */
    var searchContent: String? = null

    /**
     * The four sub ids stay null until getData finds their columns. toRefreshGetData treats an
     * empty subHotId as "columns not loaded yet" and reloads everything.
     */
    var subNewId: String? = null
    var subHotId: String? = null
    var subDYId: String? = null
    var subLXId: String? = null

    /**
     * Banner entries taken from the banner column in getData; Myadapter picks an entry by page
     * position modulo the size of this list.
     */
    var bannerlist: List<WColumnSutBean.Data.Col>? = null

    /**
     * Zero-based page of the new list. getDataList sends px = from * 20, so from = 2 asks for
     * items 40 to 59.
     */
    var from: Int = 0
    /**
     * Zero-based page of the search results, turned into an offset the same way: searchFrom = 1
     * gives px 20.
     */
    var searchFrom: Int = 0

    /**
     * The retry handler reads this. "ring" reloads the main columns; "search", "flow", "history"
     * and "editText" reload the search.
     */
    var status: String = "ring"

    /**
     * Created in initView; every `!!` on it later depends on initView having run first.
     */
    var searchHiUtils: SearchHiUtils? = null


    /**
     * Row last picked in the set dialog; downloadVideo, toSetRing and the success dialog all read
     * its url, title and singer.
     */
    private var mAudioBean: WColumnListBean.Data? = null

    var searchMPHistoryAdapter: WCSearchHistoryAdapter? = null

    /**
     * Search results across all loaded pages; page 0 clears it, and later pages append to it.
     */
    var searchList: MutableList<WColumnListBean.Data> = mutableListOf()

    /**
     * The only player on this screen, shared by all three lists. It is created in initView and
     * released and set to null in onDestroyView, so isPlaying() is false after that.
     */
    private var mMideaPlayer: MediaPlayer? = null

    /**
     * Index of the last started search row, or -1 if none; it is read with getOrNull where it
     * might be -1, and read directly in onCompletion.
     */
    private var mSearchPosition: Int = -1

    /**
     * Hot rows, refilled in full from page 0 by each getDataList call.
     */
    var ringHotList: MutableList<WColumnListBean.Data> = mutableListOf()

    /**
     * New rows across the loaded pages; page 0 clears it.
     */
    var ringNewList: MutableList<WColumnListBean.Data> = mutableListOf()

    /**
     * Index of the last started hot row, -1 until a hot row is tapped.
     */
    var mHotPosition: Int = -1

    /**
     * Index of the last started new row, -1 until a new row is tapped.
     */
    var mNewPosition: Int = -1

    /**
     * Request code for the system write-settings screen; onActivityResult matches it to retry
     * setting the ring.
     */
    val REQUEST_CODE_GENERAL_SET_RING = 10000

    override fun setLayoutResId(): Int {
        return R.layout.wc_fragment_new_ring
    }

    /**
     * Builds the screen and wires every listener. The player is created before any click handler
     * runs, since each handler checks mMideaPlayer for null first.
     */
    override fun initView() {
        // Both top bars get status-bar padding, one for the main panel and one for the search
        // panel.
        StatusBarUtil.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.rl_new_ring_top)
        )
        StatusBarUtil.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.rl_ring)
        )
        mMideaPlayer = MediaPlayer()

        //热门推荐
        requireView().findViewById<RecyclerView>(R.id.rcv_hot_ring).layoutManager =
            GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
        hotRingAdapter = WCHotRingAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_hot_ring).adapter = hotRingAdapter

        //最新
        requireView().findViewById<RecyclerView>(R.id.rcv_new_ring).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The field is declared further down the class; the onPlay listener below forwards through
        // the click listener that getDataList installs.
        ringListAdapter = WCRingListAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rcv_new_ring).adapter =
            ringListAdapter

        // Layout manager for the search results list; its adapter is attached once the row
        // listeners above are set.
        requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        newSearchAdapter = WCNewSearchAdapter(requireActivity())
        // The rows' play buttons act as a tap on the row; their set buttons open the set dialog.
        ringListAdapter?.setButtonListener(object : WCRingListAdapter.Linstener {
            override fun onPlay(position: Int, item: WColumnListBean.Data) {
                ringListAdapter?.getOnItemClickListener()?.onItemClick(ringListAdapter!!, requireView(), position)
            }

            override fun onSet(item: WColumnListBean.Data) {
                toSettingCLorRing(item)
            }
        })
        hotRingAdapter?.setButtonListener(object : WCHotRingAdapter.Linstener {
            override fun onPlay(position: Int, item: WColumnListBean.Data) {
                hotRingAdapter?.getOnItemClickListener()?.onItemClick(hotRingAdapter!!, requireView(), position)
            }

            override fun onSet(item: WColumnListBean.Data) {
                toSettingCLorRing(item)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).adapter = newSearchAdapter

        //最新铃声
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_ring_new),
            object :
                RxUtils.OnEvent {
                override fun onEventClick() {
                    // Toggles only the new row that was started last, and only while `type` is 0
                    // and its position is valid; with type 2 this tap does nothing. A resumed row
                    // starts from the beginning, because play() resets the player and loads the
                    // url again.
                    if (type == 0
                        && ringListAdapter != null
                        && ringNewList.isNotEmpty()
                        && mMideaPlayer != null
                        && mNewPosition != -1
                    ) {
                        // Returning here keeps the paused row's index, so the next tap plays the
                        // same row again.
                        if (isPlaying()) {
                            pause()
                            ringNewList[mNewPosition].isPlaying = false
                            ringListAdapter?.notifyDataSetChanged()
                            return
                        }
                        ringNewList[mNewPosition].isPlaying = true
                        ringListAdapter?.notifyDataSetChanged()
                        play(ringNewList[mNewPosition].audiourl)
                    }
                }
            })

        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_new_song), NewRingTitleClickListener(this))

        //热门推荐
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_ring_hot), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                // Same toggle for the hot grid, gated on type 2 and a valid mHotPosition.
                if (type == 2
                    && ringHotList.isNotEmpty()
                    && mMideaPlayer != null
                    && mHotPosition != -1
                ) {
                    if (isPlaying()) {
                        pause()
                        ringHotList[mHotPosition].isPlaying = false
                        hotRingAdapter?.notifyDataSetChanged()
                        return
                    }
                    ringHotList[mHotPosition].isPlaying = true
                    hotRingAdapter?.notifyDataSetChanged()
                    play(ringHotList[mHotPosition].audiourl)
                }
            }
        })

        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_recommend_song), HotRingClickListener(this))

        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_ring_dy), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                // Opens the classify screen with this column's sub id and a fixed display name; if
                // the columns have not loaded, the "subid" extra is null.
                requireActivity().runWithActivity {
                    startActivity(Intent(requireContext(), WCClassifyRingActivity::class.java).putExtra("subid", subDYId).putExtra("name", "抖音"))
                }
            }
        })

        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_ring_lx), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                // Same as the previous tile, but with the sub id of the other column.
                requireActivity().runWithActivity {
                    startActivity(Intent(requireContext(), WCClassifyRingActivity::class.java).putExtra("subid", subLXId).putExtra("name", "流行"))
                }
            }
        })

        //更多
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_ring_more), NewRingClickListener(this))

        //重试
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_try_again), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                // Reload path chosen by the last recorded status; isError is true, so a toast
                // appears if the device is still offline.
                when (status) {
                    "ring" -> {
                        toGetData(true)
                    }
                    "search", "flow", "history", "editText" -> {
                        toRefreshSearchData(true)
                    }
                }
            }
        })
        // Pull handlers for the main list. Load-more moves to the next page; refresh goes back to
        // page 0 and pauses playback before reloading.
        requireView().findViewById<SmartRefreshLayout>(R.id.yc1)?.setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    requireActivity().runWithActivity { }
                    from += 1
                    status = "ring"
                    toRefreshGetData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requireActivity().runWithActivity { }
                    // Resetting to page 0 makes getDataList clear ringNewList and call
                    // finishRefresh instead of finishLoadMore.
                    from = 0
                    status = "ring"
                    if (isPlaying()) {
                        pause()
                    }
                    toRefreshGetData()
                }
            })
        // Pull handlers for the search results, paging through searchFrom in the same way as the
        // main list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)
            ?.setOnRefreshLoadMoreListener(
                object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        requireActivity().runWithActivity { }
                        // The next page keeps searchContent, so the same keyword is fetched at
                        // offset searchFrom * 20.
                        searchFrom += 1
                        status = "search"
                        toRefreshSearchData()
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        requireActivity().runWithActivity { }
                        searchFrom = 0
                        status = "search"
                        if (isPlaying()) {
                            pause()
                        }
                        toRefreshSearchData()
                    }

                })

        //搜索
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.rr_ring), object :
            RxUtils.OnEvent {
            // Enters search mode: the main list is hidden, and the search container and the
            // history panel are shown, while the results list stays hidden until a search runs.
            override fun onEventClick() {
                requireActivity().runWithActivity { }
                requireView().findViewById<SmartRefreshLayout>(R.id.yc1).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.yc2).visibility =
                    View.VISIBLE
                requireView().findViewById<NestedScrollView>(R.id.yc3).visibility =
                    View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)
                    ?.visibility =
                    View.GONE
            }
        })

        //取消搜索
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_cancel), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                // Logs an analytics event, then restores the main panel through toCancelSearch.
                MobclickAgent.onEvent(requireActivity(), "qx")
                status = "ring"
                toCancelSearch()
            }
        })

        searchHiUtils = SearchHiUtils()
        searchMPHistoryAdapter = WCSearchHistoryAdapter()
        // Deleting one history entry rereads the list from deleteHistoryList; the
        // ll_no_search_history section is shown only while entries remain.
        searchMPHistoryAdapter?.setDeleteListener(object : WCSearchHistoryAdapter.Linstener {
            override fun onClick(name: String) { //删除
                LogUtils.e("delete name $name")
                val historyList = searchHiUtils!!.deleteHistoryList(name)
                if (historyList.size <= 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility =
                        View.VISIBLE
                    searchMPHistoryAdapter?.setNewInstance(historyList)
                    searchMPHistoryAdapter?.notifyDataSetChanged()
                }
            }
        })


        // Any exception while building the history list is swallowed, which leaves the history
        // panel without items.
        try {
            requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            val historyList = searchHiUtils!!.historyList
            // Reverses the stored order in place before display; the item click handler below
            // reverses the same way, so positions line up.
            Collections.reverse(historyList)
            if (historyList.size <= 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility =
                    View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility =
                    View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).adapter =
                searchMPHistoryAdapter
            searchMPHistoryAdapter?.setNewInstance(historyList)
            // The history list is read again and reversed on every tap, so `position` is taken
            // from the newest-first order the list is shown in.
            searchMPHistoryAdapter?.setOnItemClickListener { adapter, view, position ->
                val historyList = searchHiUtils!!.historyList
                Collections.reverse(historyList)
                val name: String = historyList[position]
                ssls(name)
            }
        } catch (e: Exception) {
        }
        // Clearing the history rereads the list; once it is empty, the history section is hidden.
        requireView().findViewById<LinearLayout>(R.id.ll_ring_qkls).click {
            searchHiUtils!!.clearHistory()
            val historyList = searchHiUtils!!.historyList
            if (historyList.size <= 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility =
                    View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility =
                    View.VISIBLE
                searchMPHistoryAdapter?.setNewInstance(historyList)
                searchMPHistoryAdapter?.notifyDataSetChanged()
            }
        }
        // Watches the search field only so that emptying it resets the search paging.
        requireView().findViewById<EditText>(R.id.ring_r).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Emptying the field sets the offset to 0 and the keyword to "", so the next
                // search starts a fresh result list.
                if (requireView().findViewById<EditText>(R.id.ring_r).text.isEmpty()) {
                    //相当于重置刷新
                    searchFrom = 0
                    searchContent = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // On the keyboard's search action with non-empty text, this handler runs a full new search
        // with the typed text.
        requireView().findViewById<EditText>(R.id.ring_r).setOnEditorActionListener(
            TextView.OnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LogUtils.e("ring_r IME_ACTION_SEARCH")
                    // Steps in order: reset paging and playback, store the keyword, record it in
                    // history, show the history newest-first, set status, pause, then load.
                    requireView().findViewById<EditText>(R.id.ring_r).text.toString().let {
                        if (!TextUtils.isEmpty(it)) {
                            resetForNewSearch()
                            searchContent = it
                            searchHiUtils!!.insertHistory(it)
                            val historyList = searchHiUtils!!.historyList
                            Collections.reverse(historyList)
                            searchMPHistoryAdapter?.setNewInstance(historyList)
                            searchMPHistoryAdapter?.notifyDataSetChanged()
                            status = "history"
                            if (isPlaying()) {
                                pause()
                            }
                            toRefreshSearchData()
                        }
                    }
                }

                // Returning false reports the action as not consumed, so the keyboard's default
                // handling still happens.
                false
            })
        requireView().findViewById<EditText>(R.id.ring_r)
            .setOnEditorActionListener(SearchEditorActionListener(this))

    }

    /**
     * Both search listeners of ring_r call this before a new search: paging restarts at page 0,
     * and the current playback is paused and its row flag cleared through onCompletion, as onPause
     * does. The guard makes sure the list that `type` points to has a valid position.
     */
    fun resetForNewSearch() {
        searchFrom = 0
        // `&&` binds tighter than `||`, so this reads as three alternatives, one per list. For
        // example, an empty new list with mHotPosition = 3 and a non-empty hot list is enough to
        // pass.
        if (ringNewList.isNotEmpty() && mMideaPlayer != null && mNewPosition != -1 || ringHotList.isNotEmpty() && mMideaPlayer != null && mHotPosition != -1 || searchList.isNotEmpty() && mMideaPlayer != null && mSearchPosition != -1) {
            // The event is logged whenever any row was started before, even if nothing is playing
            // now.
            MobclickAgent.onEvent(requireActivity(), "xsyzlxsj_ss")
            if (isPlaying()) {
                pause()
                onCompletion(mMideaPlayer)
            }
        }
    }

    /**
     * First load after initView; toGetData chooses between loading and the no-network view.
     */
    override fun initData() {
        toGetData()
    }

    /**
     * reset() returns the player to idle, so a new source can be set even while another clip is
     * playing. prepareAsync returns at once; isPreparing stays true until mPreparedListener starts
     * playback. Only IOException from setDataSource is caught and printed.
     */
    fun play(audiourl: String?) {
        try {
            mMideaPlayer?.reset()
            mMideaPlayer?.setDataSource(audiourl)
            mMideaPlayer?.prepareAsync()
            isPreparing = true
            mMideaPlayer?.setOnPreparedListener(mPreparedListener)
            mMideaPlayer?.setOnCompletionListener(this)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs when async preparation ends: clears the preparing flag, then starts playback.
     */
    protected val mPreparedListener = MediaPlayer.OnPreparedListener { mp ->
        isPreparing = false
        mMideaPlayer?.start()
    }

    /**
     * True between prepareAsync and onPrepared. During that window pause() returns early, so the
     * clip still starts once it is prepared.
     */
    private fun isPreparing(): Boolean {
        return mMideaPlayer != null && isPreparing
    }

    /**
     * False when there is no player, for example after onDestroyView has released it.
     */
    fun isPlaying(): Boolean {
        if (mMideaPlayer != null && mMideaPlayer!!.isPlaying) {
            return true
        }
        return false
    }

    /**
     * Set by play() and cleared by mPreparedListener.
     */
    private var isPreparing = false

    private var ringListAdapter: WCRingListAdapter? = null

    /**
     * Picks the list and position field that onCompletion and the two title toggles act on; the
     * row click handlers set it.
     */
    private var type: Int = 0 // 0 new_ring, 1 search_ring, 2 hot_ring

    /**
     * Each loader stores the Job of its latest launch here; each launch uses its own
     * CoroutineScope on the main dispatcher.
     */
    private var dataJob: Job? = null
    private var newListJob: Job? = null
    private var searchListJob: Job? = null
    private var rmssListJob: Job? = null
    private var hotListJob: Job? = null

    /**
     * 获取数据
     */
    private fun getData() {
        // Fetches the column layout for one parent id, first page of 20, on the main dispatcher.
        dataJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val params = HashMap<String, Any>().apply {
                    this["a"] = "YOUR_APP_ID"
                    this["id"] = "324821"
                    this["px"] = 0
                    this["ps"] = 20

                    // Random request token: a 36-character UUID string with its four dashes
                    // removed, so 32 hex characters, new on every call.
                    this["tc"] = UUID.randomUUID().toString().replace("-", "")
                }

                val service =
                    WCoomonRetrofitClient(4).service
                val resultsCall = service.getColumnSub(params)
                // When the response has columns, the first column with the banner name supplies
                // the banner items, and the banner is restarted.
                if (resultsCall.data?.cols != null) {
                    resultsCall.data?.cols!!.filter { it.name == "轮播图" }.let {
                        bannerlist = it[0].cols as List<WColumnSutBean.Data.Col>
                        initBanner()
                    }

                    // Each other column's id is compared with four fixed ids and copied into the
                    // matching sub field; ids that match none are ignored.
                    resultsCall.data?.cols!!.filter { it.name != "轮播图" }.forEach {
                        when (it.id) {
                            "310301" -> {
                                this@WCNewRingFragment.subNewId = it.id
                            }

                            "315497" -> {
                                this@WCNewRingFragment.subHotId = it.id
                            }

                            "317133" -> {
                                this@WCNewRingFragment.subDYId = it.id
                            }

                            "317137" -> {
                                this@WCNewRingFragment.subLXId = it.id
                            }
                        }
                    }
                    // Runs only after the sub ids are set, because getDataList sends subNewId and
                    // subHotId as its ids.
                    getDataList()
                }
            } catch (e: Exception) {
                // Failures go to toException, which switches views only for timeouts and TLS
                // handshake errors.
                toException(e)
            }
        }

    }


    private fun getSearchList() {
        // Loads one page of results for searchContent: offset searchFrom * 20, size 20, so page 3
        // asks for items 60 to 79.
        searchListJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val params = HashMap<String, Any>().apply {
                    this["a"] = "YOUR_APP_ID"
                    this["term"] = searchContent.toString()
                    this["px"] = searchFrom * 20
                    this["ps"] = 20

                    this["tc"] = UUID.randomUUID().toString().replace("-", "")
                }
                val service =
                    WCoomonRetrofitClient(4).service
                val children = service.getColumnRingList(params).data?.children
                val refreshLayout2 =
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)
                // Page 0 replaces the results; later pages append. finishRefresh is called on the
                // first page and finishLoadMore on later ones.
                if (searchFrom == 0) {
                    searchList.clear()
                    refreshLayout2?.finishRefresh()
                } else {
                    refreshLayout2?.finishLoadMore()
                }
                // Marks the search as current so the retry button reloads the search.
                status = "search"
                children?.let {
                    searchList.addAll(it)
                }
                // With no results at all, the list is hidden and the wss text shows a no-match
                // message; toRefreshSearchData hides that text again before the next load.
                if (searchList.isEmpty()) {
                    refreshLayout2?.visibility = View.GONE
                    val view = requireView().findViewById<TextView>(R.id.wss)
                    view.text = "模糊搜索没找到合适结果"
                    view.visibility = View.VISIBLE
                }
                newSearchAdapter?.setNewInstance(searchList)
                // The click handler is replaced after every page and always indexes the shared
                // searchList.
                newSearchAdapter?.setOnItemClickListener { _, _, position -> playSearchRow(position) }
            } catch (e: Exception) {
                toException(e)
            }
        }

    }

    /**
     * Handles a tap on search row `position`. The flags of the last rows in all three lists are
     * cleared first, with getOrNull so a -1 index is skipped. isPlaying() checks the player, not
     * this row, so a tap while any clip plays pauses it, and the next tap starts this row.
     */
    fun playSearchRow(position: Int) {
        if (mMideaPlayer != null) {
            ringHotList.getOrNull(mHotPosition)?.isPlaying = false
            hotRingAdapter?.notifyDataSetChanged()
            ringNewList.getOrNull(mNewPosition)?.isPlaying = false
            ringListAdapter?.notifyDataSetChanged()
            searchList.getOrNull(mSearchPosition)?.isPlaying = false

            // Setting type to 1 makes onCompletion and the cancel path act on the search list.
            type = 1
            mSearchPosition = position
            searchList[position].let {
                if (isPlaying()) {
                    pause()
                    // The completion listener is removed on pause so no completion fires; play()
                    // sets it again on the next start.
                    mMideaPlayer?.setOnCompletionListener(null)
                    it.isPlaying = false
                } else {
                    it.isPlaying = true
                    play(it.audiourl)
                }
            }
            newSearchAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only socket timeouts and TLS handshake failures switch to the no-network view. Every other
     * exception from the loaders leaves the screen unchanged.
     */
    fun toException(e: Exception) {
        // All four content containers are hidden, so only the no-network block shows and its retry
        // button is reachable.
        if (e is SocketTimeoutException || e is SSLHandshakeException) {
            requireView().findViewById<SmartRefreshLayout>(R.id.yc1).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility =
                View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
        }
    }

    /**
     * Leaves search mode: the main list shows when online, otherwise the no-network block.
     */
    private fun toCancelSearch() {
        if (isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.yc1).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility =
                View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.yc1).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility =
                View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
        }
        // Emptying the field fires the TextWatcher, which resets searchFrom to 0 and searchContent
        // to "".
        requireView().findViewById<EditText>(R.id.ring_r).setText("")
        toHideSoft()
        // Playback is stopped here only for a search row, and then every search row's flag is
        // cleared, not just the current one.
        if (type == 1) {
            if (isPlaying()) {
                pause()
                searchList.forEach {
                    it.isPlaying = false
                }
                newSearchAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Does nothing while a clip is still preparing or when nothing is playing.
     */
    fun pause() {
        if (isPreparing()) {
            return
        }
        if (!isPlaying()) {
            return
        }
        mMideaPlayer?.pause()
    }

    /**
     * Runs a search for a tapped history entry: fills the field, records the entry again, redraws
     * the history newest-first, pauses playback and loads results.
     */
    private fun ssls(searchContent: String) {
        requireView().findViewById<EditText>(R.id.ring_r)
            .setText(Editable.Factory.getInstance().newEditable(searchContent))
        this.searchContent = searchContent
        searchHiUtils!!.insertHistory(searchContent)
        val historyList = searchHiUtils!!.historyList
        Collections.reverse(historyList)
        searchMPHistoryAdapter?.setNewInstance(historyList)
        searchMPHistoryAdapter?.notifyDataSetChanged()
        status = "history"
        if (isPlaying()) {
            pause()
        }
        toRefreshSearchData()
    }

    /**
     * The pager advances one page every 3000 ms. The runnable posts itself again on each run, so
     * it keeps going until onDestroyView removes it from the handler, or a reload of the columns
     * replaces it.
     */
    private fun initBanner() {
        // Removes the previous runnable before a new one is made, so a column reload does not
        // leave two loops advancing the pager.
        handler.removeCallbacks(run)
        requireView().findViewById<ViewPager>(R.id.vpager).adapter = Myadapter()
        // Starts at page 0; with a count of Integer.MAX_VALUE, the loop keeps raising the index
        // for as long as the runnable keeps running.
        requireView().findViewById<ViewPager>(R.id.vpager).currentItem = 0
        run = object : Runnable {
            override fun run() {
                val currentItem = requireView().findViewById<ViewPager>(R.id.vpager).currentItem
                requireView().findViewById<ViewPager>(R.id.vpager).currentItem = currentItem + 1
                // The delay is 3 * 1000 ms; rescheduling through the field posts the current
                // runnable again.
                handler.postDelayed(this@WCNewRingFragment.run, 3 * 1000.toLong())
            }

        }
        handler.postDelayed(run, 3 * 1000.toLong())
    }

    /**
     * Asks for both storage permissions; RxPermissions emits true only when all of them are
     * granted, and only then does the download start.
     */
    @SuppressLint("CheckResult")
    fun checkAndRequestPermission() {
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { granted ->
                if (granted) {
                    downloadVideo()
                }
            }
    }

    /**
     * Passes the url of the row picked in the dialog to the download extension, with a block that
     * goes on to toRing.
     */
    fun downloadVideo() {
        mAudioBean?.audiourl.download {
            toRing()
        }
    }

    /**
     * The count is Integer.MAX_VALUE so the banner can keep advancing; each page maps back to an
     * entry by modulo. With 5 banners, page 12 shows entry 12 % 5 = 2.
     */
    inner class Myadapter : PagerAdapter() {

        override fun getCount(): Int {
            return Integer.MAX_VALUE
        }

        /**
         * instantiateItem returns the ImageView itself as the page key, so a page matches only its
         * own view.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * The image view is added to the container only when the entry has a non-empty image url;
         * otherwise it is returned without being added.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(requireActivity())
            bannerlist?.let {
                val bannerBean = it[position % it.size]
                val simg = bannerBean.simg

                if (!TextUtils.isEmpty(simg)) {
                    Picasso.get().load(simg)
                        .transform(RoundTransformation(12))
                        .into(imageView)
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    container.addView(imageView)
                }
            }

            return imageView
        }

    }

    /**
     * The banner runnable currently scheduled, replaced by each initBanner call.
     */
    private var run: Runnable? = null
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    private var handler: Handler = Handler()

    /**
     * Clears the playing flag of the row that `type` and its position field point to. It indexes
     * without bounds checks, so the position for the current type must be set. onPause,
     * onHiddenChanged and resetForNewSearch call it by hand after pause(), but only when
     * isPlaying() was true, which means a row was started through play().
     */
    override fun onCompletion(mp: MediaPlayer?) {
        // Logged both for real completions and for the manual calls after a pause.
        LogUtils.e("MediaPlayer onCompletion")
        when (type) {
            0 -> {
                ringNewList[mNewPosition].isPlaying = false
                ringListAdapter?.notifyDataSetChanged()
            }

            1 -> {
                searchList[mSearchPosition].isPlaying = false
                newSearchAdapter?.notifyDataSetChanged()
            }

            2 -> {
                ringHotList[mHotPosition].isPlaying = false
                hotRingAdapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Starts two independent loads at once: the current page of the new list, and page 0 of the
     * hot grid.
     */
    private fun getDataList() {
        //最新铃声
        newListJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val params = HashMap<String, Any>().apply {
                    this["a"] = "YOUR_APP_ID"
                    this["id"] = subNewId.toString()
                    // Offset comes from the page index: from = 1 gives px 20, the second page of
                    // 20.
                    this["px"] = from * 20
                    this["ps"] = 20

                    this["tc"] = UUID.randomUUID().toString().replace("-", "")
                }
                val service =
                    WCoomonRetrofitClient(4).service
                val children = service.getColumnRingList(params).data?.children
                // The main list's refresh layout is the one whose refresh or load-more this page
                // ends.
                val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.yc1)
                // Page 0 clears the list and calls finishRefresh; later pages append and call finishLoadMore.
                if (from == 0) {
                    ringNewList.clear()
                    refreshLayout?.finishRefresh()
                } else {
                    refreshLayout?.finishLoadMore()
                }
                children?.let {
                    ringNewList.addAll(it)
                }
                // The same list instance is handed over on each page, so the adapter shows
                // everything loaded so far.
                ringListAdapter?.setNewInstance(ringNewList)
                // A tap on new row `position` clears the last rows' flags in all three lists,
                // makes this list current with type 0, then starts or pauses through the same
                // toggle as playSearchRow.
                ringListAdapter?.setOnItemClickListener { _, _, position ->
                    if (mMideaPlayer != null) {
                        ringHotList.getOrNull(mHotPosition)?.isPlaying = false
                        hotRingAdapter?.notifyDataSetChanged()
                        searchList.getOrNull(mSearchPosition)?.isPlaying = false
                        newSearchAdapter?.notifyDataSetChanged()
                        ringNewList.getOrNull(mNewPosition)?.isPlaying = false

                        type = 0
                        mNewPosition = position
                        ringNewList[position].let {
                            if (isPlaying()) {
                                pause()
                                it.isPlaying = false
                            } else {
                                it.isPlaying = true
                                play(it.audiourl)
                            }
                        }
                        ringListAdapter?.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                // A failed page still ends the refresh or load-more that asked for it.
                if (from == 0) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.yc1)?.finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.yc1)?.finishLoadMore()
                }
                toException(e)
            }
        }
        //热门推荐
        hotListJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val params = HashMap<String, Any>().apply {
                    this["a"] = "YOUR_APP_ID"
                    this["id"] = subHotId.toString()
                    this["px"] = 0
                    this["ps"] = 20

                    this["tc"] = UUID.randomUUID().toString().replace("-", "")
                }
                val service =
                    WCoomonRetrofitClient(4).service
                val children = service.getColumnRingList(params).data?.children
                // The list is cleared before filling, so each load replaces the hot rows.
                ringHotList.clear()
                children?.let {
                    ringHotList.addAll(it)
                }
                hotRingAdapter?.setNewInstance(ringHotList)
                // A tap on hot row `position` follows the same steps as the new-list handler, with
                // type 2 and mHotPosition.
                hotRingAdapter?.setOnItemClickListener { _, _, position ->
                    if (mMideaPlayer != null) {
                        ringNewList.getOrNull(mNewPosition)?.isPlaying = false
                        ringListAdapter?.notifyDataSetChanged()
                        searchList.getOrNull(mSearchPosition)?.isPlaying = false
                        newSearchAdapter?.notifyDataSetChanged()
                        ringHotList.getOrNull(mHotPosition)?.isPlaying = false

                        type = 2
                        mHotPosition = position
                        ringHotList[position].let {
                            if (isPlaying()) {
                                pause()
                                it.isPlaying = false
                            } else {
                                it.isPlaying = true
                                play(it.audiourl)
                            }
                        }
                        hotRingAdapter?.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                // A failed hot load does not end the main list's refresh; only toException reacts.
                toException(e)
            }
        }
    }

    private fun getRmssList() {
        rmssListJob = CoroutineScope(Dispatchers.Main).launch {
        }
    }


    /**
     * Stores the row so later steps (write-settings check, download, success dialog) know which
     * audio to use, then shows the dialog with its three actions.
     */
    fun toSettingCLorRing(dataBean: WColumnListBean.Data?) {
        mAudioBean = dataBean
        val ringSettingDialog = WCRingSettingDialog(requireActivity(), dataBean)
        ringSettingDialog.setButtonListener(object : WCRingSettingDialog.ButtonListener {
            // Sets the ring through toRing, which first checks the write-settings permission.
            override fun setRing() {
                toRing()
            }

            // Without WRITE_CONTACTS, both contact permissions are requested with the util's code
            // and nothing else happens. With it, singer and title are each passed as a one-item
            // list of pairs with an empty first value, a null becomes "", and the url goes along
            // with ADD_RING_CODE.
            override fun addContact() {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(), Manifest.permission.WRITE_CONTACTS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    //未授权，申请通讯录权限
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(
                            Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.READ_CONTACTS
                        ),
                        WCRingSetSpecificUtil.PERMISSION_RING_SET_CHECK
                    )
                } else {
                    val listPairs1 = ArrayList<Pair<String, String>>().apply {
                        add(
                            Pair(
                                "",
                                dataBean?.singer ?: ""
                            )
                        )
                    }
                    val listPairs2 = ArrayList<Pair<String, String>>().apply {
                        add(
                            Pair(
                                "",
                                dataBean?.title ?: ""
                            )
                        )
                    }
                    WCRingSetSpecificUtil().addReplaceContact(
                        requireContext(),
                        listPairs1,
                        listPairs2, dataBean?.audiourl ?: "",
                        WCRingSetSpecificUtil.ADD_RING_CODE
                    )
                }
            }

            // Same permission gate and arguments as addContact, but it calls setDefaultContact
            // with SET_PERSONAL_RING_CODE.
            override fun setRingPersonal() {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(), Manifest.permission.WRITE_CONTACTS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    //未授权，申请通讯录权限
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(
                            Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.READ_CONTACTS
                        ),
                        WCRingSetSpecificUtil.PERMISSION_RING_SET_CHECK
                    )
                } else {
                    val listPairs1 = ArrayList<Pair<String, String>>().apply {
                        add(
                            Pair(
                                "",
                                dataBean?.singer ?: ""
                            )
                        )
                    }
                    val listPairs2 = ArrayList<Pair<String, String>>().apply {
                        add(
                            Pair(
                                "",
                                dataBean?.title ?: ""
                            )
                        )
                    }
                    WCRingSetSpecificUtil().setDefaultContact(
                        requireContext(),
                        listPairs1,
                        listPairs2, dataBean?.audiourl ?: "",
                        WCRingSetSpecificUtil.SET_PERSONAL_RING_CODE
                    )
                }
            }
        })
        ringSettingDialog.show()
    }

    /**
     * Pausing also clears the row's playing flag through onCompletion, so the list does not show a
     * stale playing row on return.
     */
    override fun onPause() {
        super.onPause()
        LogUtils.e("ringFragment onPause")
        if (isPlaying()) {
            pause()
            onCompletion(mMideaPlayer)
        }
    }

    fun toRing() {
        toRequestRing()
    }

    /*
     * 需要WRITE_SETTINGS权限，未授权时跳转设置页申请
     */
    private fun toRequestRing() {

        // Settings.System.canWrite exists only from API 23, so on earlier versions this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(requireActivity())) {
                toSetRing()
            } else {
                // Opens the system write-settings page for this package; the user's choice comes
                // back through onActivityResult with REQUEST_CODE_GENERAL_SET_RING.
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:" + requireActivity().packageName)
                startActivityForResult(intent, REQUEST_CODE_GENERAL_SET_RING)
            }
        }
    }

    /**
     * Sets the ring from the stored row; fields are null if no row was picked. On success the
     * confirmation dialog is shown.
     */
    private fun toSetRing() {
        WCRingSetUtil.setDefaultRing(
            requireActivity(),
            mAudioBean?.audiourl,
            mAudioBean?.title,
            mAudioBean?.singer,
            object : WCRingSetUtil.Listener {
                override fun onSuccess() {
                    toSetSuccessDialog()
                }
            })
    }

    /**
     * On confirm, stores the local path that toLocalPath gives for the row's url under the
     * "CallShowRing" key.
     */
    private fun toSetSuccessDialog() {
        val settingShowDialog =
            WCSetTingShowDialog(requireActivity())
        settingShowDialog.setSureListener(object : WCSetTingShowDialog.Linstener {
            override fun onClick() {
                MmkvUtil.set("CallShowRing", mAudioBean?.audiourl.toLocalPath())
            }
        })
        settingShowDialog.show()
    }

    /**
     * Dialog variant 1, shown when write-settings access was not granted; its confirm action does
     * nothing.
     */
    private fun toShowPermissionFail() {
        val settingShowDialog =
            WCSetTingShowDialog(requireActivity(), 1)
        settingShowDialog.setSureListener(object :
            WCSetTingShowDialog.Linstener {
            override fun onClick() {
            }
        })
        settingShowDialog.show()
    }

    /**
     * The permission is checked again because the user may have left the settings page without
     * granting it; this request code is only started on API 23 and later.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_GENERAL_SET_RING) {
            if (Settings.System.canWrite(requireActivity())) {
                toSetRing()
            } else {
                toShowPermissionFail()
            }
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view holds focus.
     */
    fun toHideSoft() {
        val view = requireActivity().window.peekDecorView()
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The player is paused if it was playing, then released, as initView makes a new one. Both the
     * banner runnable and any other queued callbacks are removed, so the pager is not touched
     * after the view is gone.
     */
    override fun onDestroyView() {
        if (isPlaying()) { //页面销毁停止音频
            pause()
        }
        mMideaPlayer?.release()
        mMideaPlayer = null

        handler.removeCallbacks(run)
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Hiding the fragment stops playback, clears the row flag and leaves search mode; showing it
     * again does nothing here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.e("ringFragment onHiddenChanged $hidden")
        if (hidden) { //不在最前端界面显示
            if (isPlaying()) {
                pause()
                onCompletion(mMideaPlayer)
            }
            toCancelSearch()
        }
    }

    /**
     * Online, it shows the main list and loads the columns; offline, it shows the no-network
     * block. The toast appears only when isError is true, as the retry button passes.
     */
    private fun toGetData(isError: Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.yc1).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility =
                View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.GONE
            getData()
            getRmssList()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.yc1).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility =
                View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.VISIBLE
            if (isError!!) {
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Used by the main list's pull handlers. If the columns never loaded (subHotId empty), it
     * reloads everything; otherwise it reloads only the two lists.
     */
    private fun toRefreshGetData(isError: Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.yc1).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility =
                View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.GONE
            if (subHotId.isNullOrEmpty()) {
                toGetData()
            } else {
                getDataList()
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.yc1).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility =
                View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.VISIBLE
            // Offline, the pending refresh or load-more is still ended, chosen by the page index,
            // so the pull header or footer stops.
            if (from == 0) {
                requireView().findViewById<SmartRefreshLayout>(R.id.yc1)?.finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.yc1)?.finishLoadMore()
            }
            if (isError!!) {
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Online, it shows the results container and list, hides the history panel and the old
     * no-match text, then launches the imported loadSearchList on the main dispatcher and keeps
     * its Job in searchListJob.
     */
    fun toRefreshSearchData(isError: Boolean? = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.yc1).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility =
                View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility =
                View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)
                ?.visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).visibility =
                View.VISIBLE
            // Hides the no-match text from an earlier empty search before the new results arrive.
            requireView().findViewById<TextView>(R.id.wss).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.GONE
            searchListJob = CoroutineScope(Dispatchers.Main).launch { loadSearchList() }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.yc1).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility =
                View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.VISIBLE
            if (isError!!) {
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
