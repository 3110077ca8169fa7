/*
 * Fetches message data. getMsgList asks for one page of messages through executeQuietly, and
 * getMsgDetailList fetches the entries of one message by id through execute, each with a freshly
 * requested ApiService.
 */
package yhpc.com.autobotostech.datasource

import yhpc.com.autobotostech.api.ApiService
import yhpc.com.autobotostech.common.bean.MessageListBean
import yhpc.com.autobotostech.common.bean.MsgDetailListBean
import yhpc.com.autobotostech.http.BaseRemoteDataSource
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.http.RequestCallback

class MessageDataSource(baseViewModelEvent: IBaseViewModelEvent) : BaseRemoteDataSource(baseViewModelEvent) {

    //消息列表
    fun getMsgList(page:Int,pageSize:Int,callback: RequestCallback<List<MessageListBean>>) {
        // page and pageSize go to the server as given; nothing here checks their range.
        executeQuietly(
            getService(ApiService::class.java,"https://www.api-server.example:8000").getMsgList(page,pageSize),
            callback
        )
    }

    //消息列表详情
    fun getMsgDetailList(id:Int,callback: RequestCallback<List<MsgDetailListBean>>) {
        execute(
            getService(ApiService::class.java,"https://www.api-server.example:8000").getMsgDetailList(id),
            callback
        )
    }
}
