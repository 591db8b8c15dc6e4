/*
 * Sends a feedback bean through the repository on the IO dispatcher, then publishes the returned
 * string to feedbackLiveData for observers.
 */
package com.yk.callshow.microcolor.vm

import androidx.lifecycle.MutableLiveData
import app.callshow.repository.FeedbackRepository
import com.yk.callshow.microcolor.model.WCFeedbackBean
import com.yk.callshow.microcolor.model.WCResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedbackLiveData: MutableLiveData<String> = MutableLiveData<String>()

    fun getFeedback(bean: WCFeedbackBean) = launchUI {
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        // Execution is back on viewModelScope's main dispatcher here, so value can be set
        // directly; only Success updates the LiveData, and any other result is dropped without
        // notice.
        when (result) {
            is WCResultData.Success -> feedbackLiveData.value = result.data
            else -> {}
        }
    }
}
