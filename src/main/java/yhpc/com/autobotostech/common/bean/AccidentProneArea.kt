/*
 * Nullable record of an area type, a Highway, and two integer stake-mark values.
 */
package yhpc.com.autobotostech.common.bean

data class AccidentProneArea(
    var areaType: String?,
    var highway: Highway?,
    var startStakeMark: Int?,
    var startStakeMarkAdd: Int?
)
