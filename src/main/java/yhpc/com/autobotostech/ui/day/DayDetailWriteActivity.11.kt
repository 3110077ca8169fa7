package yhpc.com.autobotostech.ui.day

import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.utils.DrivingRouteOverlay

class DayDetailWriteActivity : BaseActivity(), View.OnLayoutChangeListener {
    private var mMap: AMap? = null
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private fun planLine() {
        val routeSearch = RouteSearch(this)
        routeSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
            }

            // Any code other than 1000, or null or empty paths, leaves the map unchanged.
            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
                // 1000 is the AMap success code
                if (errorCode == 1000) {
                    if (result != null && result.paths != null) {
                        if (result.paths.size > 0) {
                            // This clears every overlay, including markers added by addMarker, so
                            // only the new route stays drawn.
                            mMap!!.clear() // 清理地图上的所有覆盖物
                            // Only the first path returned is drawn.
                            val drivePath = result.paths[0]
                            val drivingRouteOverlay = DrivingRouteOverlay(
                                    this@DayDetailWriteActivity, mMap, drivePath,
                                    result.startPos,
                                    result.targetPos, null)
                            drivingRouteOverlay.setNodeIconVisibility(false)//设置节点marker是否显示
                            drivingRouteOverlay.removeFromMap()
                            drivingRouteOverlay.addToMap()
                            drivingRouteOverlay.zoomToSpan()
                        }
                    }
                }
            }

            override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
            }

            override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
            }


        })

        val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(mDayAndSpeDetailBean!!.info.startCoordinateX.toDouble(), mDayAndSpeDetailBean!!.info.startCoordinateY.toDouble()),
                LatLonPoint(mDayAndSpeDetailBean!!.info.endCoordinateX.toDouble(), mDayAndSpeDetailBean!!.info.endCoordinateY.toDouble()))
        var rideQuery = RouteSearch.DriveRouteQuery(fromAndTo, 0,
                null, null, "")// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The result arrives later in onDriveRouteSearched, not as a return value.
        routeSearch.calculateDriveRouteAsyn(rideQuery)//异步路径规划驾车模式查询
    }

    private fun addMarker(requestCode: Int) {
        lateinit var start: LatLng
        val markerOption = MarkerOptions()
        // Any request code other than the start code places the end marker.
        if (requestCode == Constants.RESULT_START_COORDINATE_CODE) {
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
            start = LatLng(mDayAndSpeDetailBean!!.info.startCoordinateX.toDouble(), mDayAndSpeDetailBean!!.info.startCoordinateY.toDouble())
        } else {
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
            start = LatLng(mDayAndSpeDetailBean!!.info.endCoordinateX.toDouble(), mDayAndSpeDetailBean!!.info.endCoordinateY.toDouble())
        }
        mMap!!.addMarker(markerOption).setPosition(start)
        // The route is planned only once both start and end X coordinates are non-empty; before
        // that, the map shows just the one marker.
        if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty() && !mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            planLine()
        }
    }
}
