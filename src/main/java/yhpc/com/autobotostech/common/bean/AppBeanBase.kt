/*
 * Wraps an AppBean with an untyped errMsg, an integer resCode and a Long timestamp.
 */
package yhpc.com.autobotostech.common.bean

data class AppBeanBase(
    var data: AppBean?,
    var errMsg: Any?,
    var resCode: Int?,
    var timestamp: Long?
)
