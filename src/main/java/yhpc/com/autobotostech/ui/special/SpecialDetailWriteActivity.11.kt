package yhpc.com.autobotostech.ui.special

import android.util.Log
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
import yhpc.com.autobotostech.http.IBaseViewModelEvent

class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent, View.OnLayoutChangeListener {

    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private var mMap: AMap? = null

    /**
     * Starts an asynchronous driving-route search between the bean's start and end coordinates.
     * The route is drawn only when the search succeeds and returns at least one path.
     */
    private fun planLine() {
        val mRouteSearch = RouteSearch(this)
        mRouteSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
            }

            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
                Log.e("zzw", "规划完成")
                // 1000: route search succeeded
                if (errorCode == 1000) {
                    // A null result, null paths or an empty path list leave the map unchanged.
                    if (result != null && result.paths != null) {
                        if (result.paths.size > 0) {
                            // Clearing removes every marker placed by addMarker, so afterwards
                            // only the route overlay is shown.
                            mMap!!.clear()
                            // Only the first path is drawn, even when several are returned.
                            val drivePath = result.paths.get(0)
                            val drivingRouteOverlay = DrivingRouteOverlay(
                                    this@SpecialDetailWriteActivity, mMap, drivePath,
                                    result.startPos,
                                    result.targetPos, null)
                            drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
                            drivingRouteOverlay.removeFromMap()
                            drivingRouteOverlay.addToMap()
                            drivingRouteOverlay.zoomToSpan()
                        } else if (result.paths == null) {
                        }
                    }
                }
            }

            override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
            }

            override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
            }

        })
        // X is passed as latitude and Y as longitude, the same order addMarker uses for LatLng.
        val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(mDayAndSpeDetailBean!!.info.startCoordinateX.toDouble(),
                mDayAndSpeDetailBean!!.info.startCoordinateY.toDouble()),
                LatLonPoint(mDayAndSpeDetailBean!!.info.endCoordinateX.toDouble(),
                        mDayAndSpeDetailBean!!.info.endCoordinateY.toDouble()))
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 0,
                null, null, "")//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // Returns at once. The result arrives later in onDriveRouteSearched.
        mRouteSearch.calculateDriveRouteAsyn(query)
    }

    /**
     * Any type other than the start code places the end marker.
     */
    private fun addMarker(type: Int) {
        val ops = MarkerOptions()
        val latLng: LatLng
        if (type == Constants.RESULT_START_COORDINATE_CODE) {
            ops.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
            latLng = LatLng(mDayAndSpeDetailBean!!.info.startCoordinateX.toDouble(),
                    mDayAndSpeDetailBean!!.info.startCoordinateY.toDouble())
        } else {
            ops.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
            latLng = LatLng(mDayAndSpeDetailBean!!.info.endCoordinateX.toDouble(),
                    mDayAndSpeDetailBean!!.info.endCoordinateY.toDouble())
        }
        val marker = mMap!!.addMarker(ops)
        marker!!.setPosition(latLng) // 更新marker的位置
        // Every call made once both X coordinates are set starts a new route search.
        if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty() && !mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            //规划路线前，必须同时有两个坐标点
            planLine()
        }
    }
}
