/*
 * Sends one evaluation request, with id and type in the call and body as the payload, through the
 * base class executeQuietly. The NoNetworkCallback is typed Any, so no response shape is assumed
 * here.
 */
package yhpc.com.autobotostech.common.http.datasource

import okhttp3.RequestBody

import yhpc.com.autobotostech.api.ApiService
import yhpc.com.autobotostech.http.BaseRemoteDataSource
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.http.NoNetworkCallback

class EvaluateDataRemoteDataSource(baseViewModelEvent: IBaseViewModelEvent) :
    BaseRemoteDataSource(baseViewModelEvent) {

    fun evaluate(id: Int, type: Int, body: RequestBody, callback: NoNetworkCallback<Any>) {
        executeQuietly(getService(ApiService::class.java, "https://app-server.example:8000").evaluate(id, type, body), callback)
    }


}
