package com.common.lib.core.download

import android.os.Handler
import android.os.Looper
import com.common.lib.base.download.DownloadListener
import com.common.lib.base.download.DownloadTask
import com.common.lib.base.download.VideoDownloadHelper
import com.yk.callshow.microcolor.util.ToastUtils

/**
 * Where the ring at this url is kept once downloaded.
 */
fun String?.toLocalPath(): String = VideoDownloadHelper.localFile("ring", this, "")

/**
 * Downloads the ring at this url to toLocalPath(), then runs block on the main thread (at once
 * when it is already there). A failed download shows a toast and does not run block.
 */
fun String?.download(block: () -> Unit) {
    val main = Handler(Looper.getMainLooper())
    VideoDownloadHelper.downloadTo(this, toLocalPath(), object : DownloadListener() {
        override fun onCompleted(task: DownloadTask?) {
            main.post(block)
        }

        override fun onAlreadyDownload() {
            block()
        }

        override fun onError(task: DownloadTask?, e: Int) {
            main.post { ToastUtils.showShort("下载失败") }
        }
    })
}
