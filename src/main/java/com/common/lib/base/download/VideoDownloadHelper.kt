package com.common.lib.base.download

import com.yk.callshow.microcolor.WCApplication
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object VideoDownloadHelper {
    fun getVideoPath(url: String?): String = localFile("video", url, "")

    /**
     * Where the audio extracted from the video at url goes.
     */
    fun getRingPath(url: String?): String = localFile("ring", url, ".m4a")

    fun download(url: String?, listener: DownloadListener) = downloadTo(url, getVideoPath(url), listener)

    /**
     * Downloads url to path on a new thread, through a .part file of its own, so a broken
     * download leaves no file and two downloads of one url do not mix.
     */
    fun downloadTo(url: String?, path: String, listener: DownloadListener) {
        if (File(path).exists()) {
            listener.onAlreadyDownload()
            return
        }
        val task = DownloadTask()
        thread {
            listener.onPrepare(task)
            val part = File("$path.${System.nanoTime()}.part")
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    listener.onError(task, connection.responseCode)
                    return@thread
                }
                task.total = connection.contentLengthLong
                listener.onStart(task)
                part.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var read = input.read(buffer)
                        while (read >= 0) {
                            output.write(buffer, 0, read)
                            task.done += read
                            listener.onDownloading(task)
                            read = input.read(buffer)
                        }
                    }
                }
                part.renameTo(File(path))
                listener.onCompleted(task)
            } catch (e: Exception) {
                part.delete()
                listener.onError(task, -1)
            }
        }
    }

    /**
     * A file in the app's dir folder, named by the url's hash and last segment, plus suffix.
     */
    fun localFile(dir: String, url: String?, suffix: String): String {
        val name = url.orEmpty().substringAfterLast('/').substringBefore('?')
        return File(WCApplication.context.getExternalFilesDir(dir), Integer.toHexString(url.hashCode()) + "_$name$suffix").path
    }
}
