/*
 * Holds a nullable id and message; id is mutable, and message is read-only after construction.
 */
package yhpc.com.autobotostech.common.bean

data class PointResponseBean(
    var id: Int?,
    val message: String?
)
