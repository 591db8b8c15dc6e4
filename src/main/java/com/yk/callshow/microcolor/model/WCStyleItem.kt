/*
 * A selectable style entry: a resource id and whether it is checked.
 */
package com.yk.callshow.microcolor.model

class WCStyleItem(val resource: Int, var isCheck: Boolean)
