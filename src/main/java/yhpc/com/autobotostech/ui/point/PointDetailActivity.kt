/*
 * Loads one accident-prone point by the id in the launching intent and shows it on a map, in two
 * media grids (patrol uploads and evaluator uploads), as property labels and as text fields. The
 * map view is created in onCreate, and its lifecycle calls are forwarded from the activity.
 * initViewModel observes the view model's detail data: each result gets its coordinates swapped,
 * is stored in mPointDetail, and is then passed through fullData. fullData fills the views and
 * calls addMarker, which starts an asynchronous driving-route search once both start and end
 * coordinates exist. The label pop-ups and the map click also read mPointDetail, so they depend on
 * data having arrived.
 */
package yhpc.com.autobotostech.ui.point

import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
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

import kotlinx.android.synthetic.main.activity_point_detail.*

import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.DrivingRouteOverlay
import yhpc.com.autobotostech.common.utils.GlideEngine
import yhpc.com.autobotostech.common.utils.ZeroAddUtil
import yhpc.com.autobotostech.ui.activity.MapDetailActivity
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.adapter.LabelDetailAdapter
import yhpc.com.autobotostech.ui.viewmodel.PointViewModel
import yhpc.com.autobotostech.ui.widget.FullyGridLayoutManager
import yhpc.com.autobotostech.ui.widget.LineBreakLayout
import yhpc.com.autobotostech.ui.widget.PopWindowUtil
import yhpc.com.autobotostech.viewmodel.BaseViewModel

/**
 * 隐患点详情
 */
