/*
 * Fetches label lists and label details for several query shapes. Each method builds an ApiService
 * proxy from getService for one fixed server address, passes its arguments to one endpoint, and
 * gives the call plus the callback to the base class. Every list query delivers
 * List<LabelListBean>, so callers can share one result handler. getLabelDesc is the only method
 * here using executeQuietly; all others use execute.
 */
package yhpc.com.autobotostech.common.http.datasource

import yhpc.com.autobotostech.api.ApiService
import yhpc.com.autobotostech.common.bean.LabelDescBean
import yhpc.com.autobotostech.common.bean.LabelListBean
import yhpc.com.autobotostech.http.BaseRemoteDataSource
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.http.RequestCallback

class LabelRemoteDataSource(baseViewModelEvent: IBaseViewModelEvent) :
    BaseRemoteDataSource(baseViewModelEvent) {

    /**
     * id and category are passed to the service in the order received.
     */
    fun getLabelList(id: Int,category:Int,callback: RequestCallback<List<LabelListBean>>) {
        execute(getService(ApiService::class.java, "https://app-server.example:8000").getLabelList(id,category), callback)
    }

    fun getPointLabelList(
        investigationId: Int,
        number: String,
        level: Int,
        callback: RequestCallback<List<LabelListBean>>
    ) {
        execute(
            getService(ApiService::class.java, "https://app-server.example:8000").getPointLabelList(
                investigationId,
                number,
                level
            ), callback
        )
    }

    /**
     * tags is forwarded as one string, and any splitting or format is left to the service.
     */
    fun getDayLabelList(
        highwayId: Int,
        number: String,
        level: Int,
        tags: String,
        callback: RequestCallback<List<LabelListBean>>
    ) {
        execute(
            getService(ApiService::class.java, "https://app-server.example:8000").getDayLabelList(
                highwayId,
                number,
                level,
                tags
            ), callback
        )
    }

    /**
     * specialInspectionAllotId is a Long while the other ids in this class are Int; it goes to the
     * service unchanged.
     */
    fun getSpeLabelList(
        highwayId: Int,
        number: String,
        level: Int,
        category: Int,
        specialInspectionAllotId: Long,
        callback: RequestCallback<List<LabelListBean>>
    ) {
        execute(
            getService(ApiService::class.java, "https://app-server.example:8000").getSpeLabelList(
                highwayId,
                number,
                level,
                category,
                specialInspectionAllotId
            ),
            callback
        )
    }

    fun getSearchLabelList(
        name: String,
        category: Int,
        investigationId: Int,
        highwayId: Int,
        tags: String,
        callback: RequestCallback<List<LabelListBean>>
    ) {
        // The argument order changes here: this method takes name before category, but the service
        // call receives category first, then name, investigationId, highwayId and tags. Keep both
        // orders in step if either signature changes.
        execute(
            getService(ApiService::class.java, "https://app-server.example:8000").getSearchLabelList(
                category, name, investigationId, highwayId, tags

            ), callback
        )
    }

    fun getSpeSearchLabelList(
        highwayId: Int,
        specialInspectionAllotId: Long,
        name: String,
        callback: RequestCallback<List<LabelListBean>>
    ) {
        execute(
            getService(ApiService::class.java, "https://app-server.example:8000").getSpeSearchLabelList(
                highwayId,
                specialInspectionAllotId,
                name
            ),
            callback
        )
    }

    /**
     * Returns one LabelDescBean for a label id through executeQuietly, unlike the list queries
     * above.
     */
    fun getLabelDesc(id: Int, callback: RequestCallback<LabelDescBean>) {
        executeQuietly(getService(ApiService::class.java, "https://app-server.example:8000").getLabelDesc(id), callback)
    }
}
