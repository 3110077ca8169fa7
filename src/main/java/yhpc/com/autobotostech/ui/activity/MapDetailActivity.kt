/*
 * Shows a map for one record passed in through the Intent, with start and end markers and, when
 * both ends are known, a driving route between them. onCreate reads the "isFrom" flag to decide
 * which bean type the "bean" extra holds. It then sets up the map and the location layer and calls
 * addMarker. addMarker picks one of three views from which coordinates are present: both ends with
 * a route, a single marker, or the user's own location. The route comes back asynchronously from
 * RouteSearch, whose listener draws the first driving path. Each lifecycle callback is passed on
 * to the MapView.
 */
package yhpc.com.autobotostech.ui.activity

import android.os.Bundle

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.DrivingRouteOverlay

class MapDetailActivity : BaseActivity() {

    /**
     * Map controller taken from the MapView in onCreate; addMarker and the route listener draw on
     * it, so it must be set before addMarker runs.
     */
    private lateinit var mMap: AMap
    private var mPointDetail: PointDetailBean? = null
    private lateinit var myLocationStyle: MyLocationStyle
    /**
     * Selects the data source: 0 means the "bean" extra is a PointDetailBean; any other value
     * means it is a DayAndSpeDetailBean.
     */
    private var isFrom: Int = 0
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    /**
     * Holds the last successful driving route result; it is set only inside the route listener.
     */
    private var mDriveRouteResult: DriveRouteResult? = null

