/*
 * WCTextActivity sets the title from its constructor and fills the text view from text() in
 * initView; its subclasses only supply the title and the text. initData does nothing by default,
 * and WCProtectActivity overrides it to add a settings button.
 */
package com.yk.callshow.microcolor.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.ui.base.BaseWCActivity

/**
 * A titled text page: the screens of the mine page that only tell something.
 */
abstract class WCTextActivity(private val title: Int) : BaseWCActivity() {
    override fun setLayoutId(): Int = R.layout.activity_wc_text

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title_bar).setText(title)
        // text() runs during onCreate, when getString and packageManager can already be used.
        findViewById<TextView>(R.id.tv_text).text = text()
    }

    override fun initData() {
    }

    abstract fun text(): String
}

class WCAboutUsActivity : WCTextActivity(R.string.mine_about) {
    /**
     * about_text is formatted with the app name and the installed versionName.
     */
    override fun text(): String =
        getString(R.string.about_text, getString(R.string.app_name), packageManager.getPackageInfo(packageName, 0).versionName)
}

class WCContactActivity : WCTextActivity(R.string.mine_contact) {
    override fun text(): String = getString(R.string.contact_text)
}

/**
 * What the call show needs allowed, with a button to the app's system settings page.
 */
class WCProtectActivity : WCTextActivity(R.string.mine_setting) {
    override fun text(): String = getString(R.string.protect_text)

    /**
     * Runs after initView, so the text is in place before the button appears.
     */
    override fun initData() {
        val action = findViewById<TextView>(R.id.tv_text_action)
        action.setText(R.string.go_setting)
        action.visibility = View.VISIBLE
        action.setOnClickListener {
            // The package: URI makes the settings page open on this app.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        }
    }
}
