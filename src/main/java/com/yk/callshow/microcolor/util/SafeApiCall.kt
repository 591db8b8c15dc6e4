package com.yk.callshow.microcolor.util

import com.yk.callshow.microcolor.model.WCResultData
import java.io.IOException

/**
 * Runs the request; an exception it throws (no network, a bad answer) becomes an Error.
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> WCResultData<T>): WCResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        WCResultData.Error(IOException(e.message, e))
    }
}
