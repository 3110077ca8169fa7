/*
 * Two parameterless queries, getUnRead with a String result and updateApp with an AppBean result.
 * Both go through the base class executeQuietly on one fixed server address.
 */
package yhpc.com.autobotostech.common.http.datasource

import yhpc.com.autobotostech.api.ApiService
import yhpc.com.autobotostech.common.bean.AppBean
import yhpc.com.autobotostech.http.BaseRemoteDataSource
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.http.RequestCallback

class NoticeDataSource(baseViewModelEvent: IBaseViewModelEvent) :
    BaseRemoteDataSource(baseViewModelEvent) {

    fun getUnRead(
        callback: RequestCallback<String>
    ) {
        executeQuietly(
            getService(ApiService::class.java, "https://app-server.example:8000").getUnRead(),
            callback
        )
    }

    /**
     * The method name differs from the service method it calls, updateApp, so search for both when
     * tracing it.
     */
    fun getUpdateApp(callback: RequestCallback<AppBean>) {
        executeQuietly(
            getService(ApiService::class.java, "https://app-server.example:8000").updateApp(),
            callback
        )
    }
}
