/*
 * The body of the update check: the installed app's version code.
 */
package com.yk.callshow.microcolor.model

class WCUpdateRequest(val versionCode: Int)
