/*
 * Calls the network service for update status and feedback submission and turns each response into
 * a WCResultData. A response becomes Success holding its data, or Error wrapping an IOException
 * that carries the response message. The repositories use the feedback and getUpdateStatus entry
 * points, which run these calls inside safeApiCall.
 */
package app.callshow.repository

import com.yk.callshow.microcolor.api.WCoomonRetrofitClient
import com.yk.callshow.microcolor.model.WCFeedbackBean
import com.yk.callshow.microcolor.model.WCResultData
import com.yk.callshow.microcolor.model.WCUpdateBean
import com.yk.callshow.microcolor.model.WCUpdateRequest
import com.yk.callshow.microcolor.util.safeApiCall
import java.io.IOException

class RemoteDataSource {

    suspend fun updateStatus(request: WCUpdateRequest): WCResultData<WCUpdateBean> {
        val response = WCoomonRetrofitClient(2)
            .service
            .getUpdate(request)
        // Only a code of exactly 200 counts as success; any other code, such as 404, produces
        // Error.
        return if (response.code == 200) {
            WCResultData.Success(response.data)
        } else {
            WCResultData.Error(IOException("Failed to ${response.message}"))
        }
    }


    suspend fun requestFeedback(bean: WCFeedbackBean): WCResultData<String> {
        val response = WCoomonRetrofitClient(2).service.getFeedResult(bean)
        return if (response.code == 200) {
            WCResultData.Success(response.data)
        } else {
            WCResultData.Error(IOException("Failed to get feedback${response.message}"))

        }
    }

    /**
     * Both repositories call this wrapped form rather than requestFeedback directly.
     */
    suspend fun feedback(bean: WCFeedbackBean) = safeApiCall {
        requestFeedback(bean)
    }

    suspend fun getUpdateStatus(request: WCUpdateRequest) = safeApiCall {
        updateStatus(request)
    }


}
