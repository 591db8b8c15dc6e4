/*
 * Passes a feedback bean to the remote data source's feedback call and returns its WCResultData
 * result unchanged.
 */
package app.callshow.repository

import com.yk.callshow.microcolor.model.WCFeedbackBean
import com.yk.callshow.microcolor.model.WCResultData

class FeedbackRepository(
    private val feedbackRemoteDataSource: RemoteDataSource,
) {


    suspend fun feedback(bean: WCFeedbackBean): WCResultData<String> {
        return feedbackRemoteDataSource.feedback(bean)
    }


}
