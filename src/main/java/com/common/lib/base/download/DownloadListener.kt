package com.common.lib.base.download

/**
 * Download callbacks. All but onAlreadyDownload arrive on the download thread.
 */
abstract class DownloadListener {
    open fun onPrepare(task: DownloadTask?) {}
    open fun onStart(task: DownloadTask?) {}
    open fun onDownloading(task: DownloadTask?) {}
    open fun onCompleted(task: DownloadTask?) {}
    open fun onPause(task: DownloadTask?) {}
    open fun onCancel(task: DownloadTask?) {}

    /**
     * e is the HTTP status, or -1 when the connection or the file failed.
     */
    open fun onError(task: DownloadTask?, e: Int) {}

    /**
     * The file is already there: called at once on the caller's thread.
     */
    open fun onAlreadyDownload() {}
}
