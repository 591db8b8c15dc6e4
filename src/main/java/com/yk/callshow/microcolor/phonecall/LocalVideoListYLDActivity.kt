/*
 * Lists the video files that lie directly in the public Movies folder, sorted by path, in a
 * WCSmsAdapter. A tap stores that path with MmkvUtil and closes with RESULT_OK. The caller
 * therefore reads the pick from storage, not from the result intent.
 */
package com.yk.callshow.microcolor.phonecall

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.adapter.WCSmsAdapter
import com.yk.callshow.microcolor.ui.base.BaseWCActivity
import com.yk.callshow.microcolor.util.MmkvUtil

/**
 * The video files in the public Movies folder; a pick becomes "CallPhoneVideo" and returns
 * RESULT_OK.
 */
class LocalVideoListYLDActivity : BaseWCActivity() {
    override fun setLayoutId(): Int = R.layout.activity_wc_list

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title_bar).setText(R.string.mine_set_local)
    }

    override fun initData() {
        val movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        // listFiles returns null when the folder is missing or unreadable; orEmpty then gives an
        // empty list and the empty text shows. "Clip.MP4" passes because the extension is
        // lowercased, but "a.mov" does not.
        val videos = movies.listFiles { file -> file.isFile && file.extension.lowercase() in VIDEO_TYPES }
            .orEmpty().map { it.path }.sorted().toMutableList()
        val empty = findViewById<TextView>(R.id.tv_empty)
        empty.setText(R.string.local_video_empty)
        empty.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
        val adapter = WCSmsAdapter()
        adapter.setNewInstance(videos)
        adapter.setOnItemClickListener { _, _, position ->
            MmkvUtil.set("CallPhoneVideo", videos[position])
            setResult(RESULT_OK)
            finish()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rcv_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    companion object {
        /**
         * These are compared with a lowercased extension, so every entry must be lowercase.
         */
        private val VIDEO_TYPES = listOf("mp4", "3gp", "mkv", "webm")
    }
}
