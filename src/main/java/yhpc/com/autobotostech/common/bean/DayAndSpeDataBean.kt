/*
 * Holds one road segment's coordinates, stake marks, speed limit and suggestions as nullable
 * strings, plus an Int ID and a Long special-inspection ID.
 */
package yhpc.com.autobotostech.common.bean

/**
 * The generated equals and hashCode use every var, so changing an instance held in a hash set or
 * used as a map key breaks lookups.
 */
data class DayAndSpeDataBean(
        // 起始坐标x
        var startCoordinateX: String?,
        // 起始坐标y
        var startCoordinateY: String?,
        //结束坐标x
        var endCoordinateX: String?,
        //结束坐标y
        var endCoordinateY: String?,
        // 限速
        var speedLimit: String?,
        // 建议
        var suggestions: String?,
        //起始桩号
        var startStakeMark: String?,
        //起始桩号加
        var startStakeMarkAdd: String?,
        //终点桩号
        var endStakeMark: String?,
        //终点桩号加
        var endStakeMarkAdd: String?,
        // ID
        var ecurityRiskHighwayId: Int?,
        // 专项ID
        var specialInspectionAllotId: Long?
)
