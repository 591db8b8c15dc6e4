/*
 * Wraps one private preferences file reached through the application context, so any code can use
 * it once the app is created.
 */
package com.yk.callshow.microcolor.util

import android.content.Context
import com.yk.callshow.microcolor.WCApplication

/**
 * Key-value settings kept across launches (SharedPreferences, as MMKV has no JVM build).
 */
object MmkvUtil {
    private val prefs
        get() = WCApplication.context.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            // null deletes the key, and any other type, such as a Float or a JSON string, is saved
            // as its toString().
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun getString(key: String): String? = prefs.getString(key, null)
}
