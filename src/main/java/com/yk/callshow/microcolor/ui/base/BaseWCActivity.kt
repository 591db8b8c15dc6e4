/*
 * Runs the layout, view and data hooks in a fixed order, so initView can find views and initData
 * can use what initView set up.
 */
package com.yk.callshow.microcolor.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Sets the layout from setLayoutId, then calls initView and initData.
 */
abstract class BaseWCActivity : FragmentActivity() {
    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
