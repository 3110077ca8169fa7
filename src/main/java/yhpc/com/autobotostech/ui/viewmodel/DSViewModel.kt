/*
 * Gets DS lists, details, banners and special lists, submits and resubmits DS data, and uploads
 * images and media. Each call goes to one of two data sources with an anonymous callback. That
 * callback's onSuccess posts the payload into the matching LiveData field, which views observe, so
 * no method returns a result directly. The methods that take a LoadingDialog dismiss it only from
 * onFail; on success the dialog stays up and only the result is posted.
 */
package yhpc.com.autobotostech.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import okhttp3.RequestBody

import yhpc.com.autobotostech.common.bean.BannerBean
import yhpc.com.autobotostech.common.bean.DSListBean
import yhpc.com.autobotostech.common.bean.DSResponseBean
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.MediaBean
import yhpc.com.autobotostech.common.bean.SpecialListAllotBean
import yhpc.com.autobotostech.common.bean.SpecialListBean
import yhpc.com.autobotostech.common.bean.UploadBean
import yhpc.com.autobotostech.common.http.datasource.DSDataRemoteDataSource
import yhpc.com.autobotostech.datasource.UploadDataSource
import yhpc.com.autobotostech.http.NoNetworkCallback
import yhpc.com.autobotostech.http.RequestCallback
import yhpc.com.autobotostech.ui.widget.LoadingDialog
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class DSViewModel: BaseViewModel() {
    /**
     * Both data sources are built with this view model as their argument and live as long as it
     * does.
     */
    private val mDSDataRemoteDataSource: DSDataRemoteDataSource = DSDataRemoteDataSource(
            this
        )
    private val uploadDataSource: UploadDataSource = UploadDataSource(this)
    /**
     * postValue on these fields hands the value to the main thread; if two results are posted
     * before it runs, observers get only the later one.
     */
    val uploadLiveData: MutableLiveData<List<UploadBean>> = MutableLiveData()
    val imageLiveData: MutableLiveData<UploadBean> = MutableLiveData()
    val mediaLiveData: MutableLiveData<MediaBean> = MutableLiveData()
    val dsListLiveData: MutableLiveData<List<DSListBean>> = MutableLiveData()
    val bannerLisLiveData: MutableLiveData<List<BannerBean>> = MutableLiveData()
    val dsDetailLiveData: MutableLiveData<DayAndSpeDetailBean> = MutableLiveData()
    /**
     * Filled by both subDSData and subAgainDSData, so observers get the same kind of response from
     * either call and cannot tell from this field which one produced it.
     */
    val subDSDataLiveData: MutableLiveData<DSResponseBean> = MutableLiveData()
    val specialListDataLiveData: MutableLiveData<List<SpecialListBean>> = MutableLiveData()
    val specialAllotListDataLiveData: MutableLiveData<SpecialListAllotBean> = MutableLiveData()
    /**
     * type is passed through unchanged; each successful response replaces the whole list held in
     * dsListLiveData rather than adding to it.
     */
    fun getDSAgainList(type: Int) {
        mDSDataRemoteDataSource.getDSAgainList(type, object : RequestCallback<List<DSListBean>>() {
            override fun onSuccess(data: List<DSListBean>) {
                dsListLiveData.postValue(data)
            }
        })
    }

    fun getDSDetail(id: Long, type: Int) {
        mDSDataRemoteDataSource.getDSDetail(id, type,
            object : RequestCallback<DayAndSpeDetailBean>() {
                override fun onSuccess(data: DayAndSpeDetailBean) {
                    dsDetailLiveData.postValue(data)
                }
            })
    }

    /**
     * Sends body under the given type. onFail only dismisses loadDialog and posts nothing, so
     * observers of subDSDataLiveData hear only about successes.
     */
    fun subDSData(type: Int, body: RequestBody, loadDialog: LoadingDialog) {
        mDSDataRemoteDataSource.subDSData(type, body, object : NoNetworkCallback<DSResponseBean>(){
            override fun onFail() {
                loadDialog?.dismiss()
            }

            override fun onSuccess(data: DSResponseBean) {
                subDSDataLiveData.postValue(data)
            }
        })
    }

    /**
     * Same flow as subDSData, keyed by an existing record id instead of a type, and reporting into
     * the same LiveData.
     */
    fun subAgainDSData(id:Long,body: RequestBody,loadDialog: LoadingDialog){
        mDSDataRemoteDataSource.subAgainDSData(id,body,object :NoNetworkCallback<DSResponseBean>(){
            override fun onFail() {
                loadDialog?.dismiss()
            }

            override fun onSuccess(data: DSResponseBean) {
                subDSDataLiveData.postValue(data)
            }
        })
    }
    /**
     * Unlike the single-file uploads below, this takes no dialog and has no onFail override, so
     * failures get whatever RequestCallback does by default.
     */
    fun uploadImages(body: RequestBody) {
            uploadDataSource.uploadImages(body, object : RequestCallback<List<UploadBean>>() {
                override fun onSuccess(data: List<UploadBean>) {
                    uploadLiveData.postValue(data)
                }
            })
        }

        fun uploadImage(body: RequestBody, loadDialog: LoadingDialog) {
            uploadDataSource.uploadImage(body, object : NoNetworkCallback<UploadBean>() {
                override fun onFail() {
                    loadDialog?.dismiss()
                }

                override fun onSuccess(data: UploadBean) {
                    imageLiveData.postValue(data)
                }
            })
        }

        /**
         * Mirrors uploadImage but posts a MediaBean into mediaLiveData.
         */
        fun uploadMedia(body: RequestBody, loadDialog: LoadingDialog) {
            uploadDataSource.uploadMedia(body, object : NoNetworkCallback<MediaBean>() {
                override fun onFail() {
                    loadDialog?.dismiss()
                }

                override fun onSuccess(data: MediaBean) {
                    mediaLiveData.postValue(data)
                }
            })
        }
    /**
     * Backed by the data source's getBanner; each result replaces the previous banner list.
     */
    fun getBannerList(type:Int){
        mDSDataRemoteDataSource.getBanner(type,object : RequestCallback<List<BannerBean>>() {
            override fun onSuccess(data: List<BannerBean>) {
                bannerLisLiveData.postValue(data)
            }
        })
    }

    fun getSpecialList(){
        mDSDataRemoteDataSource.getSpecialList(object : RequestCallback<List<SpecialListBean>>() {
            override fun onSuccess(data: List<SpecialListBean>) {
                specialListDataLiveData.postValue(data)
            }
        })
    }
    /**
     * id selects which allotment is fetched; the single SpecialListAllotBean replaces any earlier
     * one in specialAllotListDataLiveData.
     */
    fun getSpecialAllotList(id:Long){
        mDSDataRemoteDataSource.getSpecialAllotList(id,object :RequestCallback<SpecialListAllotBean>(){
            override fun onSuccess(data: SpecialListAllotBean) {
                specialAllotListDataLiveData.postValue(data)
            }
        })
    }

}