    override fun getLayoutId(): Int = R.layout.activity_position_map

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must get onCreate with the saved state before its map is read further down.
        findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        // A missing extra defaults to 0, so the PointDetailBean path is taken.
        isFrom = intent.getIntExtra("isFrom", 0)
        if (isFrom == 0) {
            mPointDetail = intent.getSerializableExtra("bean") as PointDetailBean?
        } else {
            mDayAndSpeDetailBean = intent.getSerializableExtra("bean") as DayAndSpeDetailBean?
        }
        //初始化地图控制器对象
        mMap = findViewById<MapView>(R.id.map).map
        myLocationStyle = MyLocationStyle() //初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
        mMap.setMyLocationStyle(myLocationStyle)
        //设置默认定位按钮是否显示，非必需设置。
        mMap.uiSettings.isMyLocationButtonEnabled = true
        mMap.isMyLocationEnabled = true;// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Sets a default zoom level of 15. It applies when addMarker later moves the camera only
        // by position or not at all.
        mMap.moveCamera(CameraUpdateFactory.zoomTo(15f))
        addMarker()
    }

    /**
     * Builds a RouteSearch with a listener that reacts only to driving results, then starts an
     * asynchronous driving query between the bean's start and end points. It is called only from
     * addMarker, after both start X values were found non-empty.
     */
    private fun planLine() {
        val routeSearch = RouteSearch(this)
        routeSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(busRouteResult: BusRouteResult?, errorCode: Int) {
            }

            override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, errorCode: Int) {
            }

            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
                // Any other code than success, null paths or an empty path list leaves the map
                // without a route.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (driveRouteResult != null && driveRouteResult.paths != null) {
                        if (driveRouteResult.paths.size > 0) {
                            mDriveRouteResult = driveRouteResult
                            // Only the first returned path is drawn; any other alternatives are
                            // ignored.
                            val drivePath = mDriveRouteResult!!.paths[0]
                            val drivingRouteOverlay = DrivingRouteOverlay(
                                    this@MapDetailActivity, mMap, drivePath,
                                    mDriveRouteResult!!.startPos,
                                    mDriveRouteResult!!.targetPos, null)
                            drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
                            // Clears whatever this overlay may already have on the map before
                            // adding its lines and markers.
                            drivingRouteOverlay.removeFromMap()
                            drivingRouteOverlay.addToMap()
                            // Moves the camera so the whole drawn route fits on screen, replacing
                            // the view set by addMarkers.
                            drivingRouteOverlay.zoomToSpan()
                        }
                    }
                }
            }

            override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, errorCode: Int) {
            }
        })
        // Each X value goes into the first, latitude, slot and each Y value into the longitude
        // slot, the same order addMarker uses for LatLng.
        val p1: LatLonPoint
        val p2: LatLonPoint
        if (isFrom == 0) {
            p1 = LatLonPoint(mPointDetail!!.info!!.startCoordinateX!!.toDouble(), mPointDetail!!.info!!.startCoordinateY!!.toDouble())
            p2 = LatLonPoint(mPointDetail!!.info!!.endCoordinateX!!.toDouble(), mPointDetail!!.info!!.endCoordinateY!!.toDouble())
        } else {
            p1 = LatLonPoint(mDayAndSpeDetailBean!!.info!!.startCoordinateX!!.toDouble(), mDayAndSpeDetailBean!!.info!!.startCoordinateY!!.toDouble())
            p2 = LatLonPoint(mDayAndSpeDetailBean!!.info!!.endCoordinateX!!.toDouble(), mDayAndSpeDetailBean!!.info!!.endCoordinateY!!.toDouble())
        }
        val fromAndTo = RouteSearch.FromAndTo(p1, p2)
        //第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        val query = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "")
        //异步路径规划驾车模式查询
        routeSearch.calculateDriveRouteAsyn(query)
    }

    /**
     * Builds start and end marker options from whichever coordinates are present. Each end counts
     * as present when its X string is non-empty. latLng ends up holding the last end that was
     * read.
     */
    private fun addMarker() {
        val markerList = ArrayList<MarkerOptions>()
        var startMarkerOptions: MarkerOptions? = null
        var endMarkerOptions: MarkerOptions? = null
        var latLng: LatLng? = null
        // Same logic as the else branch below, run against PointDetailBean instead of
        // DayAndSpeDetailBean.
        if (isFrom == 0) {
            if (!mPointDetail!!.info!!.startCoordinateX.isNullOrEmpty()) {
                startMarkerOptions = MarkerOptions()
                startMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
                latLng = LatLng(mPointDetail!!.info!!.startCoordinateX!!.toDouble(), mPointDetail!!.info!!.startCoordinateY!!.toDouble())
                markerList.add(startMarkerOptions.position(latLng))
            }
            if (!mPointDetail!!.info!!.endCoordinateX.isNullOrEmpty()) {
                endMarkerOptions = MarkerOptions()
                endMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
                latLng = LatLng(mPointDetail!!.info!!.endCoordinateX!!.toDouble(), mPointDetail!!.info!!.endCoordinateY!!.toDouble())
                markerList.add(endMarkerOptions.position(latLng))
            }
            // Both ends are known. The markers are added together, and the true flag asks the map
            // to centre on them. The route is then requested, and its overlay later rezooms the
            // camera.
            if (!mPointDetail!!.info!!.startCoordinateX.isNullOrEmpty() && !mPointDetail!!.info!!.endCoordinateX.isNullOrEmpty()) {
                mMap.addMarkers(markerList, true)
                planLine()
            } else if (latLng != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latLng.latitude, latLng.longitude), 15f))
                // startMarkerOptions is non-null only when the start was present, which in this
                // branch means the end was absent. The else branch therefore always has
                // endMarkerOptions set.
                if (startMarkerOptions != null) {
                    mMap.addMarker(startMarkerOptions).position = latLng
                } else {
                    mMap.addMarker(endMarkerOptions).position = latLng
                }
            } else {
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
                mMap.setMyLocationStyle(myLocationStyle)
            }
        } else {
            // Mirrors the branch above field for field. A change to marker or route logic has to
            // be made in both branches.
            if (!mDayAndSpeDetailBean!!.info!!.startCoordinateX.isNullOrEmpty()) {
                startMarkerOptions = MarkerOptions()
                startMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
                latLng = LatLng(mDayAndSpeDetailBean!!.info!!.startCoordinateX!!.toDouble(), mDayAndSpeDetailBean!!.info!!.startCoordinateY!!.toDouble())
                markerList.add(startMarkerOptions.position(latLng))
            }
            if (!mDayAndSpeDetailBean!!.info!!.endCoordinateX.isNullOrEmpty()) {
                endMarkerOptions = MarkerOptions()
                endMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
                latLng = LatLng(mDayAndSpeDetailBean!!.info!!.endCoordinateX!!.toDouble(), mDayAndSpeDetailBean!!.info!!.endCoordinateY!!.toDouble())
                markerList.add(endMarkerOptions.position(latLng))
            }
            if (!mDayAndSpeDetailBean!!.info!!.startCoordinateX.isNullOrEmpty() && !mDayAndSpeDetailBean!!.info!!.endCoordinateX.isNullOrEmpty()) {
                mMap.addMarkers(markerList, true)
                planLine()
            } else if (latLng != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latLng.latitude, latLng.longitude), 15f))
                if (startMarkerOptions != null) {
                    mMap.addMarker(startMarkerOptions).position = latLng
                } else {
                    mMap.addMarker(endMarkerOptions).position = latLng
                }
            } else {
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
                mMap.setMyLocationStyle(myLocationStyle)
            }
        }
    }

    /**
     * Saves the MapView state so onCreate can restore it from the same Bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }

    /**
     * Sets the screen title to "Route planning".
     */
    override fun initViews() {
        setTitle("路线规划")
    }

    /**
     * The MapView needs resume, pause and destroy forwarded from the activity to manage its
     * rendering and release its resources.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map).onDestroy()
    }
}
