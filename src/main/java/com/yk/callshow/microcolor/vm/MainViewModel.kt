/*
 * Asks the repository for update information off the main thread, then publishes a successful
 * result to updateLiveData for observers; any other result only raises a toast.
 */
package com.yk.callshow.microcolor.vm

import androidx.lifecycle.MutableLiveData
import app.callshow.repository.MainRepository
import com.yk.callshow.microcolor.model.WCResultData
import com.yk.callshow.microcolor.model.WCUpdateBean
import com.yk.callshow.microcolor.model.WCUpdateRequest
import com.yk.callshow.microcolor.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(private val mainRepository: MainRepository) : BaseViewModel() {
    val updateLiveData: MutableLiveData<WCUpdateBean> = MutableLiveData<WCUpdateBean>()

    fun getMainUpdate(body: WCUpdateRequest) = launchUI {
        val result = withContext(Dispatchers.IO) {
            mainRepository.getUpdate(body)
        }
        // Every non-Success result, failures included, shows the same fixed toast, so an error and
        // having no update look alike to the user.
        when (result) {
            is WCResultData.Success -> updateLiveData.value = result.data
            else -> ToastUtils.showShort("您已是最新版本")
        }
    }

}
