/*
 * The update answer; WCMainActivity shows its versionName and content in a dialog.
 */
package com.yk.callshow.microcolor.model

class WCUpdateBean(val versionCode: Int, val versionName: String?, val content: String?, val url: String?)
