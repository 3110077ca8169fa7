/*
 * Adds, deletes and lists roads through RoadDataSource and posts each successful result into a
 * separate LiveData field.
 */
package yhpc.com.autobotostech.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import yhpc.com.autobotostech.common.bean.RoadBean
import yhpc.com.autobotostech.common.bean.RoadListBean
import yhpc.com.autobotostech.datasource.RoadDataSource
import yhpc.com.autobotostech.http.RequestCallback
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class RoadViewModel : BaseViewModel(){

    private val roadDataSource = RoadDataSource(this)

    val roadLiveData = MutableLiveData<RoadBean?>()

    val delRoadLiveData = MutableLiveData<Any?>()

    val roadListLiveData = MutableLiveData<List<RoadListBean>?>()


    /**
     * All eight fields travel as String and are forwarded in this exact order, so swapping two of
     * them, for example startKM and startM, still compiles but sends the values to the wrong
     * parameters, and nothing here parses or checks them.
     */
    fun addRoad(name: String, type: String, num: String,startKM: String
                , startM: String, endKM: String, endM: String, highwayLevel: String){
        roadDataSource.addRoad(name, type, num, startKM, startM, endKM, endM, highwayLevel,object : RequestCallback<RoadBean>(){
            override fun onSuccess(data: RoadBean) {
                roadLiveData.postValue(data)
            }

        })
    }

    /**
     * The Any payload is posted as is, so observers can rely only on a value arriving and not on
     * what it contains.
     */
    fun delRoad(id:Int){
        roadDataSource.delRoad(id,object : RequestCallback<Any>(){
            override fun onSuccess(data: Any) {
                delRoadLiveData.postValue(data)
            }
        })
    }

    fun getRoadList() {
        roadDataSource.getRoadList(object : RequestCallback<List<RoadListBean>>(){
            override fun onSuccess(data: List<RoadListBean>) {
                roadListLiveData.postValue(data)
            }
        })

    }
}
