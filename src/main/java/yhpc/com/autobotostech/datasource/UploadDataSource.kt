/*
 * Uploads request bodies that the caller builds. uploadImages sends several images and gets a list
 * of UploadBean back through execute, while uploadImage and uploadMedia send one image or one
 * video through executeQuietly.
 */
package yhpc.com.autobotostech.datasource

import okhttp3.RequestBody
import yhpc.com.autobotostech.api.ApiService
import yhpc.com.autobotostech.common.bean.MediaBean
import yhpc.com.autobotostech.common.bean.UploadBean
import yhpc.com.autobotostech.http.BaseRemoteDataSource
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.http.RequestCallback

class UploadDataSource(baseViewModelEvent: IBaseViewModelEvent) : BaseRemoteDataSource(baseViewModelEvent) {

    //上传多份图片
    fun uploadImages(body: RequestBody,callback: RequestCallback<List<UploadBean>>){
        // The body is passed on unchanged, so the caller must build its parts and their names as
        // ApiService expects.
        execute(
            getService(ApiService::class.java,"https://www.api-server.example:8000").uploadImages(body),
            callback
        )
    }

    //上传图片
    fun uploadImage(body: RequestBody,callback: RequestCallback<UploadBean>){
        executeQuietly(
            getService(ApiService::class.java,"https://www.api-server.example:8000").uploadImage(body),
            callback
        )
    }

    //上传视频
    fun uploadMedia(body: RequestBody,callback: RequestCallback<MediaBean>){
        executeQuietly(
            getService(ApiService::class.java,"https://www.api-server.example:8000").uploadmedia(body),
            callback
        )
    }

}
