package com.yk.callshow.microcolor.model

/**
 * An EventBus message; the text says what happened, e.g. "setCallPhone".
 */
class WCMessageWrap private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String) = WCMessageWrap(message)
    }
}
