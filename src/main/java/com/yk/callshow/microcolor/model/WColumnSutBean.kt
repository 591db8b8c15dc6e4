/*
 * The column tree reply: cols nest recursively, each level with its own id, name, simg and
 * selection flag.
 */
package com.yk.callshow.microcolor.model

class WColumnSutBean(val code: Int, val data: Data?) {
    class Data(val id: String?, val name: String?, val cols: List<Col>?) {
        class Col(val id: String?, val name: String?, val simg: String?, val cols: List<Col>?) {
            var isSelected = false
        }
    }
}
