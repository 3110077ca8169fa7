/*
 * Connects the current user's profile, password, feedback and history screens to three data
 * sources, each built with this view model as its argument. Each public method starts one request
 * and passes an anonymous callback whose onSuccess posts the result into one MutableLiveData field
 * that the UI observes. No method returns a value, so results arrive only by observing these
 * fields.
 */
package yhpc.com.autobotostech.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import okhttp3.RequestBody
import yhpc.com.autobotostech.common.bean.AccidentInvestigation
import yhpc.com.autobotostech.common.bean.DSResponseBean
import yhpc.com.autobotostech.common.bean.DailyInvestigation
import yhpc.com.autobotostech.common.bean.HistoryListBean
import yhpc.com.autobotostech.common.bean.MyInfoBean
import yhpc.com.autobotostech.common.bean.SuggestBean
import yhpc.com.autobotostech.common.bean.UploadBean
import yhpc.com.autobotostech.common.http.datasource.EvaluateDataRemoteDataSource
import yhpc.com.autobotostech.datasource.MyDataSource
import yhpc.com.autobotostech.datasource.UploadDataSource
import yhpc.com.autobotostech.http.NoNetworkCallback
import yhpc.com.autobotostech.http.RequestCallback
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class MyViewModel : BaseViewModel() {

    private val myDataSource = MyDataSource(this)
    private val uploadDataSource = UploadDataSource(this)
    private val evaluateDataRemoteDataSource = EvaluateDataRemoteDataSource(this)

    val imageLiveData = MutableLiveData<UploadBean>()

    val myLiveData = MutableLiveData<MyInfoBean>()

    val myHistoryLiveData = MutableLiveData<HistoryListBean>()

    /**
     * Typed Any? because it carries the untyped success payloads of both editMyInfo and evaluate,
     * so an observer cannot tell from the value alone which call produced it.
     */
    val editMyLiveData = MutableLiveData<Any?>()

    val edPwdLiveData = MutableLiveData<String>()

    val suggestLiveData = MutableLiveData<DSResponseBean?>()

    val myPointHistoryLiveData = MutableLiveData<List<AccidentInvestigation>>()

    val myDayAndSpeLiveData = MutableLiveData<List<DailyInvestigation>>()

    fun getMyInfo() {
        myDataSource.getMyInfo(object : RequestCallback<MyInfoBean>() {
            override fun onSuccess(data: MyInfoBean) {
                // postValue is used rather than setValue because the callback may run off the main
                // thread, and if several results are posted before the main thread runs, observers
                // see only the last one.
                myLiveData.postValue(data)
            }
        })
    }

    fun editMyInfo(
        departmentName: String,
        duty: String,
        phone: String,
        headPortraitId: String
    ) {
        myDataSource.editMyInfo(
            departmentName,
            duty,
            phone,
            headPortraitId,
            object : RequestCallback<Any>() {
                override fun onSuccess(data: Any) {
                    editMyLiveData.postValue(data)
                }
            })
    }


    fun uploadImage(body: RequestBody) {
        uploadDataSource.uploadImage(
            body,
            object : RequestCallback<UploadBean>() {
                override fun onSuccess(data: UploadBean) {
                    imageLiveData.postValue(data)
                }
            })
    }

    /**
     * Unlike the other methods here, it uses NoNetworkCallback with its own onFail, and it posts
     * into editMyLiveData, the same field that editMyInfo fills.
     */
    fun evaluate(id: Int, type: Int, body: RequestBody) {
        evaluateDataRemoteDataSource.evaluate(id, type, body, object : NoNetworkCallback<Any>() {
            override fun onSuccess(data: Any) {
                editMyLiveData.postValue(data)
            }

            override fun onFail() {

            }

        })
    }

    /**
     * The two passwords are forwarded unchanged in the order oldPassword, password, and because
     * both are String, swapping them at a call site would still compile.
     */
    fun editPwd(oldPassword: String, password: String) {
        myDataSource.editPwd(oldPassword, password, object : RequestCallback<String>() {
            override fun onSuccess(data: String) {
                edPwdLiveData.postValue(data)
            }
        })
    }

    fun getHistoryList() {
        myDataSource.getHistoryList(object : RequestCallback<HistoryListBean>() {
            override fun onSuccess(data: HistoryListBean) {
                myHistoryLiveData.postValue(data)
            }
        })
    }

    fun subSuggest(bean: SuggestBean) {
        myDataSource.subSuggest(bean,object : RequestCallback<DSResponseBean>() {
            override fun onSuccess(data: DSResponseBean) {
                suggestLiveData.postValue(data)
            }
        })
    }

    /**
     * page and pageSize pass straight through to the data source, and each successful page
     * replaces the previous list in myPointHistoryLiveData instead of being appended to it.
     */
    fun getPointHistoryList(page: Int, pageSize: Int) {
        myDataSource.getPointHistoryList(page, pageSize, object : RequestCallback<List<AccidentInvestigation>>() {
            override fun onSuccess(data: List<AccidentInvestigation>) {
                myPointHistoryLiveData.postValue(data)
            }
        })
    }

    /**
     * Pages the same way as getPointHistoryList, with type forwarded first to the data source, and
     * results for different type values all land in myDayAndSpeLiveData.
     */
    fun getDayAndSpeHistoryList(type:Int,page: Int, pageSize: Int) {
        myDataSource.getDayAndSpeHistoryList(type,page, pageSize, object : RequestCallback<List<DailyInvestigation>>() {
            override fun onSuccess(data: List<DailyInvestigation>) {
                myDayAndSpeLiveData.postValue(data)
            }
        })
    }
}
