/*
 * Fetches one page of ring search results for the fragment's searchContent and shows them in
 * re_ring_sslb. When searchFrom is 0, the call ends a pull-to-refresh and replaces searchList; any
 * other value ends a load-more and appends to searchList. A page with fewer than 20 items turns
 * load-more off. Any exception, including one from the request or a null assertion, still ends the
 * refresh indicator and goes to toException.
 */
package com.yk.callshow.microcolor.ui.ring

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.api.WCoomonRetrofitClient
import com.yk.callshow.microcolor.util.LogUtils
import java.util.UUID

suspend fun WCNewRingFragment.getSearchList() {
    try {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.re_ring_sslb)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        val params = HashMap<String, Any>()
        params["a"] = "YOUR_APP_KEY"
        params["w"] = searchContent!!
        params["px"] = searchFrom
        params["ps"] = 20
        // tc is a new random UUID with its four hyphens removed, giving 32 hex characters on every
        // request.
        params["tc"] = UUID.randomUUID().toString().replace("-", "")

        val listData =
            WCoomonRetrofitClient(4).service.getSearchLbList(params)

        val refreshLayout =
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)
        // searchFrom 0 is the first page
        if (searchFrom == 0) {
            // The indicator is finished before the result is inspected, so it also stops for empty
            // results.
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
        // Null data on a later page skips this branch and throws at the !! below, and the catch
        // handles it.
        if (searchFrom == 0 && listData.data == null) {
            refreshLayout?.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            val wss = requireView().findViewById<TextView>(R.id.wss)
            wss.visibility = View.VISIBLE
            wss.text = "未搜索到${searchContent}铃声"
        } else {
            LogUtils.e("get search list ${listData.data?.size}")
            val rings = listData.data!!
            // A page shorter than 20 items is the last one
            if (rings.size < 20) {
                refreshLayout?.setEnableLoadMore(false)
            } else {
                refreshLayout?.setEnableLoadMore(true)
            }
            if (searchFrom == 0) {
                searchList = rings
                newSearchAdapter?.setNewInstance(searchList)
            } else {
                searchList.addAll(rings)
                newSearchAdapter?.setList(searchList)
            }
            // Both listeners are set again after every page. A tap plays the tapped row through
            // playSearchRow.
            newSearchAdapter?.setButtonListener(SearchListButtonListener(this@getSearchList))
            newSearchAdapter?.setOnItemClickListener { _, _, position -> playSearchRow(position) }
        }
    } catch (e: Exception) {
        val refreshLayout =
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)
        if (searchFrom == 0) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
        toException(e)
    }
}
