/*
 * A column's reply: its rings sit under data.children, and isPlaying is mutable state kept for
 * each row.
 */
package com.yk.callshow.microcolor.model

class WColumnListBean(val code: Int, val data: Column?) {
    class Column(val id: String?, val children: MutableList<Data>?)

    class Data(
        val id: String?,
        val title: String?,
        val singer: String?,
        val aword: String?,
        val imgurl: String?,
        val audiourl: String?
    ) {
        var isPlaying = false
    }
}
