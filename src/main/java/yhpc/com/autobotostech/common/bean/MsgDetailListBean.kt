/*
 * Mutable data holder whose fields are all nullable; areaType is typed Any?, so it can carry a
 * value of any type.
 */
package yhpc.com.autobotostech.common.bean

data class MsgDetailListBean(
    var areaType: Any?,
    var createdAt: String?,
    var id: Int?,
    var investigationStatus: Int?,
    var name: String?,
    var startStakeMark: Int?,// 开始桩号
    var startStakeMarkAdd: Int?,
    var type: Int?
)
