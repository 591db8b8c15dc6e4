/*
 * Reads and writes the call-show history as one Gson JSON array in MmkvUtil, rebuilding and saving
 * the whole list on each insert.
 */
package com.yk.callshow.microcolor.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yk.callshow.microcolor.model.WCVideoListBean

/**
 * The videos set as call show, newest first, kept across launches under "CallShowHistory".
 */
object ShowResultUtils {
    private const val KEY = "CallShowHistory"

    fun getHistoryList(): MutableList<WCVideoListBean.DataDTO> {
        val json = MmkvUtil.getString(KEY) ?: return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<WCVideoListBean.DataDTO>>() {}.type)
    }

    fun insertHistory(video: WCVideoListBean.DataDTO) {
        val list = getHistoryList()
        // Index 0 keeps the list newest first, and a video inserted twice is listed twice.
        list.add(0, video)
        MmkvUtil.set(KEY, Gson().toJson(list))
    }
}
