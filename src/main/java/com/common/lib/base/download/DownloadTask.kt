/*
 * Counts a download's bytes and turns them into a percentage, 0.0 while the total is unknown.
 */
package com.common.lib.base.download

class DownloadTask {
    var total: Long = 0
    var done: Long = 0

    fun progressPercent(): Double = if (total > 0) done * 100.0 / total else 0.0
}
