/*
 * Same shape as AccidentProneArea but with a HighwayX and an updatedAt string that defaults to
 * null.
 */
package yhpc.com.autobotostech.common.bean

data class AccidentProneAreaX(
    var areaType: String?,
    var highway: HighwayX?,
    var startStakeMark: Int?,
    var startStakeMarkAdd: Int?,
    var updatedAt: String? = null
)
