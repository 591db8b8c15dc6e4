/*
 * Retrofit endpoints declared as suspend functions. Update and feedback send JSON bodies, and the
 * ring and video calls take query maps. Some answers come inside the WCResponse envelope, while
 * others are beans that carry their own code.
 */
package com.yk.callshow.microcolor.api

import com.yk.callshow.microcolor.model.WCFeedbackBean
import com.yk.callshow.microcolor.model.WCResponse
import com.yk.callshow.microcolor.model.WCUpdateBean
import com.yk.callshow.microcolor.model.WCUpdateRequest
import com.yk.callshow.microcolor.model.WCVideoListBean
import com.yk.callshow.microcolor.model.WColumnListBean
import com.yk.callshow.microcolor.model.WColumnSutBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface WCApiService {
    @POST("api/update")
    suspend fun getUpdate(@Body request: WCUpdateRequest): WCResponse<WCUpdateBean>

    @POST("api/feedback")
    suspend fun getFeedResult(@Body bean: WCFeedbackBean): WCResponse<String>

    @GET("ring/column")
    suspend fun getColumnSub(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): WColumnSutBean

    @GET("ring/list")
    suspend fun getColumnRingList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): WColumnListBean

    @GET("ring/search")
    suspend fun getSearchLbList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): WCResponse<MutableList<WColumnListBean.Data>?>

    @GET("video/list")
    suspend fun getVideoList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): WCVideoListBean
}
