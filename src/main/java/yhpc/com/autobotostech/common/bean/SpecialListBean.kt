/*
 * Nullable id, name and start/end values, with the times kept as raw strings that nothing here
 * parses.
 */
package yhpc.com.autobotostech.common.bean

data class SpecialListBean(
        var endAt: String?,
        var id: String?,
        var name: String?,
        var startAt: String?
)
