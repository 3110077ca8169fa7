/*
 * Mutable data holder for a name, an Int number assignment and a string prefix, all nullable.
 */
package yhpc.com.autobotostech.common.bean

data class SecurityRiskHighway(
        var name: String?,
        var numberAssign: Int?,
        var numberPrefix: String?
)
