/*
 * The outcome of a call: either its data or the exception raised.
 */
package com.yk.callshow.microcolor.model

sealed class WCResultData<out T : Any> {
    data class Success<out T : Any>(val data: T) : WCResultData<T>()
    data class Error(val exception: Exception) : WCResultData<Nothing>()
}
