package com.yk.callshow.microcolor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over list: subclasses make a holder and bind one bean to it.
 */
abstract class WCBaseRecAdapter<T, VH : RecyclerView.ViewHolder>(private val list: MutableList<T>?) :
    RecyclerView.Adapter<VH>() {
    lateinit var context: Context
    private var parent: ViewGroup? = null

    abstract fun onCreateHolder(): VH

    abstract fun onHolder(holder: VH?, bean: T?, position: Int)

    /**
     * Inflates layout for a row of the RecyclerView being filled.
     */
    fun getViewByRes(layout: Int): View = LayoutInflater.from(context).inflate(layout, parent, false)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        context = parent.context
        this.parent = parent
        return onCreateHolder()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        onHolder(holder, list?.get(position), position)
    }

    override fun getItemCount(): Int = list?.size ?: 0
}
