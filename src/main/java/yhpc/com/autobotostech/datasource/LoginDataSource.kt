/*
 * Sends a login request through execute with the caller's callback, using an ApiService built for
 * the fixed base address.
 */
package yhpc.com.autobotostech.datasource

import yhpc.com.autobotostech.api.ApiService
import yhpc.com.autobotostech.common.bean.LoginBean
import yhpc.com.autobotostech.http.BaseRemoteDataSource
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.http.RequestCallback

class LoginDataSource(baseViewModelEvent: IBaseViewModelEvent) : BaseRemoteDataSource(baseViewModelEvent) {

    //登录
    fun login(userName: String, password: String, deviceToken: String, callback: RequestCallback<LoginBean>) {
        // The third login argument is always the literal 1; the other three arguments pass through
        // unchanged.
        execute(
            getService(ApiService::class.java,"https://www.api-server.example:8000").login(userName, password, 1, deviceToken),
            callback
        )
    }

}
