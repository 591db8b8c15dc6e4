/*
 * Keeps both fragments added to one container and switches tabs by hiding one and showing the
 * other, so each keeps its views and state. The tab highlight follows whether the mine fragment is
 * hidden, and this still holds after recreation. initData observes the update LiveData first, then
 * asks MainViewModel to check using the installed version code.
 */
package com.yk.callshow.microcolor.ui

import android.app.AlertDialog
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.callshow.repository.MainRepository
import app.callshow.repository.RemoteDataSource
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WCUpdateRequest
import com.yk.callshow.microcolor.ui.base.BaseWCActivity
import com.yk.callshow.microcolor.ui.mine.WCMineFragment
import com.yk.callshow.microcolor.ui.ring.WCNewRingFragment
import com.yk.callshow.microcolor.vm.MainViewModel

/**
 * The launcher: the ring and mine screens behind a two-tab bar, and one update check.
 */
class WCMainActivity : BaseWCActivity() {
    private lateinit var ringFragment: Fragment
    private lateinit var mineFragment: Fragment

    /**
     * Lazy, so it is built on first use in initData; ViewModelProvider returns the same instance
     * after a configuration change.
     */
    private val mainViewModel by lazy {
        ViewModelProvider(this, viewModelFactory {
            initializer { MainViewModel(MainRepository(RemoteDataSource())) }
        })[MainViewModel::class.java]
    }

    override fun setLayoutId(): Int = R.layout.activity_wc_main

    override fun initView(savedInstanceState: Bundle?) {
        val manager = supportFragmentManager
        // After recreation the FragmentManager has already restored both fragments under these
        // tags, and reusing them avoids a second copy.
        ringFragment = manager.findFragmentByTag("ring") ?: WCNewRingFragment()
        mineFragment = manager.findFragmentByTag("mine") ?: WCMineFragment()
        // Only the first creation adds the fragments, because adding restored fragments again
        // would throw. commitNow makes isHidden correct for the tab setup just below.
        if (savedInstanceState == null) {
            manager.beginTransaction()
                .add(R.id.fl_main, ringFragment, "ring")
                .add(R.id.fl_main, mineFragment, "mine")
                .hide(mineFragment)
                .commitNow()
        }
        val ringTab = findViewById<TextView>(R.id.tv_tab_ring)
        val mineTab = findViewById<TextView>(R.id.tv_tab_mine)
        // If mine was shown before a rotation, it is restored unhidden, so the mine tab is
        // selected.
        ringTab.isSelected = mineFragment.isHidden
        mineTab.isSelected = !mineFragment.isHidden
        ringTab.setOnClickListener { showTab(ringFragment, mineFragment, ringTab, mineTab) }
        mineTab.setOnClickListener { showTab(mineFragment, ringFragment, mineTab, ringTab) }
    }

    private fun showTab(show: Fragment, hide: Fragment, showTab: TextView, hideTab: TextView) {
        supportFragmentManager.beginTransaction().hide(hide).show(show).commit()
        showTab.isSelected = true
        hideTab.isSelected = false
    }

    override fun initData() {
        mainViewModel.updateLiveData.observe(this) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_title, it.versionName))
                .setMessage(it.content)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
        // getLongVersionCode puts any major part in the high 32 bits, and toInt keeps the low 32
        // bits, which are the plain versionCode.
        val info = packageManager.getPackageInfo(packageName, 0)
        mainViewModel.getMainUpdate(WCUpdateRequest(PackageInfoCompat.getLongVersionCode(info).toInt()))
    }
}
