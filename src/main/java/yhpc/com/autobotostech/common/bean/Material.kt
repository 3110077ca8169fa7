/*
 * Holds a nullable image id, video id and integer type for one material.
 */
package yhpc.com.autobotostech.common.bean

data class Material(
        var imageId: String?,
        var type: Int?,
        var videoId: String?)
