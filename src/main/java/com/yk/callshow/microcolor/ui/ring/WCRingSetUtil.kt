/*
 * Makes a downloaded ring the phone's default ringtone. The file at url's local path is copied
 * into a new media store audio entry under Ringtones. That entry's URI is then set as the default,
 * and the listener is told last.
 */
package com.yk.callshow.microcolor.ui.ring

import android.app.Activity
import android.content.ContentValues
import android.media.RingtoneManager
import android.os.Environment
import android.provider.MediaStore
import com.common.lib.core.download.download
import com.common.lib.core.download.toLocalPath
import java.io.File

object WCRingSetUtil {
    interface Listener {
        fun onSuccess()
    }

    /**
     * Downloads the ring at url, copies it into the media store's Ringtones as a ringtone titled
     * name by desc, makes that the default ringtone, then calls onSuccess.
     */
    fun setDefaultRing(activity: Activity, url: String?, name: String?, desc: String?, listener: Listener) {
        url.download {
            val file = File(url.toLocalPath())
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            // RELATIVE_PATH is a media store column from Android 10 on, and it places the entry in
            // the shared Ringtones folder.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES)
            values.put(MediaStore.MediaColumns.TITLE, name)
            values.put(MediaStore.Audio.AudioColumns.ARTIST, desc)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
            val resolver = activity.contentResolver
            val uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)!!
            resolver.openOutputStream(uri)!!.use { output -> file.inputStream().use { it.copyTo(output) } }
            // Changing the default ringtone needs permission to write system settings; without it
            // this call throws before onSuccess.
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri)
            listener.onSuccess()
        }
    }
}
