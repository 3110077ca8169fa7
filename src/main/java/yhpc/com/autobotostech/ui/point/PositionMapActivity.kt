/*
 * Lets the user pick a start or end coordinate on an AMap map and sends it back over RxBus.
 * onCreate reads which kind of bean was passed and registers the location and marker-drag
 * listeners. Each location update places one draggable marker, either at the saved coordinate for
 * the current type or at the device position. Each new position, from an update or a drag, is
 * stored in latitude/longitude and sent to an async reverse-geocode query, whose result sets
 * isArea. The confirm button in initViews needs a stored position and isArea true before it posts
 * a CoordinateBean and finishes.
 */
package yhpc.com.autobotostech.ui.point

import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.bradevik.hotelectric.common.utils.SPUtil
import kotlinx.android.synthetic.main.activity_position_map.*

import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.CoordinateBean
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.holder.ToastHolder

class PositionMapActivity : BaseActivity(), AMap.OnMyLocationChangeListener, AMap.OnMarkerDragListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Sets isArea by checking whether the result's adCode starts with the first two characters of
     * the saved "areaCode" preference. For example, areaCode "110105" gives start "11", so adCode
     * "110108" passes and "120101" fails. rCode is not checked: only a present result and a
     * non-empty adCode matter.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (result != null){
            if (!result.regeocodeAddress.adCode.isNullOrEmpty()){
                // 获取地址编码  判断是否在同区域
                val adCode = result.regeocodeAddress.adCode
                val areaCode = SPUtil.getString("areaCode", "")
                // The stored areaCode must have at least two characters, or substring throws.
                val start = areaCode.substring(0, 2)
                if (adCode.startsWith(start)) {
                    isArea=true
                }else{
                    isArea=false
                }
            }else{
                isArea=false
            }
        }else{
            isArea=false
        }
    }

    /**
     * Only reverse queries are issued, so this callback has nothing to handle.
     */
    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
    }

    /**
     * Holds the "type" extra. RESULT_START_COORDINATE_CODE selects the start icon, the start
     * coordinate and the start fields of the posted bean. Any other value is handled as the end.
     */
    private var mType = 0
    private var mMap: AMap? = null
    private var markerOptions: MarkerOptions? = null
    /**
     * 地理位置码
     */
    private var geocoderSearch: GeocodeSearch? = null
    private var mPointDetail: PointDetailBean? = null
    /**
     * 0 means the "bean" extra is a PointDetailBean, and any other value means a
     * DayAndSpeDetailBean. Only the matching one of the two fields below is assigned.
     */
    private var isFrom: Int = 0
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    /**
     * Created on the first location update and only moved after that.
     */
    private var marker: Marker? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_position_map
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view gets each lifecycle call from this activity: here, in onSaveInstanceState,
        // onResume, onPause and onDestroy.
        map.onCreate(savedInstanceState)
        isFrom = intent.getIntExtra("isFrom", 0)
        if (isFrom == 0) {
            // The nullable cast gives null when the extra is missing, and the !! in
            // onMyLocationChange would then throw.
            mPointDetail = intent.getSerializableExtra("bean") as PointDetailBean?
        } else {
            mDayAndSpeDetailBean = intent.getSerializableExtra("bean") as DayAndSpeDetailBean?
        }
        mMap = map.map
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
        mMap!!.setMyLocationStyle(myLocationStyle)
        mMap!!.uiSettings.isMyLocationButtonEnabled = true // 设置默认定位按钮是否显示
        mMap!!.isMyLocationEnabled = true // 显示或隐藏定位图层
        mMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))
        // These listeners read the bean fields assigned above.
        mMap!!.setOnMyLocationChangeListener(this)
        mMap!!.setOnMarkerDragListener(this)
        val toast = Toast.makeText(applicationContext, "请长按图标拖动定位", Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, -150)
        toast.show()
        /*
            地理解码
         */
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch!!.setOnGeocodeSearchListener(this)

    }

    /**
     * Both start at 0.0. The confirm button reads the text "0.0" as no position stored yet.
     */
    private var latitude: Double? = 0.0
    private var longitude: Double? = 0.0

    /**
     * Chooses the marker position for each location fix. A saved coordinate is used only when it
     * matches mType, start for start and end for end. Otherwise the device location is used.
     */
    override fun onMyLocationChange(location: Location?) {

        if (markerOptions == null) {
            markerOptions = MarkerOptions()
        }
        val endLatLng: LatLng
        if (isFrom == 0) {
            if (!mPointDetail!!.info.startCoordinateX.isNullOrEmpty() && mType == Constants.RESULT_START_COORDINATE_CODE) {
                markerOptions!!.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
                val startLatitude = mPointDetail!!.info.startCoordinateX.toDouble()
                val startLongitude = mPointDetail!!.info.startCoordinateY.toDouble()
                endLatLng = LatLng(startLatitude, startLongitude)
            } else if (!mPointDetail!!.info.endCoordinateX.isNullOrEmpty() && mType == Constants.RESULT_END_COORDINATE_CODE) {
                markerOptions!!.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
                val endLatitude = mPointDetail!!.info.endCoordinateX.toDouble()
                val endLongitude = mPointDetail!!.info.endCoordinateY.toDouble()
                endLatLng = LatLng(endLatitude, endLongitude)
            } else {
                // Reached when nothing is saved for this type. The icon still follows mType, and
                // the position comes from the fix, which must be non-null.
                if (mType == Constants.RESULT_START_COORDINATE_CODE) {
                    markerOptions!!.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
                } else {
                    markerOptions!!.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
                }
                val startLatitude = location!!.latitude
                val startLongitude = location.longitude
                endLatLng = LatLng(startLatitude, startLongitude)
            }
        } else {
            // Same choice as the branch above, read from the DayAndSpeDetailBean instead.
            if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty() && mType == Constants.RESULT_START_COORDINATE_CODE) {
                markerOptions!!.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
                val startLatitude = mDayAndSpeDetailBean!!.info.startCoordinateX.toDouble()
                val startLongitude = mDayAndSpeDetailBean!!.info.startCoordinateY.toDouble()
                endLatLng = LatLng(startLatitude, startLongitude)
            } else if (!mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty() && mType == Constants.RESULT_END_COORDINATE_CODE) {
                markerOptions!!.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
                val endLatitude = mDayAndSpeDetailBean!!.info.endCoordinateX.toDouble()
                val endLongitude = mDayAndSpeDetailBean!!.info.endCoordinateY.toDouble()
                endLatLng = LatLng(endLatitude, endLongitude)
            } else {
                if (mType == Constants.RESULT_START_COORDINATE_CODE) {
                    markerOptions!!.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
                } else {
                    markerOptions!!.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
                }
                val startLatitude = location!!.latitude
                val startLongitude = location.longitude
                endLatLng = LatLng(startLatitude, startLongitude)
            }
        }

        val latitude = endLatLng.latitude
        val longitude = endLatLng.longitude
        // The camera is recentred at zoom 15 on every location update, not just the first.
        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 15F))
        // addMarker runs once, so later updates move the same marker rather than stacking new
        // ones.
        if (marker == null) {
            marker = mMap!!.addMarker(markerOptions)
            marker!!.position = endLatLng
            marker!!.isDraggable = true
        } else {
            marker!!.position = endLatLng
        }
        // The values kept for the confirm button and the geocode query are the marker's position
        // endLatLng. onMarkerDragEnd replaces them with the dragged position.
        this.latitude = latitude
        this.longitude = longitude
        // This is a 10-metre search radius around the point, in AMap coordinates. The result
        // arrives later in onRegeocodeSearched.
        val point = LatLonPoint(this.latitude!!, this.longitude!!)
        val query = RegeocodeQuery(point, 10f, GeocodeSearch.AMAP)
        geocoderSearch!!.getFromLocationAsyn(query)

    }

    /**
     * Stores the position where the drag was released and checks its area again. Only the end of a
     * drag triggers a query, and intermediate moves are ignored.
     */
    override fun onMarkerDragEnd(draggedMarker: Marker?) {
        latitude = draggedMarker!!.position.latitude
        longitude = draggedMarker.position.longitude
        val point = LatLonPoint(latitude!!, longitude!!)
        val query = RegeocodeQuery(point, 10f, GeocodeSearch.AMAP)
        geocoderSearch!!.getFromLocationAsyn(query)
    }

    override fun onMarkerDragStart(p0: Marker?) {
    }

    override fun onMarkerDrag(p0: Marker?) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    override fun initViews() {
        // Defaults to 0 when the extra is absent. 0 falls into the end branches unless it equals
        // the start constant.
        mType = intent.getIntExtra("type", 0)
        setTitle("定位")
        setRightText("确定", object : BaseActivity.OnRightClickListener {
            override fun onRightClick() {
                // This compares the text form of the stored latitude. Only the initial 0.0 is
                // rejected; a stored value of null would print as "null" and pass.
                if (latitude.toString() == "0.0") {
                    ToastHolder.showToast(this@PositionMapActivity, "请稍后...定位初始化")
                    return
                }
                // isArea reflects the last completed async query, which may still describe an
                // earlier position, and is false until the first one completes.
                if (!isArea) {
                    val toast = Toast.makeText(applicationContext, "超出您的管辖区域，请重新设定", Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER, 0, -150)
                    toast.show()
                    return
                }
                // The start type fills the first two fields of CoordinateBean and leaves the last
                // two empty. Any other type fills the last two instead.
                if (mType == Constants.RESULT_START_COORDINATE_CODE) {
                    val bean = CoordinateBean(latitude.toString(), longitude.toString(), "", "")
                    RxBus.getInstants().post(bean)
                } else
                    RxBus.getInstants().post(CoordinateBean("", "", latitude.toString(), longitude.toString()))
                // The type doubles as the result code, so the caller can tell which coordinate was
                // set.
                setResult(mType)
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
    }

    /**
     * This starts as false, so the area check fails until the first reverse-geocode result
     * arrives. A null result or an empty adCode makes it false.
     */
    private var isArea = false
}
