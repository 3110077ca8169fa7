/*
 * Pairs a nullable name with a nullable list of Material entries.
 */
package yhpc.com.autobotostech.common.bean

data class OtherProperty(
    var material: List<Material>?,
    var name: String?
)
