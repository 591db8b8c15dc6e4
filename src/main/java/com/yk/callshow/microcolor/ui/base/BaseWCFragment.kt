/*
 * Gives fragments the same hooks as BaseWCActivity, run from onViewCreated.
 */
package com.yk.callshow.microcolor.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates setLayoutResId, then calls initView and initData once the view exists.
 */
abstract class BaseWCFragment : Fragment() {
    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(setLayoutResId(), container, false)

    /**
     * Runs each time the view is rebuilt, so one fragment instance can receive these hooks more
     * than once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }
}
