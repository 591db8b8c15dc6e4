/*
 * The video list reply: a code and entries, each with a nested song and a mutable selected flag.
 */
package com.yk.callshow.microcolor.model

class WCVideoListBean(val code: Int, val data: MutableList<DataDTO>?) {
    class DataDTO(val id: String?, val nm: String?, val url: String?, val pvurl: String?, val song: Song?) {
        var selected = false
    }

    class Song(val name: String?, val singer: String?)
}
