/*
 * Base RecyclerView holder; passing a null view throws in the constructor.
 */
package com.yk.callshow.microcolor.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class WCBaseRecViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)
