/*
 * Handles the keyboard search action on the ring_r field. With text present, it hides the
 * keyboard, stores the trimmed query, adds it to search history, refreshes the history list,
 * resets search state, pauses playback and starts a new search. Other IME actions return false so
 * default handling runs. An empty field shows a toast and also returns false.
 */
package com.yk.callshow.microcolor.ui.ring

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.yk.callshow.microcolor.R
import com.common.base.ui.ext.runWithActivity
import java.util.Collections

class SearchEditorActionListener(private val fragment: WCNewRingFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when {
            actionId != EditorInfo.IME_ACTION_SEARCH -> false

            // The check uses untrimmed text, so input of only spaces enters this branch, trims to
            // empty, skips the search block and still returns true.
            fragment.requireView().findViewById<EditText>(R.id.ring_r).text.isNotEmpty() -> {
                fragment.toHideSoft()
                fragment.searchContent = fragment.requireView().findViewById<EditText>(R.id.ring_r).text.toString().trim()
                fragment.requireView().findViewById<EditText>(R.id.ring_r).setSelection(
                    fragment.requireView().findViewById<EditText>(R.id.ring_r).text.length
                )

                if (!TextUtils.isEmpty(fragment.searchContent)) {
                    fragment.requireActivity().runWithActivity {
                        // Each !! throws if searchHiUtils or searchContent is null. The query is
                        // inserted before the history list is read.
                        fragment.searchHiUtils!!.insertHistory(fragment.searchContent!!)
                        val historyList = fragment.searchHiUtils!!.getHistoryList()
                        if (historyList.isNotEmpty()) {
                            fragment.requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.VISIBLE

                            // Reverses the list in place before the adapter gets it, so [a, b, c]
                            // is shown as [c, b, a].
                            Collections.reverse(historyList)

                            fragment.searchMPHistoryAdapter?.setNewInstance(historyList)
                            fragment.searchMPHistoryAdapter?.notifyDataSetChanged()

                            fragment.requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).adapter = fragment.searchMPHistoryAdapter
                        } else {
                            fragment.requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.GONE
                        }
                        // status is set and search state is reset before toRefreshSearchData runs,
                        // so the refresh sees both.
                        fragment.status = "editText"
                        fragment.resetForNewSearch()
                        if (fragment.isPlaying()) {
                            fragment.pause()
                        }
                        fragment.toRefreshSearchData()
                    }
                }

                true
            }
            else -> {
                Toast.makeText(fragment.requireContext(), "搜索内容不能为空！", Toast.LENGTH_SHORT).show()
                false
            }
        }
    }
}
