/*
 * Sends one request body of images through UploadDataSource.uploadImages and posts the returned
 * list of UploadBean to uploadLiveData, the same as uploadImages in PointViewModel but without a
 * loading dialog.
 */
package yhpc.com.autobotostech.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import okhttp3.RequestBody
import yhpc.com.autobotostech.common.bean.UploadBean
import yhpc.com.autobotostech.datasource.UploadDataSource
import yhpc.com.autobotostech.http.RequestCallback
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class UploadViewModel : BaseViewModel() {

    private val uploadDataSource = UploadDataSource(this)

    val uploadLiveData = MutableLiveData<List<UploadBean>?>()


    /**
     * Only a successful response reaches uploadLiveData.
     */
    fun upload(body: RequestBody) {
        uploadDataSource.uploadImages(
            body,
            object : RequestCallback<List<UploadBean>>() {
                override fun onSuccess(data: List<UploadBean>) {
                    uploadLiveData.postValue(data)
                }
            })
    }

}
