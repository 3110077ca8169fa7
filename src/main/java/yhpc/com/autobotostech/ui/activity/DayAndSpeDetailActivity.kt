/*
 * Shows the details of one record, fetched by the id and type passed in the intent, on a read-only
 * screen. getData asks DSViewModel for the record. The observer registered in initViewModel swaps
 * each coordinate pair, stores the bean in mDayAndSpeDetailBean and calls fullData. fullData fills
 * the title, two media grids, stake marks, labels, suggestions and evaluation, and places map
 * markers through addMarker, which starts planLine once both endpoints exist. Almost every method
 * reads mDayAndSpeDetailBean with !!, so they are only valid after the observer has stored it.
 * Tapping the map hands the same bean to MapDetailActivity.
 */
package yhpc.com.autobotostech.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_day_and_spe_detail.*
import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.DrivingRouteOverlay
import yhpc.com.autobotostech.common.utils.GlideEngine
import yhpc.com.autobotostech.common.utils.ZeroAddUtil
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.adapter.LabelDetailAdapter
import yhpc.com.autobotostech.ui.viewmodel.DSViewModel
import yhpc.com.autobotostech.ui.widget.FullyGridLayoutManager
import yhpc.com.autobotostech.ui.widget.LineBreakLayout
import yhpc.com.autobotostech.ui.widget.PopWindowUtil
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class DayAndSpeDetailActivity : BaseActivity() {

    /**
     * Created lazily on first access, whether that is in initViewModel or getData, so both use one
     * instance and the observer sees the result of getDSDetail.
     */
    private val mDSViewModel by lazy {
        DSViewModel()
    }
    private var mImgAdapter: GridImageAdapter? = null
    /**
     * Backs the material grid; the adapter is given this same list object, so fullData appends to
     * it and then calls notifyDataSetChanged.
     */
    private var selectList = ArrayList<LocalMedia>()
    /**
     * Backs the evaluation material grid in the same way that selectList backs the material grid.
     */
    private var eSelectList = ArrayList<LocalMedia>()
    private var mEImgAdapter: GridImageAdapter? = null

    private var mMap: AMap? = null
    /**
     * The nine fixed texts drawn in ll_lbc when mType is 1; the record's tags are matched against
     * them through selectedLables.
     */
    private var lbs = arrayListOf("长下坡路段", "急弯路段", "临水临崖路段", "平面交叉口及开口", "桥梁", "隧道", "占道施工路段", "恶劣天气频发路段", "其他")
    /**
     * Label texts for ll_label, kept in step with mPropertyList so that index i of a label is the
     * same item in both lists.
     */
    private var labels = ArrayList<String>()//数据
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    /**
     * Read from the intent's "type" extra, 0 when absent; the value 1 turns on the ll_lb section
     * in fullData.
     */
    private var mType = 0
    /**
     * Data shown in the popup when a label is tapped; filled in the same order as labels, first
     * from property and then from otherProperty.
     */
    private var mPropertyList = ArrayList<PointDetailBean.InfoBeanX.PropertyBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_day_and_spe_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mapView and the synthetic map property refer to the same R.id.map view; onCreate must
        // get savedInstanceState before map.map is used.
        val mapView = findViewById<MapView>(R.id.map)
        mapView.onCreate(savedInstanceState) // 此方法必须重写
        mMap = map.map

        val myLocationStyle = MyLocationStyle()
        // The LOCATE type shows the device's location and centres the view on it; the camera then
        // zooms to level 15.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        mMap!!.myLocationStyle = myLocationStyle
        mMap!!.isMyLocationEnabled = true
        mMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))

        //设置点击地图监听
        mMap!!.setOnMapClickListener(object : AMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng?) {
                // Any tap on the map opens MapDetailActivity with the current bean and isFrom set
                // to 1. The bean is null if the detail has not arrived yet.
                val intent = Intent(this@DayAndSpeDetailActivity, MapDetailActivity::class.java)
                intent.putExtra("bean", mDayAndSpeDetailBean)
                intent.putExtra("isFrom", 1)
                startActivityForResult(intent, Constants.REQUEST_COORDINATE)
            }
        })
    }

    override fun initViews() {
        val manage =
            FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
        // Five columns, vertical; the evaluation grid below uses the same layout.
        recycler_view.layoutManager = manage
        mImgAdapter =
            GridImageAdapter(this, object : GridImageAdapter.onAddPicClickListener {
                override fun onAddPicClick(gridImageAdapter: GridImageAdapter?) {
                    //添加图片
                    PictureSelector.create(this@DayAndSpeDetailActivity)
                        .openGallery(PictureMimeType.ofAll())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .imageSpanCount(5)
                        .previewImage(true)
                        .previewVideo(true)
                        .selectionMedia(selectList)
                }
            })
        // Gives the adapter the shared list itself, so later changes to selectList show up after
        // notifyDataSetChanged.
        mImgAdapter!!.list = selectList
        mImgAdapter!!.selectMax = 0
        recycler_view.adapter = mImgAdapter
        mImgAdapter!!.setOnItemClickListener(object :
            GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                // The guard skips the lookup while the list is empty; position is used directly as
                // an index into selectList.
                if (selectList.size > 0) {
                    val media = selectList[position]
                    val pictureType = media.pictureType
                    // pictureType was set to "image/jpeg" or "video/mp4" in fullData, which is how
                    // pictureToVideo tells the types of server items apart here.
                    val mediaType = PictureMimeType.pictureToVideo(pictureType)
                    // A video opens the video player, an audio the audio player, and anything
                    // else the image previewer starting at the tapped item.
                    when (mediaType) {
                        PictureConfig.TYPE_VIDEO -> {
                            PictureSelector.create(this@DayAndSpeDetailActivity)
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                        }
                        PictureConfig.TYPE_AUDIO -> PictureSelector.create(this@DayAndSpeDetailActivity)
                            .externalPictureAudio(if (PictureMimeType.isContent(media.path)) media.androidQToPath else media.path)
                        else ->                            //预览图片
                            PictureSelector.create(this@DayAndSpeDetailActivity)
                                .themeStyle(R.style.picture_default_style)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(
                                    position,
                                    selectList
                                )
                    }
                }
            }
        })

        val eManager =
            FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
        recycler_view_ds.layoutManager = eManager
        mEImgAdapter =
            GridImageAdapter(this, object : GridImageAdapter.onAddPicClickListener {
                override fun onAddPicClick(gridImageAdapter: GridImageAdapter?) {
                    //添加图片
                    PictureSelector.create(this@DayAndSpeDetailActivity)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_default_style)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .imageSpanCount(5)
                        .previewImage(true)
                        .previewVideo(true)
                        .selectionMedia(eSelectList)
                }
            })
        mEImgAdapter!!.list = eSelectList
        mEImgAdapter!!.selectMax = 0
        recycler_view_ds.adapter = mEImgAdapter
        mEImgAdapter!!.setOnItemClickListener(object :
            GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                if (eSelectList.size > 0) {
                    val media = eSelectList[position]
                    val pictureType = media.pictureType
                    val mediaType = PictureMimeType.pictureToVideo(pictureType)
                    // In the evaluation grid only an image reacts to a tap. Tapping other media
                    // types does nothing.
                    if (mediaType == PictureConfig.TYPE_IMAGE) {
                        //预览图片
                        PictureSelector.create(this@DayAndSpeDetailActivity)
                            .themeStyle(R.style.picture_default_style)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isNotPreviewDownload(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(
                                position,
                                eSelectList
                            )
                    }
                }
            }
        })

        ll_label.setLabelClickListener(object : LineBreakLayout.LabelClickListener {
            override fun onTextListener(v: View?) {
                // The view's tag is read as the label's index. Because labels and mPropertyList
                // are filled in the same order, tag i gives the matching property; a non-Int tag
                // makes the cast throw.
                val index = v!!.tag
                val pro = mPropertyList[index as Int]
                //点击了每个标签
                val mRecyclerView = layoutInflater.inflate(R.layout.popu_recyclerview, null, false) as RecyclerView
                mRecyclerView.layoutManager = LinearLayoutManager(this@DayAndSpeDetailActivity)
                val labelDetailAdapter =
                    LabelDetailAdapter(
                        this@DayAndSpeDetailActivity,
                        mDayAndSpeDetailBean!!.hostUrl
                    )
                labelDetailAdapter.setNewData(arrayListOf(pro))
                mRecyclerView.adapter = labelDetailAdapter
                val mPopupWindow = PopWindowUtil.getInstance()
                    .makeBackgroundPopupWindow(this@DayAndSpeDetailActivity, ll_label, mRecyclerView, 0)
                mPopupWindow.showCenter(this@DayAndSpeDetailActivity)
            }

            override fun onDelListener(v: View?) {
            }
        })
    }

    /**
     * Copies mDayAndSpeDetailBean into the views. It must run after the observer has stored the
     * bean, and it assumes the adapters from initViews already exist.
     */
    private fun fullData() {
        // Type 1 sets the same title but also shows the ll_lb section, with the record's tags
        // marked as selected among the lbs texts.
        if (mType == 1) {
            setTitle("${mDayAndSpeDetailBean!!.info.securityRiskHighway.name}" + "详情")
            ll_lb.visibility = View.VISIBLE
            mDayAndSpeDetailBean!!.info.tags.forEach {
                // Each tag goes through toInt and back to text, so selectedLables holds integer
                // strings; they must be added before setLables draws the labels.
                ll_lbc.selectedLables.add("${it.toInt()}")
            }
            ll_lbc.setLables(lbs, true, true)
        } else {
            setTitle("${mDayAndSpeDetailBean!!.info.securityRiskHighway.name}" + "详情")
        }

        // tv_km keeps its layout text when speedLimit is null or empty.
        if (!mDayAndSpeDetailBean!!.info.speedLimit.isNullOrEmpty()) {
            tv_km.text = "${mDayAndSpeDetailBean!!.info.speedLimit}"
        }

        // Turns each server material into a LocalMedia so the picture library can show it. Items
        // are appended to selectList and do not replace it.
        if (!mDayAndSpeDetailBean!!.info.material.isNullOrEmpty()) {
            for (material in mDayAndSpeDetailBean!!.info.material) {
                val media = LocalMedia()
                media.imageId = material.image.id
                media.full = material.image.full
                media.thumb = material.image.thumb
                media.setCompressPath(null)
                media.setCompressed(false)
                media.setCutPath(null)
                media.setDuration(0)
                media.setHeight(55)
                media.setChecked(false)
                media.setCut(false)
                media.setMimeType("0")
                media.setNum(0)

                // Without a video, the item points at the image thumbnail and is typed as JPEG.
                // With a video, it points at the video URL and is typed as MP4, and the image ids
                // are still kept. hostUrl and the relative path are joined with no separator.
                if (material.video == null) {
                    media.setPath("${mDayAndSpeDetailBean!!.hostUrl}${material.image.thumb}")
                    media.pictureType = "image/jpeg"
                } else {
                    media.setPath("${mDayAndSpeDetailBean!!.hostUrl}${material.video.url}")
                    media.videoId = material.video.id
                    media.videoUrl = material.video.url
                    media.pictureType = "video/mp4"
                }
                media.position = 0
                media.setWidth(55)
                selectList.add(media)
            }
            mImgAdapter!!.list = selectList
            mImgAdapter!!.notifyDataSetChanged()
        }

        // Builds the evaluation items exactly as above, but appends them to eSelectList for the
        // second grid.
        if (!mDayAndSpeDetailBean!!.info.evaluationMaterial.isNullOrEmpty()) {
            for (material in mDayAndSpeDetailBean!!.info.evaluationMaterial) {
                val media = LocalMedia()
                media.imageId = material.image.id
                media.full = material.image.full
                media.thumb = material.image.thumb
                media.setCompressPath(null)
                media.setCompressed(false)
                media.setCutPath(null)
                media.setDuration(0)
                media.setHeight(55)
                media.setChecked(false)
                media.setCut(false)
                media.setMimeType("0")
                media.setNum(0)

                if (material.video == null) {
                    media.setPath("${mDayAndSpeDetailBean!!.hostUrl}${material.image.thumb}")
                    media.pictureType = "image/jpeg"
                } else {
                    media.setPath("${mDayAndSpeDetailBean!!.hostUrl}${material.video.url}")
                    media.videoId = material.video.id
                    media.videoUrl = material.video.url
                    media.pictureType = "video/mp4"
                }
                media.position = 0
                media.setWidth(55)
                eSelectList.add(media)
            }
            mEImgAdapter!!.list = eSelectList
            mEImgAdapter!!.notifyDataSetChanged()
        }

        // Stake marks are shown in two parts. The whole-kilometre part is shown as it is, and the
        // added part goes through ZeroAddUtil.addZero.
        tv_s_km.text = "${mDayAndSpeDetailBean!!.info.startStakeMark}"
        tv_s_m.text = "${ZeroAddUtil.addZero("${mDayAndSpeDetailBean!!.info.startStakeMarkAdd}")}"

        tv_e_km.text = "${mDayAndSpeDetailBean!!.info.endStakeMark}"
        tv_e_m.text = "${ZeroAddUtil.addZero("${mDayAndSpeDetailBean!!.info.endStakeMarkAdd}")}"

        // By this point the observer has already swapped X and Y, so a non-empty X marks the start
        // as set. It also changes the start icon and adds the start marker below.
        if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            iv_stat_position.setImageResource(R.mipmap.ic_start_right)
        }

        if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            addMarker(Constants.RESULT_START_COORDINATE_CODE)
        }

        if (!mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            iv_end_position.setImageResource(R.mipmap.ic_end_right)
        }
        // Adding the end marker after the start one lets addMarker see both endpoints and start
        // planLine.
        if (!mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            addMarker(Constants.RESULT_END_COORDINATE_CODE)
        }

        if (!mDayAndSpeDetailBean!!.info.property.isNullOrEmpty()) {
            for (property in mDayAndSpeDetailBean!!.info.property) {
                labels.add(property.name)
                mPropertyList.add(property)
            }
        }

        // Other properties are wrapped in PropertyBean with only name and material copied, so the
        // label popup can treat them like regular properties.
        if (!mDayAndSpeDetailBean!!.info.otherProperty.isNullOrEmpty()) {
            for (other in mDayAndSpeDetailBean!!.info.otherProperty) {
                labels.add(other.name)

                val pro = PointDetailBean.InfoBeanX.PropertyBean()
                pro.name = other.name
                pro.material = other.material

                mPropertyList.add(pro)
            }
        }

        // Draws every collected label at once, after both property lists have been merged.
        ll_label.setLables(labels, false, false)

        if (!mDayAndSpeDetailBean!!.info.suggestions.isNullOrEmpty()) {
            et_govern.setText("${mDayAndSpeDetailBean!!.info.suggestions}")
        }

        // The evaluation block is shown only when governStatus equals 3; otherwise it keeps its
        // layout visibility.
        if (mDayAndSpeDetailBean!!.info.governStatus == 3) {
            ll_evaluate_ds.visibility = View.VISIBLE
            tv_evaluate_ds.setText(mDayAndSpeDetailBean!!.info.evaluationContent)
        }
    }

    override fun getData() {
        // A missing "id" or "type" extra defaults to 0; the result arrives later through
        // dsDetailLiveData.
        val id = intent.getLongExtra("id", 0)
        mType = intent.getIntExtra("type", 0)
        mDSViewModel.getDSDetail(id, mType)
    }

    override fun initViewModel(): BaseViewModel? {
        // Observing with this activity ties the updates to its lifecycle; each new value runs the
        // swap and then fullData.
        mDSViewModel.dsDetailLiveData.observe(this, Observer {
            //交换起点的X、Y坐标
            if (!it.info.startCoordinateX.isNullOrEmpty()) {
                // After the swap, X is passed where AMap's LatLng and LatLonPoint expect latitude
                // and Y where they expect longitude. For example, server X=lng and Y=lat become
                // X=lat and Y=lng. The swap happens only if X is non-empty.
                var x = it.info.startCoordinateX
                it.info.startCoordinateX = it.info.startCoordinateY
                it.info.startCoordinateY = x
            }

            //交换终点的X、Y坐标
            if (!it.info.endCoordinateX.isNullOrEmpty()) {
                var x = it.info.endCoordinateX
                it.info.endCoordinateX = it.info.endCoordinateY
                it.info.endCoordinateY = x
            }

            // The bean must be stored before fullData runs, since every step there reads
            // mDayAndSpeDetailBean.
            mDayAndSpeDetailBean = it
            fullData()
        })
        // Returned to the base class as this screen's view model.
        return mDSViewModel
    }

    /**
     * 路径规划
     */
    private fun planLine() {
        // Starts one driving route search between the two stored coordinates; the result comes
        // back asynchronously through onDriveRouteSearched.
        val mRouteSearch = RouteSearch(this)
        mRouteSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            // Only driving queries are issued, so the bus, ride and walk callbacks are left empty.
            override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
            }

            override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
            }

            override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
            }

            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
                // 驾车路径规划结果回调
                Log.e("zzw", "规划完成")
                // Any other code than success, or an empty path list, leaves the markers as they
                // are.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.paths != null) {
                        if (result.paths.size > 0) {
                            // 移除之前的规划路线（路线和起始点图标）
                            mMap!!.clear()
                            val drivePath = result.paths[0] //取第一个方案
                            val drivingRouteOverlay = DrivingRouteOverlay(
                                this@DayAndSpeDetailActivity, mMap, drivePath,
                                result.startPos,
                                result.targetPos, null
                            )

                            // Node icons are hidden. Removing first makes sure the overlay is not
                            // drawn twice, and zoomToSpan fits the camera to the whole route.
                            drivingRouteOverlay.setNodeIconVisibility(false) //是否显示节点图标
                            drivingRouteOverlay.removeFromMap()
                            drivingRouteOverlay.addToMap()
                            drivingRouteOverlay.zoomToSpan()
                        }
                    }
                }
            }
        })

        val fromToPoint = RouteSearch.FromAndTo(
            LatLonPoint(
                mDayAndSpeDetailBean!!.info.startCoordinateX.toDouble(),
                mDayAndSpeDetailBean!!.info.startCoordinateY.toDouble()
            ),  // 起点
            LatLonPoint(
                mDayAndSpeDetailBean!!.info.endCoordinateX.toDouble(),
                mDayAndSpeDetailBean!!.info.endCoordinateY.toDouble()
            )
        ) // 终点

        // 起终点、驾车模式、途经点、避让区域、避让道路
        val driveQuery = RouteSearch.DriveRouteQuery(
            fromToPoint,
            RouteSearch.DRIVING_SINGLE_DEFAULT,
            null,
            null,
            ""
        )
        mRouteSearch.calculateDriveRouteAsyn(driveQuery)
    }

    /**
     * 添加标记
     */
    private fun addMarker(type: Int) {
        // Places the start or end marker and, once both endpoint X values are present, asks for a
        // route.
        val markerOptions = MarkerOptions()
        val latLng: LatLng
        // Any type other than RESULT_START_COORDINATE_CODE is treated as the end point.
        if (type == Constants.RESULT_START_COORDINATE_CODE) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
            latLng = LatLng(
                mDayAndSpeDetailBean!!.info.startCoordinateX.toDouble(),
                mDayAndSpeDetailBean!!.info.startCoordinateY.toDouble()
            )
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
            latLng = LatLng(
                mDayAndSpeDetailBean!!.info.endCoordinateX.toDouble(),
                mDayAndSpeDetailBean!!.info.endCoordinateY.toDouble()
            )
        }

        // addMarker returns the new Marker, whose position is then set to the chosen point.
        mMap!!.addMarker(markerOptions).position = latLng

        // The check reads only the X values, so planLine runs after whichever marker is added
        // while both are present.
        if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty() && !mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            planLine()
        }
    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView keeps its own state, so each lifecycle callback below is forwarded to map as
        // well.
        map.onSaveInstanceState(outState)
    }

    /**
     * 方法必须重写
     */
    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        // Pausing the map together with the activity stops map rendering while the screen is not
        // visible.
        map.onPause()
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy()
        // Releases the map view's resources once the activity is destroyed.
        map.onDestroy()
    }
}
