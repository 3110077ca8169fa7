/*
 * Implements XUpdate's IUpdateHttpService on top of OkHttpUtils. asyncGet fetches the update-check
 * response as a string and sends the stored token in the Authorization header. download writes the
 * file to path/fileName and forwards each stage to XUpdate's DownloadCallback: onStart before the
 * request, then progress, then success or error.
 */
package yhpc.com.autobotostech.common.http

import android.util.Log

import com.bradevik.hotelectric.common.utils.SPUtil
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call
import okhttp3.Request

import java.io.File

class MyIUpdateHttpService : IUpdateHttpService {
    override fun cancelDownload(url: String) {

    }

    override fun asyncGet(
        url: String,
        params: Map<String, Any>,
        callBack: IUpdateHttpService.Callback
    ) {
        // The params map is not attached to the request, so only what is already in url reaches
        // the server.
        OkHttpUtils.get()
            .url(url)
            .addHeader("Authorization", SPUtil.getString("token"))
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    callBack.onError(e)

                }

                override fun onResponse(response: String, id: Int) {

                    // The raw body string goes to XUpdate unchanged, and parsing it is left to
                    // XUpdate.
                    callBack.onSuccess(response)
                }

            })
    }

    override fun asyncPost(
        url: String,
        params: MutableMap<String, Any>,
        callBack: IUpdateHttpService.Callback
    ) {

    }

    override fun download(
        url: String,
        path: String,
        fileName: String,
        callback: IUpdateHttpService.DownloadCallback
    ) {

        // Unlike asyncGet, this request sends no Authorization header.
        OkHttpUtils.get()
            .url(url)
            .build()
            .execute(object : FileCallBack(path, fileName) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    callback.onError(e)
                }

                override fun onResponse(response: File, id: Int) {
                    callback.onSuccess(response)
                }

                override fun inProgress(progress: Float, total: Long, id: Int) {
                    // Only the log shows the absolute value of progress; the callback below
                    // receives the value as reported.
                    Log.e("zzw", "${Math.abs(progress)}")
                    Log.e("zzw ==========", "${total}")
                    callback.onProgress(progress, total)
                }

                // onBefore runs before the request is sent, so XUpdate sees onStart ahead of any
                // progress event. The super call keeps the base callback's own setup.
                override fun onBefore(request: Request?, id: Int) {
                    super.onBefore(request, id)
                    callback.onStart()
                }

            })
    }
}
