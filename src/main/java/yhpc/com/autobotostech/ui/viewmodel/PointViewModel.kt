/*
 * Sends point list, detail, banner and submission requests through PointDataSource and single,
 * batch and media uploads through UploadDataSource, and posts each result to its own LiveData. The
 * methods that take a LoadingDialog use NoNetworkCallback and dismiss that dialog in onFail. Their
 * onSuccess only posts data and leaves the dialog untouched.
 */
package yhpc.com.autobotostech.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import okhttp3.RequestBody
import yhpc.com.autobotostech.common.bean.BannerBean
import yhpc.com.autobotostech.common.bean.MediaBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.bean.PointLisBean
import yhpc.com.autobotostech.common.bean.PointResponseBean
import yhpc.com.autobotostech.common.bean.UploadBean
import yhpc.com.autobotostech.common.http.datasource.PointDataSource
import yhpc.com.autobotostech.datasource.UploadDataSource
import yhpc.com.autobotostech.http.NoNetworkCallback
import yhpc.com.autobotostech.http.RequestCallback
import yhpc.com.autobotostech.ui.widget.LoadingDialog
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class PointViewModel : BaseViewModel(){

    private val pointDataSource = PointDataSource(this)

    private val uploadDataSource = UploadDataSource(this)

    /**
     * Holds the batch result of uploadImages, while single uploads go to imageLiveData and media
     * uploads go to mediaLiveData.
     */
    val uploadLiveData = MutableLiveData<List<UploadBean>?>()

    val imageLiveData = MutableLiveData<UploadBean>()

    val mediaLiveData = MutableLiveData<MediaBean>()

    val pointLisLiveData = MutableLiveData<List<PointLisBean>>()

    val bannerLisLiveData = MutableLiveData<List<BannerBean>>()

    val pointDetailLiveData = MutableLiveData<PointDetailBean>()

    val subPointDataLiveData = MutableLiveData<List<PointResponseBean>>()

    fun getPointList(){
        pointDataSource.getPointList(object : RequestCallback<List<PointLisBean>>() {
            override fun onSuccess(data: List<PointLisBean>) {
                pointLisLiveData.postValue(data)
            }
        })
    }

    /**
     * id goes straight to the data source, and each posted detail replaces the previous one, so
     * rapid calls for different ids show whichever response is posted last.
     */
    fun getPointDetail(id: Int){
        pointDataSource.getPointDetail(id,object : RequestCallback<PointDetailBean>() {
            override fun onSuccess(data: PointDetailBean) {
                pointDetailLiveData.postValue(data)
            }
        })
    }

    /**
     * The body is passed on exactly as the caller built it, and on failure only the dialog is
     * dismissed while subPointDataLiveData keeps its previous value.
     */
    fun subPointData(id: Int, body: RequestBody, loadDialog: LoadingDialog){
        pointDataSource.subPointData(id,body,object : NoNetworkCallback<List<PointResponseBean>>() {
            override fun onSuccess(data: List<PointResponseBean>) {
                subPointDataLiveData.postValue(data)
            }

            override fun onFail() {
                loadDialog.dismiss()
            }

        })
    }

    fun uploadImages(body: RequestBody) {
        uploadDataSource.uploadImages(
            body,
            object : RequestCallback<List<UploadBean>>() {
                override fun onSuccess(data: List<UploadBean>) {
                    uploadLiveData.postValue(data)
                }
            })
    }

    /**
     * Follows the same dialog rule as subPointData: failure dismisses loadDialog, and success
     * posts to imageLiveData without touching the dialog.
     */
    fun uploadImage(body: RequestBody, loadDialog: LoadingDialog) {
        uploadDataSource.uploadImage(
            body,
            object : NoNetworkCallback<UploadBean>() {
                override fun onSuccess(data: UploadBean) {
                    imageLiveData.postValue(data)
                }

                override fun onFail() {
                    loadDialog.dismiss()
                }
            })
    }

    /**
     * Works the same way as uploadImage but goes through uploadMedia and produces a MediaBean.
     */
    fun uploadMedia(body: RequestBody, loadDialog: LoadingDialog) {
        uploadDataSource.uploadMedia(
            body,
            object : NoNetworkCallback<MediaBean>() {
                override fun onSuccess(data: MediaBean) {
                    mediaLiveData.postValue(data)
                }

                override fun onFail() {
                    loadDialog.dismiss()
                }
            })
    }

    /**
     * Only non-null lists reach bannerLisLiveData here.
     */
    fun getBannerList(type: Int) {
        // type is forwarded unchanged to getBanner, and each call replaces the banner list posted
        // before it.
        pointDataSource.getBanner(type,
            object : RequestCallback<List<BannerBean>>() {
                override fun onSuccess(data: List<BannerBean>) {
                    bannerLisLiveData.postValue(data)
                }
            })
    }
}
