/*
 * Handles label lookups and media uploads by passing each method's arguments unchanged to
 * LabelRemoteDataSource or UploadDataSource and posting a successful result. Six different queries
 * write to the one labelDetailLiveData: by id and category, by point, by day, by special
 * inspection, and two searches. Whichever response is posted last is therefore the list observers
 * see, whatever call produced it. The upload methods dismiss the given LoadingDialog only from
 * onFail; on success they just post the bean.
 */
package yhpc.com.autobotostech.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import okhttp3.RequestBody

import yhpc.com.autobotostech.common.bean.LabelDescBean
import yhpc.com.autobotostech.common.bean.LabelListBean
import yhpc.com.autobotostech.common.bean.MediaBean
import yhpc.com.autobotostech.common.bean.UploadBean
import yhpc.com.autobotostech.common.http.datasource.LabelRemoteDataSource
import yhpc.com.autobotostech.datasource.UploadDataSource
import yhpc.com.autobotostech.http.NoNetworkCallback
import yhpc.com.autobotostech.http.RequestCallback
import yhpc.com.autobotostech.ui.widget.LoadingDialog
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class LabelViewModel: BaseViewModel() {
    private val labelRemoteDataSource: LabelRemoteDataSource = LabelRemoteDataSource(this)
    private val uploadDataSource: UploadDataSource = UploadDataSource(this)
    val imageLiveData = MutableLiveData<UploadBean>()
    val mediaLiveData = MutableLiveData<MediaBean>()
    /**
     * Shared target of every list query in this class; each post replaces the whole list.
     */
    val labelDetailLiveData = MutableLiveData<List<LabelListBean>>()
    val labelDescLiveData = MutableLiveData<LabelDescBean>()

    fun getLabelList(id: Int, category: Int) {
        labelRemoteDataSource.getLabelList(id, category, object : RequestCallback<List<LabelListBean>>() {
            override fun onSuccess(data: List<LabelListBean>) {
                labelDetailLiveData.postValue(data)
            }

        })
    }

    /**
     * Issuing this while another list query is in flight means the two responses race for
     * labelDetailLiveData.
     */
    fun getPointLabelList(investigationId: Int, number: String,level: Int) {
        labelRemoteDataSource.getPointLabelList(investigationId, number, level,
            object : RequestCallback<List<LabelListBean>>() {
                override fun onSuccess(data: List<LabelListBean>) {
                    labelDetailLiveData.postValue(data)
                }

            })
    }

    fun getDayLabelList(highwayId:Int,  number: String,level: Int, tags: String) {
        labelRemoteDataSource.getDayLabelList(highwayId, number,level,tags,
            object : RequestCallback<List<LabelListBean>>() {
                override fun onSuccess(data: List<LabelListBean>) {
                    labelDetailLiveData.postValue(data)
                }

            })
    }

    /**
     * specialInspectionAllotId is a Long, unlike the Int ids elsewhere in this class, and is
     * forwarded as is.
     */
    fun getSpeLabelList(
        highwayId: Int,
        number: String,
        level: Int,
        category: Int,
        specialInspectionAllotId: Long
    ) {
        labelRemoteDataSource.getSpeLabelList(highwayId, number, level,category,specialInspectionAllotId,
            object : RequestCallback<List<LabelListBean>>() {
                override fun onSuccess(data: List<LabelListBean>) {
                    labelDetailLiveData.postValue(data)
                }

            })
    }

    /**
     * Search by name combined with category, investigation, highway and tag filters; if onSuccess
     * receives an empty list, it is posted and replaces the previous results.
     */
    fun getSearchLabelList(name:String, category:Int,investigationId:Int,highwayId:Int,tags:String) {
        labelRemoteDataSource.getSearchLabelList(name, category,investigationId,highwayId,tags,
            object : RequestCallback<List<LabelListBean>>() {
                override fun onSuccess(data: List<LabelListBean>) {
                    labelDetailLiveData.postValue(data)
                }

            })
    }

    fun getSpeSearchLabelList(
        highwayId: Int,
        specialInspectionAllotId: Long,
        name: String
    ) {
        labelRemoteDataSource.getSpeSearchLabelList(highwayId, specialInspectionAllotId, name,
            object : RequestCallback<List<LabelListBean>>() {
                override fun onSuccess(data: List<LabelListBean>) {
                    labelDetailLiveData.postValue(data)
                }

            })
    }

    /**
     * The description goes to its own labelDescLiveData, so it does not disturb the list queries
     * above.
     */
    fun getLabelDesc(id: Int) {
        labelRemoteDataSource.getLabelDesc(id, object : RequestCallback<LabelDescBean>() {
            override fun onSuccess(data: LabelDescBean) {
                labelDescLiveData.postValue(data)
            }

        })
    }

    /**
     * onFail dismisses loadDialog and posts nothing; on success the dialog is left open and
     * imageLiveData carries the UploadBean.
     */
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
     * Same pattern as uploadImage, reporting a MediaBean through mediaLiveData.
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
}
