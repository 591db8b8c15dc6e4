package com.yk.callshow.microcolor.model

/**
 * The server's envelope: code 200 means success, message explains any other code.
 */
class WCResponse<T>(val code: Int, val message: String?, val data: T)
