/*
 * Groups an AccidentProneArea, createdAt and investigatedAt strings, and an id, all nullable.
 */
package yhpc.com.autobotostech.common.bean

data class PointLisBean(
    var accidentProneArea: AccidentProneArea?,
    var createdAt: String?,
    var investigatedAt: String?,
    var id: Int?
)
