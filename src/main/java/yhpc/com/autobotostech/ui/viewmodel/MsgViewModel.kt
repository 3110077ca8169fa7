/*
 * Loads the message list page by page and the detail entries of one message, passing arguments to
 * MessageDataSource and posting each successful result to its own LiveData.
 */
package yhpc.com.autobotostech.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import yhpc.com.autobotostech.common.bean.MessageListBean
import yhpc.com.autobotostech.common.bean.MsgDetailListBean
import yhpc.com.autobotostech.datasource.MessageDataSource
import yhpc.com.autobotostech.http.RequestCallback
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class MsgViewModel: BaseViewModel() {
    private val messageDataSource: MessageDataSource = MessageDataSource(this)
    val messageLiveData: MutableLiveData<List<MessageListBean>> = MutableLiveData()
    val messageDetailLiveData: MutableLiveData<List<MsgDetailListBean>> = MutableLiveData()

    /**
     * page and pageSize go through unchanged; each result replaces the value in messageLiveData
     * instead of appending, so this field never holds more than one page.
     */
    fun getMsgList(page:Int,pageSize:Int){
        messageDataSource.getMsgList(page,pageSize, object : RequestCallback<List<MessageListBean>>() {
            override fun onSuccess(data: List<MessageListBean>) {
                messageLiveData.postValue(data)
            }

        })
    }

    fun getMsgDetailList(id:Int){
        messageDataSource.getMsgDetailList(id, object : RequestCallback<List<MsgDetailListBean>>() {
            override fun onSuccess(data: List<MsgDetailListBean>) {
                messageDetailLiveData.postValue(data)
            }

        })
    }
}
