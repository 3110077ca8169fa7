/*
 * Fetches an unread value and app update information through one NoticeDataSource and posts each
 * successful result into its own LiveData field for the UI to observe.
 */
package yhpc.com.autobotostech.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import yhpc.com.autobotostech.common.bean.AppBean
import yhpc.com.autobotostech.common.http.datasource.NoticeDataSource
import yhpc.com.autobotostech.http.RequestCallback
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class NoticeViewModel : BaseViewModel(){

    /**
     * Public, unlike the data sources in the other view models, so callers can reach it directly.
     */
    val noticeDataSource = NoticeDataSource(this)

    val unReadLiveData = MutableLiveData<String?>()

    val appBeanLiveData = MutableLiveData<AppBean?>()


    fun getUnRead() {
        noticeDataSource.getUnRead(object : RequestCallback<String>() {
            override fun onSuccess(data: String) {
                unReadLiveData.postValue(data)
            }
        })
    }

    fun getUpdateApp() {
        noticeDataSource.getUpdateApp(object : RequestCallback<AppBean>() {
            override fun onSuccess(data: AppBean) {
                appBeanLiveData.postValue(data)
            }
        })
    }
}
