/*
 * Pairs a nullable id with a nullable list of Material entries.
 */
package yhpc.com.autobotostech.common.bean

data class Property(
    var id: Int?,
    var material: List<Material>?
)
