package com.yk.callshow.microcolor.ui.ring

import android.app.Activity
import android.content.ContentValues
import android.media.RingtoneManager
import android.provider.MediaStore
import com.common.lib.core.download.download
import com.common.lib.core.download.toLocalPath

object WCRingSetUtil {
    interface Listener {
        fun onSuccess()
    }

    /**
     * Downloads the ring at url, adds it to the media store as a ringtone titled name by desc,
     * makes it the default ringtone, then calls onSuccess.
     */
    fun setDefaultRing(activity: Activity, url: String?, name: String?, desc: String?, listener: Listener) {
        url.download {
            val path = url.toLocalPath()
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DATA, path)
            values.put(MediaStore.MediaColumns.TITLE, name)
            values.put(MediaStore.Audio.AudioColumns.ARTIST, desc)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
            val uri = activity.contentResolver.insert(MediaStore.Audio.Media.getContentUriForPath(path)!!, values)
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri)
            listener.onSuccess()
        }
    }
}
