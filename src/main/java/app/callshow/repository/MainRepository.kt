/*
 * Fetches update status by forwarding an update request to the remote data source, returning its
 * WCResultData result directly without extra handling.
 */
package app.callshow.repository

import com.yk.callshow.microcolor.model.WCResultData
import com.yk.callshow.microcolor.model.WCUpdateBean
import com.yk.callshow.microcolor.model.WCUpdateRequest

class MainRepository(
    private val remoteDataSource: RemoteDataSource,
) {
    suspend fun getUpdate(request: WCUpdateRequest): WCResultData<WCUpdateBean> {
        return remoteDataSource.getUpdateStatus(request)
    }

}
