/*
 * Pairs an optional Image with an optional Video in one value.
 */
package yhpc.com.autobotostech.common.bean

data class MediaBean(var image: Image?, var video: Video?)
