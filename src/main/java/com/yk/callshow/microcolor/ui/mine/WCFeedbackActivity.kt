/*
 * A tap on submit reads both fields and passes them to FeedbackViewModel. Whatever
 * feedbackLiveData then emits is shown as a toast.
 */
package com.yk.callshow.microcolor.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.callshow.repository.FeedbackRepository
import app.callshow.repository.RemoteDataSource
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.model.WCFeedbackBean
import com.yk.callshow.microcolor.ui.base.BaseWCActivity
import com.yk.callshow.microcolor.util.ToastUtils
import com.yk.callshow.microcolor.vm.FeedbackViewModel

/**
 * Sends the feedback and shows the server's answer.
 */
class WCFeedbackActivity : BaseWCActivity() {
    /**
     * Lazy, built when initData first observes it; the factory wires the repository to a
     * RemoteDataSource.
     */
    private val feedbackViewModel by lazy {
        ViewModelProvider(this, viewModelFactory {
            initializer { FeedbackViewModel(FeedbackRepository(RemoteDataSource())) }
        })[FeedbackViewModel::class.java]
    }

    override fun setLayoutId(): Int = R.layout.activity_wc_feedback

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title_bar).setText(R.string.mine_feedback)
        // Both fields are read at tap time as typed, empty strings included, and nothing here
        // checks them before sending.
        findViewById<TextView>(R.id.tv_feedback_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_feedback_content).text.toString()
            val contact = findViewById<EditText>(R.id.et_feedback_contact).text.toString()
            // Each tap sends one more request.
            feedbackViewModel.getFeedback(WCFeedbackBean(content, contact))
        }
    }

    override fun initData() {
        // Registered in onCreate, before any tap can send a request, so no answer is missed.
        feedbackViewModel.feedbackLiveData.observe(this) { ToastUtils.showShort(it) }
    }
}
