// Stand-in for the ad gate: the real one may show an ad before the action; this runs it at once.
package com.common.base.ui.ext

import android.app.Activity

fun Activity.runWithActivity(block: () -> Unit) {
    block()
}
