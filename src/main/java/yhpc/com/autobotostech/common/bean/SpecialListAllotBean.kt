/*
 * Pairs a nullable id and introductions text with a nullable list of DSListBean entries.
 */
package yhpc.com.autobotostech.common.bean

data class SpecialListAllotBean(
    var introductions: String?,
    var id: Int?,
    var securityRiskArea: List<DSListBean>?
)
