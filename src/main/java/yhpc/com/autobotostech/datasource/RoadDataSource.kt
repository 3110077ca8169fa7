package yhpc.com.autobotostech.datasource

import yhpc.com.autobotostech.api.ApiService
import yhpc.com.autobotostech.common.bean.RoadBean
import yhpc.com.autobotostech.common.bean.RoadListBean
import yhpc.com.autobotostech.http.BaseRemoteDataSource
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.http.RequestCallback

class RoadDataSource(baseViewModelEvent: IBaseViewModelEvent) : BaseRemoteDataSource(baseViewModelEvent) {

    //添加路段
    fun addRoad(name:String,type:String,num:String,startKM:String,startM:String,endKM:String,endM:String,highwayLevel:String,callback: RequestCallback<RoadBean>) {
        // All eight fields are sent as strings to addRoad, in this order. Nothing is checked here,
        // so the start and end kilometre and metre values reach the server exactly as given.
        execute(
            getService(ApiService::class.java,"https://www.api-server.example:8000").addRoad(name, type, num, startKM, startM, endKM, endM, highwayLevel),
            callback
        )
    }

    //删除路段
    fun delRoad(id:Int,callback: RequestCallback<Any>) {
        execute(
            getService(ApiService::class.java,"https://www.api-server.example:8000").delRoad(id),
            callback
        )
    }

    //路段列表
    fun getRoadList(callback: RequestCallback<List<RoadListBean>>) {
        execute(
            getService(ApiService::class.java,"https://www.api-server.example:8000").getRoadList(),
            callback
        )
    }
}
