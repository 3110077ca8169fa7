/*
 * Holds one message entry's id, title, creation time string and integer isRead value, all
 * nullable.
 */
package yhpc.com.autobotostech.common.bean

data class MessageListBean(
    var createdAt: String?,
    var id: Int?,
    var isRead: Int?,
    var title: String?
)
