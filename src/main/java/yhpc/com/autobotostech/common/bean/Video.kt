/*
 * Like UploadBean but without a thumbnail: just an id and a full URL string.
 */
package yhpc.com.autobotostech.common.bean

data class Video(
        var fullUrl: String?,
        var id: String?
)
