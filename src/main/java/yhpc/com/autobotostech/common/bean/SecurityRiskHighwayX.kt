/*
 * Same three nullable fields as SecurityRiskHighway, but kept as a separate type, so the two are
 * not interchangeable.
 */
package yhpc.com.autobotostech.common.bean

data class SecurityRiskHighwayX(
        var name: String?,
        var numberAssign: Int?,
        var numberPrefix: String?
)
