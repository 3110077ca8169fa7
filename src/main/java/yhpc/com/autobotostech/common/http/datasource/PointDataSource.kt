/*
 * Wraps four point endpoints of ApiService. Each method asks getService for an ApiService bound to
 * the same fixed base address on every call, builds the call from its arguments and passes it with
 * the caller's callback to the base class. Only getPointDetail goes through execute; the other
 * three go through executeQuietly, whose handling BaseRemoteDataSource decides.
 */
package yhpc.com.autobotostech.common.http.datasource

import okhttp3.RequestBody
import yhpc.com.autobotostech.api.ApiService
import yhpc.com.autobotostech.common.bean.BannerBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.bean.PointLisBean
import yhpc.com.autobotostech.common.bean.PointResponseBean
import yhpc.com.autobotostech.http.BaseRemoteDataSource
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.http.NoNetworkCallback
import yhpc.com.autobotostech.http.RequestCallback

class PointDataSource(baseViewModelEvent: IBaseViewModelEvent) : BaseRemoteDataSource(baseViewModelEvent) {

    //点位列表
    fun getPointList(callback: RequestCallback<List<PointLisBean>>) {
        executeQuietly(
            getService(ApiService::class.java,"https://www.api-server.example:8000").getPointList(),
            callback
        )
    }

    //获取点位详情
    fun getPointDetail(id:Int,callback: RequestCallback<PointDetailBean>) {
        execute(
            getService(ApiService::class.java,"https://www.api-server.example:8000").getPointDetail(id),
            callback
        )
    }

    //提交点位巡查记录
    fun subPointData(id:Int,body:RequestBody,callback: NoNetworkCallback<List<PointResponseBean>>) {
        // Unlike the other methods, this one takes a NoNetworkCallback. The caller builds the
        // RequestBody, so its encoding is decided there.
        executeQuietly(
            getService(ApiService::class.java,"https://www.api-server.example:8000").subPointData(id,body),
            callback
        )
    }

    fun getBanner(type:Int,callback: RequestCallback<List<BannerBean>>){
        executeQuietly(
            getService(ApiService::class.java,"https://www.api-server.example:8000").getBanner(type),
            callback
        )
    }

}
