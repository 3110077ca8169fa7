/*
 * Holds an id with full and thumbnail URL strings, all nullable and mutable.
 */
package yhpc.com.autobotostech.common.bean

data class UploadBean(
        var fullUrl: String?,
        var id: String?,
        var thumbUrl: String?
)
