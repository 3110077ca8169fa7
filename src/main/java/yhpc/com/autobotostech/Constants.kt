/*
 * Request and result codes for picking start and end points on a map.
 */
package yhpc.com.autobotostech

object Constants {
    var REQUEST_COORDINATE = 111//地图选点请求码
    var RESULT_START_COORDINATE_CODE = 112
        private set
    var RESULT_END_COORDINATE_CODE = 113
        private set
}
