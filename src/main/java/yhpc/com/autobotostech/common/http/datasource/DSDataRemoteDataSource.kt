/*
 * Each method gets an ApiService proxy from the base class getService for one fixed server address
 * and calls one endpoint. It then hands the resulting call and the caller's callback to the base
 * class execute or executeQuietly, which deliver the typed result. The IBaseViewModelEvent given
 * to the constructor goes only to the base class. getDSAgainList is the only method here that uses
 * executeQuietly, and subDSData is the only one that takes a NoNetworkCallback.
 */
package yhpc.com.autobotostech.common.http.datasource

import okhttp3.RequestBody

import yhpc.com.autobotostech.api.ApiService
import yhpc.com.autobotostech.common.bean.BannerBean
import yhpc.com.autobotostech.common.bean.DSListBean
import yhpc.com.autobotostech.common.bean.DSResponseBean
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.MediaBean
import yhpc.com.autobotostech.common.bean.SpecialListAllotBean
import yhpc.com.autobotostech.common.bean.SpecialListBean
import yhpc.com.autobotostech.common.bean.UploadBean
import yhpc.com.autobotostech.http.BaseRemoteDataSource
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.http.NoNetworkCallback
import yhpc.com.autobotostech.http.RequestCallback

class DSDataRemoteDataSource(baseViewModelEvent: IBaseViewModelEvent) :
    BaseRemoteDataSource(baseViewModelEvent) {

    /**
     * type and body are forwarded to the endpoint as given. The result comes back as a
     * DSResponseBean through a NoNetworkCallback rather than a RequestCallback.
     */
    fun subDSData(type: Int, body: RequestBody, callback: NoNetworkCallback<DSResponseBean>) {
        execute(
            getService(ApiService::class.java, "https://app-server.example:8000").subDSData(type, body),
            callback
        )
    }

    /**
     * Same response type as subDSData, but keyed by id instead of type, and it reports through a
     * RequestCallback.
     */
    fun subAgainDSData(id: Long, body: RequestBody, callback: RequestCallback<DSResponseBean>) {
        execute(getService(ApiService::class.java, "https://app-server.example:8000").subAgainDSData(id, body), callback)
    }

    /**
     * Both id and type go to the endpoint, so the same id with a different type may return a
     * different detail.
     */
    fun getDSDetail(id: Long, type: Int, callback: RequestCallback<DayAndSpeDetailBean>) {
        execute(getService(ApiService::class.java, "https://app-server.example:8000").getDSDetail(id, type), callback)
    }

    fun getDSAgainList(
        type: Int,
        callback: RequestCallback<List<DSListBean>>
    ) {
        // executeQuietly is used here while the neighbouring calls use execute.
        executeQuietly(getService(ApiService::class.java, "https://app-server.example:8000").getDSAgainList(type), callback)
    }

    fun uploadImage(body: RequestBody, callback: RequestCallback<UploadBean>) {
        execute(getService(ApiService::class.java, "https://app-server.example:8000").uploadImage(body), callback)
    }

    fun uploadMedia(body: RequestBody, callback: RequestCallback<MediaBean>) {
        // Calls the service method spelled uploadmedia in lower case and delivers a MediaBean.
        execute(getService(ApiService::class.java, "https://app-server.example:8000").uploadmedia(body), callback)
    }

    fun getBanner(type: Int, callback: RequestCallback<List<BannerBean>>) {
        execute(getService(ApiService::class.java, "https://app-server.example:8000").getBanner(type), callback)
    }

    fun getSpecialList(callback: RequestCallback<List<SpecialListBean>>) {
        execute(getService(ApiService::class.java, "https://app-server.example:8000").getSpecialList(), callback)
    }

    /**
     * Unlike getSpecialList, this yields a single SpecialListAllotBean for one id rather than a
     * list.
     */
    fun getSpecialAllotList(id: Long, callback: RequestCallback<SpecialListAllotBean>) {
        execute(getService(ApiService::class.java, "https://app-server.example:8000").getSpecialAllotList(id), callback)
    }
}
