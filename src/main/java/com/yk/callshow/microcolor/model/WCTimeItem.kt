/*
 * A selectable time entry: the time value and whether it is checked.
 */
package com.yk.callshow.microcolor.model

class WCTimeItem(val time: Int, var isCheck: Boolean)
