package yhpc.com.autobotostech.common.bean

/**
 *  风险点查询返回数据
 */
data class PointDataBean(
    var startCoordinateX: String?, //开始经度
    var startCoordinateY: String?, //开始纬度
    var endCoordinateX: String?,   //结束经度
    var endCoordinateY: String?,   //结束纬度
    var speedLimit: String?,       //限速
    var suggestions: String?       //建议
)
