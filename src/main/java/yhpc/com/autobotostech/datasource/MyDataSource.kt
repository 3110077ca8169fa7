/*
 * Groups the personal-account calls: reading and editing the profile, several history lists,
 * changing the password and submitting a suggestion. Each method obtains an ApiService for the
 * fixed base address, builds one call from its arguments and passes it with the caller's callback
 * to execute. The exception is subSuggest, which uses executeQuietly; the base class decides what
 * each path does with results and errors.
 */
package yhpc.com.autobotostech.datasource

import yhpc.com.autobotostech.api.ApiService
import yhpc.com.autobotostech.common.bean.AccidentInvestigation
import yhpc.com.autobotostech.common.bean.DSResponseBean
import yhpc.com.autobotostech.common.bean.DailyInvestigation
import yhpc.com.autobotostech.common.bean.HistoryListBean
import yhpc.com.autobotostech.common.bean.MyInfoBean
import yhpc.com.autobotostech.common.bean.SuggestBean
import yhpc.com.autobotostech.http.BaseRemoteDataSource
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.http.RequestCallback

class MyDataSource(baseViewModelEvent: IBaseViewModelEvent) : BaseRemoteDataSource(baseViewModelEvent) {

    fun getMyInfo(callback: RequestCallback<MyInfoBean>){
        execute(
            getService(ApiService::class.java, "https://www.api-server.example:8000").getMyInfo(),
            callback
        )
    }

    /**
     * The four profile fields are sent as strings in this order. The result type is Any, so
     * callers get no typed data back.
     */
    fun editMyInfo(departmentName:String,duty:String,phone:String,headPortraitId:String,callback: RequestCallback<Any>){
        execute(
            getService(ApiService::class.java, "https://www.api-server.example:8000").editMyInfo(departmentName,duty,phone,headPortraitId),
            callback
        )
    }

    fun getHistoryList(callback: RequestCallback<HistoryListBean>){
        execute(
            getService(ApiService::class.java, "https://www.api-server.example:8000").getHistoryList(),
            callback
        )
    }

    fun getPointHistoryList(page:Int,pageSize:Int,callback: RequestCallback<List<AccidentInvestigation>>){
        execute(
            getService(ApiService::class.java, "https://www.api-server.example:8000").getPointHistoryList(page,pageSize),
            callback
        )
    }

    /**
     * type is passed unchanged as the first argument, before page and pageSize.
     */
    fun getDayAndSpeHistoryList(type:Int,page:Int,pageSize:Int,callback: RequestCallback<List<DailyInvestigation>>){
        execute(
            getService(ApiService::class.java, "https://www.api-server.example:8000").getDayAndSpeHistoryList(type,page,pageSize),
            callback
        )
    }

    /**
     * Sends the old password with the new one; the server checks the old one.
     */
    fun editPwd(oldPwd:String,pwd:String,callback: RequestCallback<String>){
        execute(
            getService(ApiService::class.java, "https://www.api-server.example:8000").editPwd(oldPwd,pwd),
            callback
        )
    }

    fun subSuggest(bean:SuggestBean,callback: RequestCallback<DSResponseBean>){
        // The whole SuggestBean goes to subSuggestion as one argument, and ApiService sets how it
        // is serialized.
        executeQuietly(
            getService(ApiService::class.java, "https://www.api-server.example:8000").subSuggestion(bean),
            callback
        )
    }

}