class PointDetailActivity : BaseActivity() {
    /**
     * Constructed directly on first access. The same instance is observed in initViewModel,
     * queried in getData and returned to the base class.
     */
    private val mPointViewModel: PointViewModel by lazy {  PointViewModel() }
    /**
     * Null until the first detail result reaches the observer in initViewModel. Every method that
     * dereferences it with !! assumes that has already happened.
     */
    private var mPointDetail : PointDetailBean? = null
    private var mImgAdapter : GridImageAdapter? = null
    private var mEImgAdapter : GridImageAdapter? = null
    /**
     * Media shown in the patrol grid. It is filled only by fullData and never cleared, so each
     * further detail emission appends its items again.
     */
    private var selectList = arrayListOf<LocalMedia>()
    /**
     * Media shown in the evaluator grid, filled the same way as selectList.
     */
    private var eSelectList = arrayListOf<LocalMedia>()
    /**
     * Label texts, kept in step with mPropertyList: both are appended in the same loop iteration,
     * so label i describes mPropertyList[i].
     */
    private val labels = arrayListOf<String>()
    /**
     * Property beans looked up by label index when a label is tapped.
     */
    private var mPropertyList = arrayListOf<PointDetailBean.InfoBeanX.PropertyBean>()
    private var mMap : AMap? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_point_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view must receive onCreate with the saved state before its map controller is
        // read on the next line.
        map.onCreate(savedInstanceState)
        //初始化地图控制器对象
        mMap = map.map
        val myLocationStyle =  MyLocationStyle()
        // Turns on the device-location layer with the LOCATE style and sets zoom 15. No point
        // marker exists yet at this stage.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        mMap!!.myLocationStyle = myLocationStyle
        mMap!!.isMyLocationEnabled = true
        mMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))
        // Any tap on the map opens MapDetailActivity with the current detail bean, which is still
        // null if no data has arrived. The result comes back under REQUEST_COORDINATE.
        mMap!!.setOnMapClickListener(object : AMap.OnMapClickListener{
            override fun onMapClick(latLng: LatLng?) {
                val intent = Intent(this@PointDetailActivity, MapDetailActivity::class.java)
                intent.putExtra("bean",mPointDetail)
                startActivityForResult(intent, Constants.REQUEST_COORDINATE)
            }
        })
    }

    /**
     * Sets up the patrol grid with five columns; its items come from fullData.
     */
    override fun initViews() {
        //巡查上报的照片
        val manage = FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
        recycler_view.layoutManager = manage
        mImgAdapter = GridImageAdapter(this, object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick(gridImageAdapter: GridImageAdapter?) {
                // The selector is configured with selectList as the already-selected media.
                val selectionModel = PictureSelector
                    .create(this@PointDetailActivity)
                    .openGallery(PictureMimeType.ofAll())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_default_style)
                    .imageSpanCount(5)
                    .previewImage(true)
                    .previewVideo(true)
                selectionModel.selectionMedia(selectList)
            }
        })
        mImgAdapter!!.list  = selectList
        mImgAdapter!!.setSelectMax(0)
        recycler_view.adapter = mImgAdapter
        mImgAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                // The position indexes selectList directly, so the adapter's items must line up
                // with this list.
                if (selectList.size > 0) {
                    val media = selectList[position]
                    val pictureType = media.pictureType
                    // The media type comes from the pictureType string set in fullData.
                    // "video/mp4" items go to the external video player, audio items to the audio
                    // player, and everything else to the full-screen preview.
                    when (PictureMimeType.pictureToVideo(pictureType)) {
                        PictureConfig.TYPE_VIDEO ->
                            // 预览视频
                            PictureSelector.create(this@PointDetailActivity)
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                        PictureConfig.TYPE_AUDIO ->{
                            // 预览音频
                            PictureSelector.create(this@PointDetailActivity).externalPictureAudio(if (PictureMimeType.isContent(media.path)) media.androidQToPath else media.path)


                        }
                        else -> {
                            val themeStyle: Int = R.style.picture_default_style
                            // The full-screen preview opens at the tapped position within the
                            // whole selectList and is not locked to an orientation.
                            PictureSelector.create(this@PointDetailActivity)
                                .themeStyle(themeStyle)
                                .setRequestedOrientation(
                                    SCREEN_ORIENTATION_UNSPECIFIED
                                )
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList)
                        }
                    }
                }

            }

        })

        //评估师上传
        val eManager = FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
        recycler_view_e.layoutManager = eManager
        mEImgAdapter = GridImageAdapter(this, object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick(gridImageAdapter: GridImageAdapter?) {
                val selectionModel = PictureSelector
                    .create(this@PointDetailActivity)
                    .openGallery(PictureMimeType.ofAll())
                    .theme(R.style.picture_default_style)
                    .imageSpanCount(5)
                    .previewImage(true)
                    .previewVideo(true)
                selectionModel.selectionMedia(eSelectList)
            }
        })
        mEImgAdapter!!.list  = eSelectList
        mEImgAdapter!!.setSelectMax(0)
        recycler_view_e.adapter = mEImgAdapter
        mEImgAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                if (eSelectList.size > 0) {
                    val media = eSelectList[position]
                    val pictureType = media.pictureType
                    // Only items that resolve to the image type open a preview. A tap on a video
                    // item in this grid matches no branch and does nothing.
                    when (PictureMimeType.pictureToVideo(pictureType)) {
                        PictureConfig.TYPE_IMAGE ->
                            // 预览图片
                            PictureSelector.create(this@PointDetailActivity)
                                .themeStyle(R.style.picture_default_style)
                                .openExternalPreview(position,eSelectList)
                    }
                }
            }

        })

        //标签
        ll_label.setLabelClickListener(object : LineBreakLayout.LabelClickListener{
            override fun onTextListener(v: View?) {
                // The tapped label view's tag is read as an Int index into mPropertyList, which is
                // aligned with labels.
                val index = v!!.tag as Int
                val p = mPropertyList[index]
                val contentView = layoutInflater.inflate(R.layout.popu_recyclerview, null, false) as RecyclerView
                val linearLayoutManager = LinearLayoutManager(this@PointDetailActivity)
                contentView.layoutManager = linearLayoutManager
                // Both the detail and its hostUrl must be non-null here, otherwise the !! throws.
                val hostUrl = mPointDetail!!.hostUrl

                val adapter = LabelDetailAdapter(this@PointDetailActivity,hostUrl!!)
                // The pop-up list holds just the one tapped property.
                adapter.setNewData(arrayListOf(p))
                contentView.adapter = adapter
                // The pop-up is built around ll_label with the recycler as its content and is then
                // shown centred on the activity.
                val popWindow = PopWindowUtil.getInstance().makeBackgroundPopupWindow(
                    this@PointDetailActivity,
                    ll_label,
                    contentView,
                    0
                )
                popWindow.showCenter(this@PointDetailActivity)
            }

            override fun onDelListener(v: View?) {
            }
        })


    }
    //填充数据
    private fun fullData(){
        // The title is the highway name followed by the detail suffix. A null detail, info, area
        // or highway throws.
        setTitle(mPointDetail!!.info!!.accidentProneArea!!.highway!!.name + "详情")
        //类型
        when(mPointDetail!!.info!!.accidentProneArea!!.tags){
            0 -> tv_type.text = "驶出路外或撞击护栏事故多发的点段"
            3 -> tv_type.text = "车辆正面相撞事故多发的点段"
            4 -> tv_type.text = "车辆追尾事故多发的点段"
            5 -> tv_type.text = "事故多发的平面交叉口"
            6 -> tv_type.text = "事故多发的各类接入口"
            7 -> tv_type.text = "机动车与非机动车、行人相撞事故多发点段"
            8 -> tv_type.text = "其他"
        }
        //限速
        if (!mPointDetail!!.info!!.speedLimit.isNullOrEmpty()){
            tv_km.text = mPointDetail!!.info!!.speedLimit.toString()
        }
        //巡查队伍上传
        if (!mPointDetail!!.info!!.material.isNullOrEmpty() && mPointDetail!!.info!!.material!!.size > 0){
            mPointDetail!!.info!!.material!!.forEach {
                // Each material entry becomes a LocalMedia of fixed size 55×55. A video entry uses
                // the host URL plus the video URL and "video/mp4". Otherwise the host URL plus the
                // thumb and "image/jpeg" are used. The strings are joined with no separator: host
                // "H" plus thumb "/t.jpg" gives "H/t.jpg".
                val m = LocalMedia()
                m.imageId = it.image!!.id
                m.full = it.image!!.full
                m.thumb = it.image!!.thumb
                m.compressPath = null
                m.isCompressed = false
                m.cutPath = null
                m.duration = 0
                m.height = 55
                m.isChecked = false
                m.isCut = false
                m.mimeType = "0"
                m.num = 0
                if (it.video == null){
                    m.path = mPointDetail!!.hostUrl + it.image!!.thumb
                    m.pictureType = "image/jpeg"
                }else{
                    m.path = mPointDetail!!.hostUrl + it.video!!.url
                    m.videoId = it.video!!.id
                    m.videoUrl = it.video!!.url
                    m.pictureType = "video/mp4"
                }
                m.position = 0
                m.width =  55
                selectList.add(m)
            }
            // The adapter's list is set again and refreshed so the grid shows the appended items.
            mImgAdapter!!.list  = selectList
            mImgAdapter!!.notifyDataSetChanged()

        }
        //评估师上传
        if (!mPointDetail!!.info!!.evaluationMaterial.isNullOrEmpty() && mPointDetail!!.info!!.evaluationMaterial!!.size > 0){
            mPointDetail!!.info!!.evaluationMaterial!!.forEach {
                val m = LocalMedia()
                m.imageId = it.image!!.id
                m.full = it.image!!.full
                m.thumb = it.image!!.thumb
                m.compressPath = null
                m.isCompressed = false
                m.cutPath = null
                m.duration = 0
                m.height = 55
                m.isChecked = false
                m.isCut = false
                m.mimeType = "0"
                m.num = 0
                if (it.video == null){
                    m.path = mPointDetail!!.hostUrl + it.image!!.thumb
                    m.pictureType = "image/jpeg"
                }else{
                    m.path = mPointDetail!!.hostUrl + it.video!!.url
                    m.videoId = it.video!!.id
                    m.videoUrl = it.video!!.url
                    m.pictureType = "video/mp4"
                }
                m.position = 0
                m.width =  55
                eSelectList.add(m)
            }
            mEImgAdapter!!.list  = eSelectList
            mEImgAdapter!!.notifyDataSetChanged()
        }

        //位置信息
        if (mPointDetail!!.info!!.accidentProneArea!!.highway!!.type <= 2){
            //道路
            ll_road.visibility = View.VISIBLE
            if (mPointDetail!!.info!!.accidentProneArea!!.highway!!.positionDescription.isNullOrEmpty()){
                tv_position.text = "无"
            }else{
                tv_position.text = mPointDetail!!.info!!.accidentProneArea!!.highway!!.positionDescription
            }
            // With only a start stake mark, the row is relabelled as a single stake and the end
            // row is hidden. With both marks, both rows are filled. With no start mark, nothing is
            // written. The mark is "K", the integer part of the mark, "+" and the zero-padded
            // integer offset: mark 12.9 with offset 5.0 gives "K12+" followed by addZero("5").
            if (mPointDetail!!.info!!.accidentProneArea!!.startStakeMark != null && mPointDetail!!.info!!.accidentProneArea!!.endStakeMark == null){
                tv_start_d.text = "桩号："
                tv_start.text = "K" + mPointDetail!!.info!!.accidentProneArea!!.startStakeMark!!.toInt().toString() + "+" + ZeroAddUtil.addZero(mPointDetail!!.info!!.accidentProneArea!!.startStakeMarkAdd!!.toInt().toString())
                ll_d_end.visibility = View.GONE
            }else if (mPointDetail!!.info!!.accidentProneArea!!.startStakeMark != null && mPointDetail!!.info!!.accidentProneArea!!.endStakeMark != null){
                tv_start.text = "K" + mPointDetail!!.info!!.accidentProneArea!!.startStakeMark!!.toInt().toString() + "+" + ZeroAddUtil.addZero(mPointDetail!!.info!!.accidentProneArea!!.startStakeMarkAdd!!.toInt().toString())
                tv_end.text = "K" + mPointDetail!!.info!!.accidentProneArea!!.endStakeMark!!.toInt().toString() + "+" + ZeroAddUtil.addZero(mPointDetail!!.info!!.accidentProneArea!!.endStakeMarkAdd!!.toInt().toString())
            }
            // An end coordinate switches the end icon and adds an end marker. This happens only
            // for road sections, and before the start marker below.
            if (!mPointDetail!!.info!!.endCoordinateX.isNullOrEmpty()){
                iv_end_position.setImageResource(R.mipmap.ic_end_right)
            }
            if (!mPointDetail!!.info!!.endCoordinateX.isNullOrEmpty()){
                addMarker(Constants.RESULT_END_COORDINATE_CODE)
            }
        }else{
            //岔口
            ll_fork.visibility = View.VISIBLE
            if (mPointDetail!!.info!!.accidentProneArea!!.highway!!.positionDescription.isNullOrEmpty()){
                tv_fork.text = "无"
            }else{
                tv_fork.text = mPointDetail!!.info!!.accidentProneArea!!.highway!!.positionDescription
            }
            // For forks, a start coordinate changes the fork icon, and no end marker is added.
            if (!mPointDetail!!.info!!.startCoordinateX.isNullOrEmpty()){
                iv_fork_position.setImageResource(R.drawable.ic_end_position)
            }
        }

        // The start marker is added for both layouts whenever a start coordinate exists.
        if (!mPointDetail!!.info!!.startCoordinateX.isNullOrEmpty()){
            iv_stat_position.setImageResource(R.mipmap.ic_start_right)
        }
        if (!mPointDetail!!.info!!.startCoordinateX.isNullOrEmpty()) {
            addMarker(Constants.RESULT_START_COORDINATE_CODE)
        }
        //标签
        if (!mPointDetail!!.info!!.property.isNullOrEmpty()){
            // Properties and other properties feed labels and mPropertyList in the same order,
            // which keeps the index lookup in the label click valid.
            mPointDetail!!.info!!.property!!.forEach { 
                labels.add(it.name)
                mPropertyList.add(it)
            }
        }
        if (!mPointDetail!!.info!!.otherProperty.isNullOrEmpty()){
            mPointDetail!!.info!!.otherProperty!!.forEach {
                labels.add(it.name)
                // Other properties are wrapped into new PropertyBeans that carry only the name and
                // material.
                val p = PointDetailBean.InfoBeanX.PropertyBean()
                p.setName(it.name)
                p.setMaterial(it.material)
                mPropertyList.add(p)
            }
        }
        ll_label.setLables(labels, false, false)
        //治理建议
        if (!mPointDetail!!.info!!.suggestions.isNullOrEmpty()){
            // An empty or null suggestion leaves the field as the layout set it.
            et_govern.setText(mPointDetail!!.info!!.suggestions)
        }
        //评估内容
        if (mPointDetail!!.info!!.governStatus == 3){
            ll_evaluate.visibility = View.VISIBLE
            tv_evaluate.text = mPointDetail!!.info!!.evaluationContent
        }
    }

    override fun getData() {
        // The id defaults to 0 when the intent has no "id" extra.
        val id = intent.getIntExtra("id",0)
        mPointViewModel.getPointDetail(id)
    }


    override fun initViewModel(): BaseViewModel? {
       // Each emitted detail has its X and Y strings swapped for start and end, but only when X is
       // non-empty. Received X "116.4" and Y "39.9" become X "39.9" and Y "116.4", which addMarker
       // and planLine then read as LatLng(39.9, 116.4). The bean is changed in place.
       mPointViewModel.pointDetailLiveData.observe(this, Observer {
           if (!it.info!!.startCoordinateX.isNullOrEmpty()){
               val x = it.info!!.startCoordinateX
               it.info!!.startCoordinateX = it.info!!.startCoordinateY
               it.info!!.startCoordinateY = x
           }
           if (!it.info!!.endCoordinateX.isNullOrEmpty()){
               val x = it.info!!.endCoordinateX
               it.info!!.endCoordinateX = it.info!!.endCoordinateY
               it.info!!.endCoordinateY = x
           }
           mPointDetail = it
           // fullData runs only after the swap and the assignment, because it reads mPointDetail.
           fullData()
       })
        return mPointViewModel
    }
    //规划路线
    private fun planLine() {
        // A new RouteSearch is created on each call. Its result arrives through the listener
        // below.
        val mRouteSearch =  RouteSearch(this)
        mRouteSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(busRouteResult: BusRouteResult?, errorCode: Int) {
            }

            override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, errorCode: Int) {
            }

            // Only the driving callback acts. It needs a success code and at least one path.
            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
                Log.e("PointDetail", "规划完成")
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                        if (driveRouteResult.getPaths().size > 0) {
                            // clear removes every overlay, including the start and end markers
                            // added by addMarker, so afterwards only the route overlay remains.
                            mMap!!.clear() // 清理地图上的所有覆盖物
                            val drivePath = driveRouteResult.getPaths()
                                .get(0)
                            // Only the first returned path is drawn, between the result's start
                            // and target positions.
                            val drivingRouteOverlay = DrivingRouteOverlay(
                                this@PointDetailActivity, mMap, drivePath,
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos(), null
                            )
                            drivingRouteOverlay.setNodeIconVisibility(false) // 设置节点marker是否显示
                            drivingRouteOverlay.removeFromMap()
                            // The overlay is removed and then added again, and the camera is
                            // fitted to the route's span.
                            drivingRouteOverlay.addToMap()
                            drivingRouteOverlay.zoomToSpan()
                        }
                    }
                }
            }

            override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, errorCode: Int) {
            }
        })
        val p1 =  LatLonPoint(
            mPointDetail!!.info!!.startCoordinateX!!.toDouble(),
            mPointDetail!!.info!!.startCoordinateY!!.toDouble()
        )
        val p2 = LatLonPoint(
            mPointDetail!!.info!!.endCoordinateX!!.toDouble(),
            mPointDetail!!.info!!.endCoordinateY!!.toDouble()
        )
        // 驾车路径规划
        val fromAndTo =  RouteSearch.FromAndTo(p1, p2)
        // The query asks for single-route default driving, with no via points, no avoid areas and
        // an empty avoid road.
        val query = RouteSearch.DriveRouteQuery(
            fromAndTo,
            RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, ""
        )
        // The search runs asynchronously, and its outcome is delivered to onDriveRouteSearched.
        mRouteSearch.calculateDriveRouteAsyn(query)
    }
    //添加标记
    private fun addMarker(type: Int) {
        // The start code picks the start icon and start coordinates. Any other value is treated as
        // the end.
        val markerOptions = MarkerOptions()
        val latLng : LatLng
        if (type == Constants.RESULT_START_COORDINATE_CODE){
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
            latLng = LatLng(mPointDetail!!.info!!.startCoordinateX!!.toDouble(),mPointDetail!!.info!!.startCoordinateY!!.toDouble())
        }else{
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
            latLng = LatLng(mPointDetail!!.info!!.endCoordinateX!!.toDouble(),mPointDetail!!.info!!.endCoordinateY!!.toDouble())
        }
        // The marker is added without a position in its options, then positioned by setting its
        // position property.
        val marker =  mMap!!.addMarker(markerOptions)
        marker.position = latLng
        // A route is requested on every call while both coordinates are present. In the road
        // layout with both coordinates, fullData calls this twice, so two searches start.
        if (!mPointDetail!!.info!!.startCoordinateX.isNullOrEmpty() && !mPointDetail!!.info!!.endCoordinateX.isNullOrEmpty()){
            planLine()
        }
    }

    /**
     * The map view keeps its own state, so the saved-state and lifecycle callbacks below forward
     * to it after the activity's own handling.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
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

}
