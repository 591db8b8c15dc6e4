// Stand-in for the sign-in gate: the real one asks the user to sign in first; this runs the action.
package com.common.lib.util.ext

import android.app.Activity

fun Activity.requireLogin(block: () -> Unit) {
    block()
}
