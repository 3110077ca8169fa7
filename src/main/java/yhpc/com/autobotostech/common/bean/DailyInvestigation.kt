/*
 * Holds one record spanning a start-to-end stake-mark range, with an update time and a status
 * code.
 */
package yhpc.com.autobotostech.common.bean

/**
 * Because updatedAt has a default but governStatus after it does not, a caller that skips
 * updatedAt must pass governStatus by name.
 */
data class DailyInvestigation(var endStakeMark:Int?,
                              var endStakeMarkAdd:Int?,
                              var id:Int?,
                              var securityRiskHighway:SecurityRiskHighway?,
                              var startStakeMark:Int?,
                              var startStakeMarkAdd:Int?,
                              var updatedAt:String? = null,
                             var governStatus:Int?
                              )
