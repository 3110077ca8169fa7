/*
 * Holds an image's id with its full-size and thumbnail URLs, all nullable.
 */
package yhpc.com.autobotostech.common.bean

data class Image(
    var fullUrl: String?,
    var id: String?,
    var thumbUrl: String?
)
