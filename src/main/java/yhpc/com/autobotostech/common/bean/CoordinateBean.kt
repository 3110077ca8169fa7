/*
 * Holds start and end X/Y coordinates as nullable, mutable strings.
 */
package yhpc.com.autobotostech.common.bean

data class CoordinateBean(var sX:String?,var sY:String?,var eX:String?,var eY:String?)
