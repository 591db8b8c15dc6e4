// Stand-in for the ad gates before an action or a video action: each runs the block at once.
package com.common.lib.base.action

import android.app.Activity

object ActionRunner {
    fun runAction(activity: Activity, block: () -> Unit) {
        block()
    }

    fun runVideoAction(activity: Activity, block: () -> Unit) {
        block()
    }
}
