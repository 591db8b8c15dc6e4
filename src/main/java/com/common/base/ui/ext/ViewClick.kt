/*
 * Helpers that run a block on each click of a view, replacing any earlier click listener.
 */
package com.common.base.ui.ext

import android.view.View

fun View.onViewClick(block: () -> Unit) {
    setOnClickListener { block() }
}

fun click(view: View, block: () -> Unit) {
    view.onViewClick(block)
}
