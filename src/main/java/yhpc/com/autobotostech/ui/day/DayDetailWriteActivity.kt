/*
 * Runs a form for creating or editing one road inspection record held in a DayAndSpeDetailBean.
 * The form has an AMap view for the start and end points, stake-mark fields, segment tags,
 * attached property labels and a grid of photos and videos. getData loads an existing record from
 * the local DAO, asks DSViewModel for it, or builds a new local one, and fullData then copies the
 * bean into the views. Saving locally writes the views back into the bean and stores it through
 * the DAO. Submitting validates the form, uploads each new media item one at a time through
 * isImageOrVideo and the view-model observers, and then posts the assembled JSON. Coordinates and
 * picked properties arrive over RxBus and are written straight into the shared bean.
 */
package yhpc.com.autobotostech.ui.day

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Display
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import com.bradevik.hotelectric.common.utils.SPUtil
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.SdkVersionUtils
import com.tencent.bugly.crashreport.CrashReport
import com.vincent.videocompressor.VideoCompress
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.activity_day_detail_write.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.CoordinateBean
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.DayDataBean
import yhpc.com.autobotostech.common.bean.Material
import yhpc.com.autobotostech.common.bean.OtherProperty
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean.InfoBeanX.MaterialBean
import yhpc.com.autobotostech.common.bean.PointDetailBean.InfoBeanX.MaterialBean.ImageBean
import yhpc.com.autobotostech.common.bean.PointDetailBean.InfoBeanX.MaterialBean.VideoBean
import yhpc.com.autobotostech.common.bean.PointDetailBean.InfoBeanX.OtherPropertyBean
import yhpc.com.autobotostech.common.bean.PointDetailBean.InfoBeanX.PropertyBean
import yhpc.com.autobotostech.common.bean.Property
import yhpc.com.autobotostech.common.bean.RoadListBean
import yhpc.com.autobotostech.common.daohelper.DayAndSpeDetailDaoHelper
import yhpc.com.autobotostech.common.utils.DrivingRouteOverlay
import yhpc.com.autobotostech.common.utils.GlideEngine
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.common.utils.SuggestUtil
import yhpc.com.autobotostech.common.utils.ZeroAddUtil
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.ui.activity.MapDetailActivity
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.adapter.LabelDetailAdapter
import yhpc.com.autobotostech.ui.point.LabelListOneActivity
import yhpc.com.autobotostech.ui.point.PositionMapActivity
import yhpc.com.autobotostech.ui.viewmodel.DSViewModel
import yhpc.com.autobotostech.ui.widget.FullyGridLayoutManager
import yhpc.com.autobotostech.ui.widget.LineBreakCheckedLayout
import yhpc.com.autobotostech.ui.widget.LineBreakLayout
import yhpc.com.autobotostech.ui.widget.PopWindowUtil
import yhpc.com.autobotostech.viewmodel.BaseViewModel

/**
 * Listens to layout changes of its own root view so it can hide the bottom action bar while the
 * soft keyboard takes up space.
 */
class DayDetailWriteActivity : BaseActivity(), View.OnLayoutChangeListener {
    /**
     * Taken from the MapView in onCreate. Every later map call asserts it is non-null, so those
     * calls rely on onCreate having already run.
     */
    private var mMap: AMap? = null
    /**
     * Record id from the launching intent. A value of 0 means a new record; any other value means
     * an existing record is being edited.
     */
    private var mId: Long = 0L
    /**
     * Kept index-aligned with labels: entry i backs label view i, whose tag holds i. Every
     * addition or removal must touch both lists together, or taps and deletes hit the wrong
     * property.
     */
    private var mPropertyList: ArrayList<PointDetailBean.InfoBeanX.PropertyBean> = arrayListOf()//点位对象list
    /**
     * Cursor into selectList for the upload chain. Each finished or skipped item advances it by
     * one, and the chain assembles and submits once it passes the last index.
     */
    private var mIndex = 0 //上传队列计数
    /**
     * Display names shown in ll_label, in the same order as mPropertyList.
     */
    private var labels: ArrayList<String> = arrayListOf()
    /**
     * Media shown in the grid. It is replaced by the adapter's current list before a save or an
     * upload, and fullData appends rebuilt entries to it when an existing record is opened.
     */
    var selectList = arrayListOf<LocalMedia>()//已选材料
    //前半段数据
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null//结构数据bean
    /**
     * Root view whose height changes drive onLayoutChange. It is attached in onResume, so
     * initViews must have set it first.
     */
    private var activityRootView: View? = null
    /**
     * The property-list and coordinate subscriptions are both disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    private var coordinateDisposable: Disposable? = null
    /**
     * Smallest change in root-view height that counts as the keyboard showing or hiding. initViews
     * sets it to a third of the display height.
     */
    private var keyHeight = 0
    private var screenHeight = 0
    private var mImgAdapter: GridImageAdapter? = null//选择图片的adapter
    private val mDSViewModel by lazy { DSViewModel() }
    private val mDayAndSpeDetailDaoHelper by lazy { DayAndSpeDetailDaoHelper() }
    //后半段数据
    private var materialList: ArrayList<PointDetailBean.InfoBeanX.MaterialBean> = arrayListOf()//材料list
    // 路段类型选项
    private var lbs: ArrayList<String> = arrayListOf(
        "长下坡路段", "急弯路段", "临水临崖路段", "平面交叉口及开口", "桥梁", "隧道",
        "占道施工路段", "恶劣天气频发路段", "其他"
    )
    /**
     * Request code for RoadListActivity. onActivityResult uses it to tell a road result apart from
     * coordinate results.
     */
    private var ROAD_REQUEST_CODE = 99

    /**
     * Compares the root view's old and new bottom edges. A shrink larger than keyHeight hides the
     * action bar, and a growth larger than keyHeight shows it again. A zero bottom on either side
     * is ignored, so the first layout pass does nothing. Example: a 1920-pixel display gives
     * keyHeight 640; a bottom moving from 1800 to 1000 drops by 800, so the bar hides, and moving
     * back to 1800 shows it.
     */
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) { //软件盘升起
            val actionLayout = findViewById<LinearLayout>(R.id.ll_action_ds)
            actionLayout.visibility = View.GONE
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {//软键盘收起
            val actionLayout = findViewById<LinearLayout>(R.id.ll_action_ds)
            actionLayout.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_day_detail_write
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must receive onCreate with the saved state before its map is read. The other
        // lifecycle overrides at the end of the class forward the remaining callbacks.
        map.onCreate(savedInstanceState)
        mMap = map.map
        //定位蓝点
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        mMap!!.myLocationStyle = myLocationStyle
        mMap!!.isMyLocationEnabled = true
        mMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))//设置缩放级别
        // Tapping the map opens MapDetailActivity with the current bean. Its answer arrives under
        // REQUEST_COORDINATE, the same path the start and end buttons use.
        mMap!!.setOnMapClickListener {
            val intent = Intent(this@DayDetailWriteActivity, MapDetailActivity::class.java)
            intent.putExtra("bean", mDayAndSpeDetailBean as Serializable?)
            intent.putExtra("isFrom", 1)
            startActivityForResult(intent, Constants.REQUEST_COORDINATE)
        }
        // Only a bean already held and flagged local is filled at this point. A record fetched
        // from the server reaches fullData through the dsDetailLiveData observer instead, once the
        // response arrives.
        if (mId != 0L && mDayAndSpeDetailBean != null && mDayAndSpeDetailBean!!.isLocal()) {
            fullData()
        }


    }

    /**
     * Wires every control on the form. It derives keyHeight from the display height and sets up
     * the media picker, the grid adapter and both RxBus subscriptions once.
     */
    override fun initViews() {
        activityRootView = findViewById<View>(R.id.rl_root_ds)
        val display:Display= windowManager.defaultDisplay
        screenHeight = display.height
        // Example: a display 2400 pixels high gives a keyHeight of 800.
        keyHeight = screenHeight / 3
        setTitle("日常排查")

        val ll_lb = findViewById<LinearLayout>(R.id.ll_lb)
        ll_lb.visibility = View.VISIBLE

        // The start and end buttons pass which endpoint is being chosen. onActivityResult matches
        // the result code against these same two constants to decide which icon and marker to
        // update.
        findViewById<ImageView>(R.id.iv_start).setOnClickListener(View.OnClickListener {
            startToMapActivity(Constants.RESULT_START_COORDINATE_CODE)
        })

        findViewById<ImageView>(R.id.iv_end).setOnClickListener(View.OnClickListener {
            startToMapActivity(Constants.RESULT_END_COORDINATE_CODE)
        })

        // The road field works as a button. The chosen road comes back under ROAD_REQUEST_CODE and
        // is parsed in onActivityResult.
        findViewById<EditText>(R.id.et_road).setOnClickListener(View.OnClickListener {
            val intent = Intent(this@DayDetailWriteActivity,RoadListActivity::class.java)
            startActivityForResult(intent, ROAD_REQUEST_CODE)
        })

        findViewById<TextView>(R.id.tv_add).setOnClickListener( View.OnClickListener {
            startActivity(LabelListOneActivity::class.java)
        })

        findViewById<ImageView>(R.id.tv_suggest_ds).setOnClickListener(View.OnClickListener {
            SuggestUtil.showDS(layoutInflater,this,"日常排查治理建议要点","日常排查治理建议要点",findViewById<RecyclerView>(R.id.recycler_view))
        })

        // Requires a road and at least one checked segment tag. It then opens LabelListOneActivity
        // for the chosen highway id, with the checked tags joined by commas. Picked properties
        // come back as an ArrayList over RxBus, not as an activity result.
        findViewById<TextView>(R.id.tv_add).setOnClickListener( View.OnClickListener {
            val road = findViewById<EditText>(R.id.et_road)
            if(road.text.toString().isNullOrEmpty()){
                ToastHolder.showToast(this@DayDetailWriteActivity,"请先选择公路")
                return@OnClickListener
            }

            if(findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).selectedLables.size==0){
                ToastHolder.showToast(this@DayDetailWriteActivity,"请把信息填写完整")
                return@OnClickListener
            }

            val intent = Intent(this@DayDetailWriteActivity,LabelListOneActivity::class.java)
            intent.putExtra("id", mDayAndSpeDetailBean!!.info.securityRiskHighway.id)
            intent.putExtra("from", 2)
            var tags:String = ""
            // Joins without a trailing comma; for example, checked tags 1 and 4 give the string
            // "1,4".
            findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).selectedLables.forEachIndexed { index, s ->
                tags = if(index == 0){
                    s
                }else{
                    "$tags,$s"
                }
            }
            intent.putExtra("tags", tags)
            startActivity(intent)
        })

        // Clearing focus first fires the hundred-metre fields' focus listeners with hasFocus
        // false, so ZeroAddUtil runs on them before setData reads their tags. Only a road is
        // required for this local save; the stricter checks belong to submit.
        findViewById<TextView>(R.id.tv_ts).setOnClickListener {
            findViewById<EditText>(R.id.et_start_m).clearFocus()
            findViewById<EditText>(R.id.et_end_m).clearFocus()
            val road = findViewById<EditText>(R.id.et_road)
            if(road.text.toString().isNullOrEmpty()){
                ToastHolder.showToast(this@DayDetailWriteActivity,"请先选择公路")
                return@setOnClickListener
            }
            setData()
        }

        // Focus is cleared for the same reason as in the save button. After validation passes, the
        // loading dialog is shown and the upload chain starts. The dialog is later closed by the
        // submit observer or by a failure branch in the chain.
        findViewById<TextView>(R.id.tv_sub).setOnClickListener(View.OnClickListener {
            findViewById<EditText>(R.id.et_start_m).clearFocus()
            findViewById<EditText>(R.id.et_end_m).clearFocus()
            if(checkedData()){
                showLoading()
                isImageOrVideo()
            }
        })
        // Caps the speed limit at 120: any larger value is replaced with 120 and a toast is shown,
        // so typing 150 leaves 120. The setText call re-enters this callback with 120, which no
        // longer exceeds the cap, so it doesn't loop.
        findViewById<EditText>(R.id.et_km).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    if(!s.isNullOrEmpty() && s.toString().toInt() > 120){
                        findViewById<EditText>(R.id.et_km).setText("120")
                        // setText replaces the buffer, so place the cursor by the new text
                        findViewById<EditText>(R.id.et_km).setSelection(findViewById<EditText>(R.id.et_km).text.length)
                        ToastHolder.showToast(this@DayDetailWriteActivity,"速度值不能大于120km/h")
                    }
                }
            }

        })

        // On every focus change, ZeroAddUtil.addZero receives the field and its trimmed text.
        // setData and checkedData later read the hundred-metre value from this field's tag, not
        // its text.
        findViewById<EditText>(R.id.et_start_m).setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_start_m),hasFocus,findViewById<EditText>(R.id.et_start_m).text.toString().trim())
        })

        findViewById<EditText>(R.id.et_end_m).setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_end_m),hasFocus,findViewById<EditText>(R.id.et_end_m).text.toString().trim())
        })

        //照片视频
        val manage = FullyGridLayoutManager(this@DayDetailWriteActivity,5, GridLayoutManager.VERTICAL, false)
        // Shows picked media in five columns.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manage
        // The add tile opens the gallery for images and videos: up to 10 items, at most 2 of them
        // videos, each video at most 30 seconds, and images compressed at quality 80 unless under
        // 100 KB. The grid's current list is passed as the existing selection, so the picker
        // returns the whole new selection, which MyResultCallback puts into the adapter in place
        // of the old list.
        mImgAdapter = GridImageAdapter(this@DayDetailWriteActivity, object :GridImageAdapter.onAddPicClickListener{
            override fun onAddPicClick(gridImageAdapter: GridImageAdapter?) {
                PictureSelector.create(this@DayDetailWriteActivity)
                        .openGallery(PictureMimeType.ofAll())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWithVideoImage(true)
                        .isMaxSelectEnabledMask(false)
                        .maxSelectNum(10)
                        .minSelectNum(0)
                        .maxVideoSelectNum(2)
                        .minVideoSelectNum(0)
                        .imageSpanCount(5)
                        .isReturnEmpty(false)
                        .closeAndroidQChangeWH(true)
                        .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isPreviewImage(true)
                        .isPreviewVideo(true)
                        .isEnablePreviewAudio(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .imageFormat(".png")
                        .isEnableCrop(false)// 是否裁剪
                        .isCompress(true)// 是否压缩
                        .compressQuality(80)
                        .synOrAsy(false)//同步true或异步false 压缩
                        .withAspectRatio(16, 9)
                        .selectionData(mImgAdapter!!.getList())// 是否传入已选图片
                        .videoMaxSecond(30)
                        .recordVideoSecond(30)
                        .cutOutQuality(90)// 裁剪输出质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(MyResultCallback(mImgAdapter!!))
            }
        })
        // The adapter starts out sharing selectList; fullData later adds rebuilt entries to that
        // same list.
        mImgAdapter!!.setList(selectList)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mImgAdapter

        // A tap previews the item according to its MIME type. Videos play from androidQToPath when
        // it is set and otherwise from path. Audio uses androidQToPath for content URIs. Anything
        // else opens the image preview at the tapped position over the whole list.
        mImgAdapter!!.setOnItemClickListener(object:GridImageAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, v: View?) {
                if (mImgAdapter!!.getList().size > 0) {
                    val selectList = mImgAdapter!!.getList()
                    if (selectList.size > 0) {
                        val media = selectList[position]
                        val pictureType = media.mimeType
                        when (PictureMimeType.getMimeType(pictureType)) {
                            PictureConfig.TYPE_VIDEO -> {
                                //视频播放
                                PictureSelector.create(this@DayDetailWriteActivity)
                                        .themeStyle(R.style.picture_default_style)
                                        .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                            }
                            PictureConfig.TYPE_AUDIO -> {
                                //音频播放
                                PictureSelector.create(this@DayDetailWriteActivity).externalPictureAudio(if (PictureMimeType.isContent(media.path)) media.androidQToPath else media.path)
                            }
                            else -> {
                                //浏览多图
                                PictureSelector.create(this@DayDetailWriteActivity)
                                        .themeStyle(R.style.picture_default_style)
                                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        .isNotPreviewDownload(true)
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .openExternalPreview(position, selectList)
                            }
                        }
                    }
                }
            }

        })

        // Properties picked in LabelListOneActivity arrive as a raw ArrayList. Each one appends
        // its name to labels and itself to mPropertyList, which keeps the two lists aligned, and
        // the label row is then redrawn. Repeated picks are not filtered, so the same property can
        // appear twice.
        disposable = RxBus.getInstants().toObservable(ArrayList::class.java).subscribe(Consumer {labelList ->
            labelList as ArrayList<PointDetailBean.InfoBeanX.PropertyBean>
            labelList.forEach {
                labels.add(it.name)
                mPropertyList.add(it)
            }
            findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels,false)
        })
        // Chosen coordinates arrive here as strings and are stored on the bean only.
        // onActivityResult then calls addMarker, which reads them back from the bean, so this
        // event must be handled before that result is processed.
        coordinateDisposable = RxBus.getInstants().toObservable(CoordinateBean::class.java).subscribe(Consumer {
            // An empty or null sX marks an end-point result, so only the end coordinates are
            // written. Otherwise only the start coordinates are written.
            if(it?.sX.isNullOrEmpty()){
                mDayAndSpeDetailBean!!.info.endCoordinateX = it?.eX
                mDayAndSpeDetailBean!!.info.endCoordinateY = it?.eY
            }else{
                mDayAndSpeDetailBean!!.info.startCoordinateX = it?.sX
                mDayAndSpeDetailBean!!.info.startCoordinateY = it?.sY
            }
        })

        // Both callbacks read the tapped view's tag as an index into labels and mPropertyList.
        findViewById<LineBreakLayout>(R.id.ll_label).setLabelClickListener(object :LineBreakLayout.LabelClickListener{
            override fun onTextListener(v: View?) {
                // Shows the tapped property alone in a popup list. hostUrl, or an empty string
                // when it is missing, is handed to the adapter.
                val property = mPropertyList[v!!.tag as Int]
                val contentView = layoutInflater.inflate(R.layout.popu_recyclerview,null,false) as RecyclerView

                contentView.layoutManager = LinearLayoutManager(this@DayDetailWriteActivity)

                val mAdapter = LabelDetailAdapter(this@DayDetailWriteActivity, if (mDayAndSpeDetailBean!!.hostUrl.isNullOrEmpty()) "" else mDayAndSpeDetailBean!!.hostUrl)

                mAdapter.setNewData(arrayListOf(property))

                contentView.adapter = mAdapter

                val windowUtil = PopWindowUtil.getInstance().makeBackgroundPopupWindow(this@DayDetailWriteActivity,findViewById<LineBreakLayout>(R.id.ll_label),contentView,Gravity.NO_GRAVITY)

                windowUtil.showCenter(this@DayDetailWriteActivity)
            }

            // Removes the same index from both lists and then redraws the row, so the remaining
            // views carry tags that match their new positions.
            override fun onDelListener(v: View?) {
                labels.removeAt(v!!.tag as Int)
                mPropertyList.removeAt(v.tag as Int)
                findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels,false)
            }

        })
    }

    /**
     * Opens the position map screen for the current day detail record,
     * expecting a coordinate back as the activity result.
     */
    private fun startToMapActivity(type: Int) {
        val intent = Intent(this, PositionMapActivity::class.java)
        intent.putExtra("bean", mDayAndSpeDetailBean)
        intent.putExtra("type", type)
        intent.putExtra("isFrom", 1)
        startActivityForResult(intent, Constants.REQUEST_COORDINATE)
    }

    // 把填写的内容写入bean并保存到数据库
    private fun setData() {

        // Stamps updateAt with today's date in yyyy-MM-dd form. Below this, each empty field is
        // written as an empty string or an empty list, so clearing a field also clears the stored
        // value.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val today = dateFormat.format(Date())
        mDayAndSpeDetailBean!!.updateAt = today
        val sped = findViewById<EditText>(R.id.et_km)
        if (!sped.getText().isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.setSpeedLimit(findViewById<EditText>(R.id.et_km).getText().toString())
        } else {

            mDayAndSpeDetailBean!!.info.setSpeedLimit("")

        }

        if (findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).getSelectedLables().size > 0) {
            mDayAndSpeDetailBean!!.info.setTags(findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).getSelectedLables())
        } else {
            mDayAndSpeDetailBean!!.info.setTags(ArrayList())
        }


        // 位置里程
        val startKm = findViewById<EditText>(R.id.et_start_km).text.toString().trim()
        if (!startKm.isEmpty()) {
            mDayAndSpeDetailBean!!.info.setStartStakeMark(findViewById<EditText>(R.id.et_start_km).getText().toString().trim())
        } else {
            mDayAndSpeDetailBean!!.info.setStartStakeMark("")

        }

        // 位置里程
        val startM = findViewById<EditText>(R.id.et_start_m).text.toString().trim()
        // Hundred-metre values are taken from the EditText tag, which ZeroAddUtil fills through
        // the focus listener; the visible text is only checked for emptiness.
        if (!startM.isEmpty()) {
            mDayAndSpeDetailBean!!.info.setStartStakeMarkAdd(
                findViewById<EditText>(R.id.et_start_m).getTag().toString().trim()
            )
        } else {
            mDayAndSpeDetailBean!!.info.setStartStakeMarkAdd("")

        }


        // 位置里程
        val endKm = findViewById<EditText>(R.id.et_end_km).getText().toString().trim()
        if (!endKm.isEmpty()) {
            mDayAndSpeDetailBean!!.info.setEndStakeMark(findViewById<EditText>(R.id.et_end_km).getText().toString().trim())
        } else {
            mDayAndSpeDetailBean!!.info.setEndStakeMark("")

        }

        // 位置里程
        val endM = findViewById<EditText>(R.id.et_end_m).getText().toString().trim()
        if (!endM.isEmpty()) {
            mDayAndSpeDetailBean!!.info.setEndStakeMarkAdd(
                findViewById<EditText>(R.id.et_end_m).getTag().toString().trim()
            )
        } else {
            mDayAndSpeDetailBean!!.info.setEndStakeMarkAdd("")

        }
        val govern = findViewById<EditText>(R.id.et_govern)
        if (!govern.getText().isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.setSuggestions(findViewById<EditText>(R.id.et_govern).getText().toString().trim())
        } else {
            mDayAndSpeDetailBean!!.info.setSuggestions("")
        }

        // Takes the adapter's list so that any picker changes are included.
        selectList = mImgAdapter!!.getList() as ArrayList<LocalMedia>
        val gridMaterials = ArrayList<MaterialBean>()
        if (!selectList.isEmpty()) {
            // Copies each LocalMedia field by field into a MaterialBean. Local paths, sizes and
            // flags go on image, and upload ids and the video URL are split between image and
            // video. fullData reverses this mapping when it rebuilds the grid from a saved record.
            for (localMedia: LocalMedia in selectList) {
                val bean: MaterialBean = MaterialBean()
                bean.image = ImageBean()
                bean.video = VideoBean()
                bean.image.compressPath = localMedia.getCompressPath()
                bean.image.setCompressed(localMedia.isCompressed())
                bean.image.cutPath = localMedia.getCutPath()
                bean.image.duration = localMedia.getDuration()
                bean.image.height = localMedia.getHeight()
                bean.image.setChecked(localMedia.isChecked())
                bean.image.setCut(localMedia.isCut())
                bean.image.mimeType = localMedia.getMimeType()
                bean.image.num = localMedia.getNum()
                bean.image.path = localMedia.getPath()
                bean.image.pictureType = localMedia.pictureType
                bean.image.position = localMedia.position
                bean.image.width = localMedia.getWidth()
                bean.image.id = localMedia.imageId
                bean.image.full = localMedia.full
                bean.image.thumb = localMedia.thumb
                bean.video.id = localMedia.videoId
                bean.video.url = localMedia.videoUrl
                bean.video.realPath = localMedia.getRealPath()
                gridMaterials.add(bean)
            }
        }


        mDayAndSpeDetailBean!!.info.setMaterial(gridMaterials)


        // Resets otherProperty and property to empty lists before refilling them, so repeated
        // saves don't accumulate duplicate entries.
        if (mDayAndSpeDetailBean!!.info.getOtherProperty() == null || mDayAndSpeDetailBean!!.info.getOtherProperty()
                .isEmpty()
        ) {
            mDayAndSpeDetailBean!!.info.setOtherProperty(ArrayList())
        } else {
            mDayAndSpeDetailBean!!.info.getOtherProperty().clear()
        }
        if (mDayAndSpeDetailBean!!.info.getProperty() == null || mDayAndSpeDetailBean!!.info.getProperty()
                .isEmpty()
        ) {
            mDayAndSpeDetailBean!!.info.setProperty(ArrayList())
        } else {
            mDayAndSpeDetailBean!!.info.getProperty().clear()
        }
        //mPropertyList集合有的  数据库没有的插到数据库
        for (propertyBean: PropertyBean in mPropertyList) {
            // An id of 0 marks a custom property, stored as an OtherPropertyBean with only its
            // name and material. Every other entry goes into property unchanged.
            if (propertyBean.getId() == 0) {
                val bean: OtherPropertyBean = OtherPropertyBean()
                bean.name = propertyBean.getName()
                bean.material = propertyBean.getMaterial()
                mDayAndSpeDetailBean!!.info.getOtherProperty().add(bean)
            } else {
                mDayAndSpeDetailBean!!.info.getProperty().add(propertyBean)
            }
        }

        // Persists the bean and posts "day" on RxBus so that subscribers elsewhere can refresh. It
        // then closes the screen with RESULT_OK.
        mDayAndSpeDetailDaoHelper.insertDayAndSpeDetail(mDayAndSpeDetailBean!!)
        RxBus.getInstants().post("day")
        setResult(RESULT_OK)
        finish()
    }

    /**
     * 检查数据
     * @return true 检查合法
     */
    private fun checkedData(): Boolean {
        //检查公路
        val etRoad = findViewById<EditText>(R.id.et_road)
        // Checks run in this order: road, segment tags, start coordinate, end coordinate, the four
        // stake fields, then the stake ranges. The first failure shows a toast and returns false.
        if (etRoad.text.toString().isNullOrEmpty()) {
            ToastHolder.showToast(this, "请先选择公路")
            return false
        }

        //检查已选择的标签
        val llLbc = findViewById<LineBreakCheckedLayout>(R.id.ll_lbc)
        if (llLbc.selectedLables.size == 0) {
            ToastHolder.showToast(this, "请把信息填写完整")
            return false
        }

        //检查起点坐标
        if (mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            ToastHolder.showToast(this, "请选择起点坐标")
            return false
        }
        // The stored coordinate must parse as a double. A parse failure is reported through
        // CrashReport.postException with the thread priority, the user name, the raw value and a
        // timestamp, and the form is rejected.
        try {
            java.lang.Double.parseDouble(mDayAndSpeDetailBean!!.info.startCoordinateX.toString())
        } catch (e: Exception) {
            val time = System.currentTimeMillis()
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val timeNow = formatter.format(time)

            val state = Thread.currentThread().priority
            CrashReport.postException(
                state,
                "日常排查-请选择起点坐标(操作用户：${SPUtil.getString("userName")}）[${e.message}]",
                mDayAndSpeDetailBean!!.info.startCoordinateX,
                timeNow,
                null
            )
            e.printStackTrace()
            ToastHolder.showToast(
                this,
                "选择的起点坐标不合法"
            )
            return false
        }

        //检查终点坐标
        if (mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            ToastHolder.showToast(this, "请选择终点坐标")
            return false
        }
        try {
            // Same parse and report step as for the start coordinate, applied to the end
            // coordinate.
            java.lang.Double.parseDouble(mDayAndSpeDetailBean!!.info.endCoordinateX.toString())
        } catch (e: Exception) {
            val time = System.currentTimeMillis()
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val timeNow = formatter.format(time)

            val state = Thread.currentThread().priority
            CrashReport.postException(
                state,
                "日常排查-请选择终点坐标(操作用户：${SPUtil.getString("userName")}）[${e.message}]",
                mDayAndSpeDetailBean!!.info.endCoordinateX,
                timeNow,
                null
            )
            e.printStackTrace()
            ToastHolder.showToast(
                this,
                "选择的终点坐标不合法"
            )
            return false
        }

        //检查起点公里桩
        val startKm = findViewById<EditText>(R.id.et_start_km)
        // Each stake field is written into the bean as soon as it passes. A later failing check
        // therefore still leaves the bean holding the values that passed.
        if (startKm.text.toString().trim().isNullOrEmpty()) {
            ToastHolder.showToast(this, "请输入起点公里桩")
            return false
        } else {
            mDayAndSpeDetailBean!!.info.startStakeMark =
                findViewById<EditText>(R.id.et_start_km).text.toString().trim()
        }

        //检查起点百米桩
        val startM = findViewById<EditText>(R.id.et_start_m)
        if (startM.text.toString().trim().isNullOrEmpty()) {
            ToastHolder.showToast(this, "请输入起点百米桩")
            return false
        } else {
            // The hundred-metre value is taken from the tag, as in setData, and is later parsed as
            // an integer in the range checks below.
            mDayAndSpeDetailBean!!.info.startStakeMarkAdd =
                findViewById<EditText>(R.id.et_start_m).tag.toString().trim()
        }

        //检查终点公里桩
        val endKm = findViewById<EditText>(R.id.et_end_km)
        if (endKm!!.text.toString().trim().isNullOrEmpty()) {
            ToastHolder.showToast(this, "请输入终点公里桩")
            return false
        } else {
            mDayAndSpeDetailBean!!.info.endStakeMark =
                findViewById<EditText>(R.id.et_end_km).text.toString().trim()
        }

        //检查终点百米桩
        val endM = findViewById<EditText>(R.id.et_end_m)
        if (endM!!.text.toString().trim().isNullOrEmpty()) {
            ToastHolder.showToast(this, "请输入终点百米桩")
            return false
        } else {
            mDayAndSpeDetailBean!!.info.endStakeMarkAdd =
                findViewById<EditText>(R.id.et_end_m).tag.toString().trim()
        }

        //起点桩号
        val startPoint: Int =
            ((Integer.parseInt(mDayAndSpeDetailBean!!.info.startStakeMark) * 1000) + Integer.parseInt(
                mDayAndSpeDetailBean!!.info.startStakeMarkAdd
            ))
        //公路起点桩号
        var startPointRoad = 0
        //公路终点桩号
        var endPointRoad = 0
        //检查起点桩号是否大于公路起点桩号
        if (!mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMark.isNullOrEmpty()) {
            // Stake positions are compared in metres as kilometre × 1000 + the hundred-metre part.
            // Example: a road running from 10+000 to 25+500 gives bounds of 10000 and 25500, and
            // an entry of 12+300 gives 12300, which lies inside. A missing road hundred-metre part
            // counts as 0, and each road bound is checked only when it is set.
            startPointRoad =
                (Integer.parseInt(mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMark) * 1000) + if (
                    !mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMarkAdd.isNullOrEmpty()
                ) {
                    Integer.parseInt(mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMarkAdd.toString())
                } else {
                    0
                }

            // A start equal to the road's start stake passes; only a smaller value is rejected.
            if (startPoint < startPointRoad) {
                ToastHolder.showToast(this, "必须要大于公路的起点桩号")
                return false
            }
        }
        //终点桩号
        val endPoint: Int =
            ((Integer.parseInt(mDayAndSpeDetailBean!!.info.endStakeMark) * 1000) + Integer.parseInt(
                mDayAndSpeDetailBean!!.info.endStakeMarkAdd
            ))
        //检查终点桩号是否小于公路终点
        if (!mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMark.isNullOrEmpty()) {

            endPointRoad =
                (Integer.parseInt(mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMark) * 1000) + if (
                    !mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMarkAdd.isNullOrEmpty()
                ) {
                    Integer.parseInt(mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMarkAdd.toString())
                } else {
                    0
                }
            // An end equal to the road's end stake passes; only a larger value is rejected.
            // Example: an entry of 26+000 gives 26000, which exceeds 25500 and fails.
            if (endPoint > endPointRoad) {
                ToastHolder.showToast(this, "必须要小于公路的终点桩号")
                return false
            }
        }

        //检查起终点桩号
        if (startPoint > endPoint) {
            ToastHolder.showToast(this, "起点桩号要小于终点桩号")
            return false
        }

        // Reached only when start ≤ end. For example, a start of 12+300 with an end of 11+800
        // gives 12300 > 11800 and is rejected just above.
        return true
    }

/**********************************提交点数据************************************/
    private fun subData() {

    
        // Unlike setData, speed, tags and suggestions are overwritten only when the form has a
        // value, so an empty field keeps whatever the bean already held.
        if (!findViewById<EditText>(R.id.et_km).text.isNullOrEmpty()){
            mDayAndSpeDetailBean!!.info.speedLimit = findViewById<EditText>(R.id.et_km).text.toString()
        }

 
        if (findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).selectedLables.size > 0){
            mDayAndSpeDetailBean!!.info.tags = findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).selectedLables
        }


        if (!findViewById<EditText>(R.id.et_govern).text.isNullOrEmpty()){
            mDayAndSpeDetailBean!!.info.suggestions = findViewById<EditText>(R.id.et_govern).text.toString().trim()
        }

         // Properties are split into property and otherProperty by id, the same way setData does
         // it.
         if (mDayAndSpeDetailBean!!.info.otherProperty.isNullOrEmpty()){
            mDayAndSpeDetailBean!!.info.otherProperty = ArrayList()
        }else{
            mDayAndSpeDetailBean!!.info.otherProperty.clear()
        }

        if (mDayAndSpeDetailBean!!.info.property.isNullOrEmpty()){
            mDayAndSpeDetailBean!!.info.property = ArrayList()
        }else{
            mDayAndSpeDetailBean!!.info.property.clear()
        }

        // Entries without an id are custom properties and go to otherProperty
        mPropertyList.forEach {
            if (it.id == 0){
                val other = PointDetailBean.InfoBeanX.OtherPropertyBean().apply {
                    name = it.name
                    material = it.material
                }

                mDayAndSpeDetailBean!!.info.otherProperty.add(other)
            }else{
                mDayAndSpeDetailBean!!.info.property.add(it)
            }

        }

        // DayDataBean receives each point's Y before its X, the reverse of the bean's field
        // naming. The detail observer swaps the pair back when a record is loaded. Stake values
        // are passed as strings.
        val data = DayDataBean(
            mDayAndSpeDetailBean!!.info.startCoordinateY,
            mDayAndSpeDetailBean!!.info.startCoordinateX,
            mDayAndSpeDetailBean!!.info.endCoordinateY,
            mDayAndSpeDetailBean!!.info.endCoordinateX,
            mDayAndSpeDetailBean!!.info.speedLimit,
            mDayAndSpeDetailBean!!.info.suggestions,
            mDayAndSpeDetailBean!!.info.startStakeMark.toString(),
            mDayAndSpeDetailBean!!.info.startStakeMarkAdd.toString(),
            mDayAndSpeDetailBean!!.info.endStakeMark.toString(),
            mDayAndSpeDetailBean!!.info.endStakeMarkAdd.toString(),
            mDayAndSpeDetailBean!!.info.securityRiskHighway.id,
            mDayAndSpeDetailBean!!.info.tags

        )

        // The top-level object is serialized and then reparsed as a JsonObject so that the three
        // arrays can be added to it afterwards.
        val pData = JsonParser().parse(Gson().toJson(data)).asJsonObject

        // Starts from an empty JSON array, made by serializing an empty list.
        val mString = Gson().toJson(arrayListOf<Material>())
        val mList = JsonParser().parse(mString).asJsonArray

        // Each material becomes Material(image id, type, video id). Type 1 carries both ids; any
        // other type carries only the image id, with the video id left null.
        if (mDayAndSpeDetailBean!!.info!!.material != null){
            mDayAndSpeDetailBean!!.info!!.material!!.forEach {
                var video : String? = null
                val image : String?
                if (it.type == 1){
                    image = it.image.id
                    video = it.video.id
                }else{
                    image = it.image.id
                }
                mList.add(JsonParser().parse(Gson().toJson(Material(image,it.type,video))).asJsonObject)
            }
        }

        val pString = Gson().toJson(arrayListOf<Property>())
        val pList = JsonParser().parse(pString).asJsonArray

        if (mDayAndSpeDetailBean!!.info!!.property != null){

            // Each property serializes its id and materials, then gains one flat key per info
            // entry. Entries of type input add their typed value; all others add the chosen
            // option's value. Example: an input entry with key width and value 7 adds "width":"7".
            mDayAndSpeDetailBean!!.info.property.forEach {
                val id = it.id

                val materials = arrayListOf<Material>()
                it.material.forEach {
                    var video : String? = null
                    val image : String?
                    if (it.type == 1){
                        image = it.image.id
                        video = it.video.id
                    }else{
                        image = it.image.id
                    }
                    materials.add(Material(image,it.type,video))
                }

                val p = Property(id,materials)
                val pJson = JsonParser().parse(Gson().toJson(p)).asJsonObject

                it.info.forEach {
                    if (it.type.equals("input")){
                        pJson.addProperty(it.key,it.value)
                    }else{
                        pJson.addProperty(it.key,it.option.value)
                    }
                }

                pList.add(pJson)
            }
        }

        val oString = Gson().toJson(arrayListOf<OtherProperty>())
        val oList = JsonParser().parse(oString).asJsonArray

        if (mDayAndSpeDetailBean!!.info!!.otherProperty != null){
            // Custom properties send only their materials and name.
            mDayAndSpeDetailBean!!.info.otherProperty.forEach {
                val o = OtherProperty(arrayListOf<Material>().apply {
                    it.material.forEach {
                        var video : String? = null
                        val image : String?
                        if (it.type == 1){
                            image = it.image.id
                            video = it.video.id
                        }else{
                            image = it.image.id
                        }
                        this.add(Material(image,it.type,video))
                    }
                },it.name)

                val oJson = JsonParser().parse(Gson().toJson(o)).asJsonObject

                oList.add(oJson)
            }
        }



        // The three arrays are attached to the top-level object under fixed keys.
        pData.add("material",mList)
        pData.add("property",pList)
        pData.add("otherProperty",oList)


        // Records flagged as server records, which happens in the detail observer, are resubmitted
        // under their id; all others go through subDSData. Both results arrive in
        // subDSDataLiveData.
        if (mDayAndSpeDetailBean!!.isServer()){
            mDSViewModel.subAgainDSData(
                mDayAndSpeDetailBean!!.id,
                RequestBody.create(MediaType.parse("application/json"),pData.toString()),
                getLoadDialog()!!)
        }else{
            mDSViewModel.subDSData(1, RequestBody.create(MediaType.parse("application/json"), pData.toString()), getLoadDialog()!!)
        }

    }

    //判断媒体文件是否需要上传
    private fun isImageOrVideo() {
        // One step of the upload chain. While mIndex is inside selectList, an item that already
        // has an imageId is skipped, an image is uploaded directly, and a video is first
        // compressed to a timestamped mp4 at the external storage root. Each upload's observer
        // then increments mIndex and calls back here. Example: for an uploaded photo, a new photo
        // and a new video, index 0 is skipped, 1 is uploaded, 2 is compressed and uploaded, and
        // then the record is assembled.
        selectList = mImgAdapter!!.list as ArrayList<LocalMedia>
        if (selectList.isNotEmpty() && mIndex <= selectList.size - 1) {
            val localMedia = selectList[mIndex]
            // 已上传过的跳过
            if (!localMedia.imageId.isNullOrEmpty()) {
                mIndex++
                isImageOrVideo()
                return
            }
            //非视频
            if (!PictureMimeType.isHasVideo(localMedia.mimeType)) {
                uploadImage()
                //视频，先进行压缩，再进行上传
            } else {
                val compressPath =
                    Environment.getExternalStorageDirectory().toString() + "/" + System.currentTimeMillis() + ".mp4"
                compressVideo(selectList[mIndex], compressPath)
            }

        } else {
            //获取上传图片成功的list
            val materialBeans = ArrayList<PointDetailBean.InfoBeanX.MaterialBean>()
            // Assembly: items already holding an imageId become materials, as type 2 for images or
            // type 1 for videos with the video id and URL, and this run's uploads from
            // materialList follow. New uploads don't set imageId on their LocalMedia, so each
            // appears only once, through materialList.
            for (localMedia in selectList) {
                if (localMedia.imageId.isNullOrEmpty()) continue
                val bean = PointDetailBean.InfoBeanX.MaterialBean()
                bean.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
                bean.image.id = localMedia.imageId
                bean.image.full = localMedia.full
                bean.image.thumb = localMedia.thumb
                if (!PictureMimeType.isHasVideo(localMedia.mimeType)) {
                    bean.type = 2
                } else {
                    bean.type = 1
                    bean.video = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()
                    bean.video.id = localMedia.videoId
                    bean.video.url = localMedia.videoUrl
                }
                materialBeans.add(bean)
            }
            materialBeans.addAll(materialList)
            // material is replaced only when the result is non-empty, so an empty selection leaves
            // the previous list in place for subData.
            if (materialBeans.isNotEmpty()) {
                mDayAndSpeDetailBean!!.info.material = materialBeans
            }
            subData()
        }
    }

    //清除总数据
    private fun clearData() {
        // Runs when a road of a different level is picked. It resets every input and the tags of
        // the hundred-metre fields, because those tags rather than the texts feed the bean.
        findViewById<EditText>(R.id.et_km).setText("")
        findViewById<EditText>(R.id.et_start_km).setText("")
        findViewById<EditText>(R.id.et_start_m).setText("")
        findViewById<EditText>(R.id.et_start_m).tag = ""
        findViewById<EditText>(R.id.et_end_km).setText("")
        findViewById<EditText>(R.id.et_end_m).setText("")
        findViewById<EditText>(R.id.et_end_m).tag = ""
        findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.ic_ds_start)
        findViewById<ImageView>(R.id.iv_end).setImageResource(R.mipmap.ic_ds_end)
        // Clearing removes the markers and the drawn route. The location style is then applied
        // again so the blue dot reappears at the default zoom.
        mMap!!.clear()
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)//定位一次，且将视角移动到地图中心点
        mMap!!.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mMap!!.isMyLocationEnabled = true  // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
        val cameraUpdate = CameraUpdateFactory.zoomTo(15f)
        mMap!!.moveCamera(cameraUpdate)

        // Checked tags are emptied before the layout is rebuilt from lbs, so no earlier selection
        // carries over.
        findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).selectedLables.clear()
        findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).removeAllViews()
        findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).setLables(lbs,true,false)
        // Media, labels and properties are all emptied together, which keeps labels and
        // mPropertyList aligned.
        mImgAdapter!!.list.clear()
        mImgAdapter!!.notifyDataSetChanged()
        labels.clear()
        mPropertyList.clear()
        findViewById<LineBreakLayout>(R.id.ll_label).removeAllViews()
        findViewById<EditText>(R.id.et_govern).setText("")
    }

    // Fills the form fields and lists from the loaded day detail data.
    private fun fullData() {
        var securityRiskHighway = mDayAndSpeDetailBean!!.info.securityRiskHighway
        // A blank prefix or the prefix "N" shows the name alone. Otherwise the name, prefix and
        // number are joined, so a name of Ring with prefix G and number 15 shows RingG15.
        if(securityRiskHighway.numberPrefix.isNullOrEmpty()||securityRiskHighway.numberPrefix=="N"){
            findViewById<EditText>(R.id.et_road).setText(securityRiskHighway.name)
        }else{
            findViewById<EditText>(R.id.et_road).setText("${securityRiskHighway.name}${securityRiskHighway.numberPrefix}${securityRiskHighway.numberAssign}")
        }
        if (!mDayAndSpeDetailBean!!.info.tags.isNullOrEmpty()) {
            if(mDayAndSpeDetailBean!!.info.tags!!.size>0) {
                mDayAndSpeDetailBean!!.info.tags!!.forEach {
                    // Each stored tag is converted to an Int and back to text before being marked
                    // as checked. The checked set is filled before setLables runs.
                    findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).selectedLables.add(it.toInt().toString())
                }
            }
        }
        findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).setLables(lbs, true, false)
        if(!mDayAndSpeDetailBean!!.info.speedLimit.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_km).setText(mDayAndSpeDetailBean!!.info.speedLimit.toString())
        }
        /**
         * 资料
         */
        if (!mDayAndSpeDetailBean!!.info.material.isNullOrEmpty()) {
            if(mDayAndSpeDetailBean!!.info.material!!.size>0) {
                mDayAndSpeDetailBean!!.info.material!!.forEach {
                    // Rebuilds one grid item. With no image id, the item was never uploaded, so
                    // the local paths and fields saved by setData restore it. With an id, a remote
                    // preview is built from hostUrl plus the video url or the image thumb, with
                    // the MIME type set to video/mp4 or image/jpeg so that a tap opens the
                    // matching viewer. Keeping imageId makes the upload chain skip the item.
                    var media:LocalMedia  = LocalMedia()
                    if (it.image.id.isNullOrEmpty()) {
                        media.realPath = it.video.realPath
                        media.compressPath = it.image.compressPath
                        media.isCompressed = it.image.isCompressed
                        media.cutPath = it.image.cutPath
                        media.duration = it.image.duration
                        media.height = it.image.height
                        media.isChecked = it.image.isChecked
                        media.isCut = it.image.isCut
                        media.mimeType = it.image.mimeType
                        media.num = it.image.num
                        media.path = it.image.path
                        media.pictureType = it.image.pictureType
                        media.position = it.image.position
                        media.width = it.image.width
                    } else {
                        media.imageId = it.image.id
                        media.full = it.image.full
                        media.thumb = it.image.thumb
                        media.compressPath = null
                        media.isCompressed = false
                        media.cutPath = null
                        media.duration = 0L
                        media.height = 55
                        media.isChecked = false
                        media.isCut = false
                        media.mimeType = 0.toString()
                        media.num = 0
                        if (it.video != null && !it.video.id.isNullOrEmpty()) {
                            media.path = "${mDayAndSpeDetailBean!!.hostUrl}${it.video.url}"
                            media.videoId = it.video.id
                            media.videoUrl = it.video.url
                            media.pictureType = "video/mp4"
                            media.mimeType = "video/mp4"
                        } else {
                            media.path = "${mDayAndSpeDetailBean!!.hostUrl}${it.image.thumb}"
                            media.pictureType = "image/jpeg"
                            media.mimeType = "image/jpeg"
                        }
                        media.position = 0
                        media.width = 55
                    }
                    // The adapter holds selectList, so appending here and notifying below
                    // refreshes the grid.
                    selectList.add(media)
                }
                mImgAdapter!!.setList(selectList)
                mImgAdapter!!.notifyDataSetChanged()
            }
        }
        // Each point whose X is set gets the "chosen" icon and a marker. When both points are set,
        // each addMarker call also plans the route.
        if(!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.ic_start_right)
        }
        if(!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            addMarker(Constants.RESULT_START_COORDINATE_CODE)
        }
        if(!mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_end).setImageResource(R.mipmap.ic_end_right)
        }
        if(!mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            addMarker(Constants.RESULT_END_COORDINATE_CODE)
        }
        if(!mDayAndSpeDetailBean!!.info.startStakeMark.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_start_km).setText(mDayAndSpeDetailBean!!.info.startStakeMark)
        }
        if(!mDayAndSpeDetailBean!!.info.startStakeMarkAdd.isNullOrEmpty()) {
            // The stored hundred-metre value goes through ZeroAddUtil with hasFocus false, the
            // same path a focus loss takes, so the field's tag is filled as setData and
            // checkedData expect.
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_start_m),false,mDayAndSpeDetailBean!!.info.startStakeMarkAdd!!)
        }
        if(!mDayAndSpeDetailBean!!.info.endStakeMark.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_end_km).setText(mDayAndSpeDetailBean!!.info.endStakeMark)
        }
        if(!mDayAndSpeDetailBean!!.info.endStakeMarkAdd.isNullOrEmpty()) {
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_end_m),false,mDayAndSpeDetailBean!!.info.endStakeMarkAdd!!)

        }
        if (!mDayAndSpeDetailBean!!.info.property.isNullOrEmpty()) {
            // Server properties go in unchanged. Custom ones are rebuilt as PropertyBean without
            // setting an id, and each addition keeps labels and mPropertyList aligned.
            mDayAndSpeDetailBean!!.info.property!!.forEach {
                labels.add(it.name)
                mPropertyList.add(it)
            }
        }
        if (!mDayAndSpeDetailBean!!.info.otherProperty.isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.otherProperty!!.forEach {
                labels.add(it.name)
                var propertyBean: PointDetailBean.InfoBeanX.PropertyBean = PointDetailBean.InfoBeanX.PropertyBean()
                propertyBean.setName(it.name)
                propertyBean.setMaterial(it.material)
                mPropertyList.add(propertyBean)
            }
        }
        //调用setLables方法并将一个集合传递进去
        findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels, false)

        if(!mDayAndSpeDetailBean!!.info.suggestions.isNullOrEmpty()){
            findViewById<EditText>(R.id.et_govern).setText(mDayAndSpeDetailBean!!.info.suggestions)
        }
    }

    // Loads an existing record from the local database or the server, or prepares a new local one.
    override fun getData() {
        // Reads the record id from the intent; 0 selects the new-record branch.
        mId = intent.getLongExtra("id", 0)
        //修改
        if (mId != 0L) {
            mDayAndSpeDetailDaoHelper.clear()
            // A local copy takes priority. Without one, the server fetch completes in the
            // dsDetailLiveData observer, which fills the form.
            if (mDayAndSpeDetailDaoHelper.queryDayAndSpeDetailById(mId) != null) {
                mDayAndSpeDetailBean = mDayAndSpeDetailDaoHelper.queryDayAndSpeDetailById(mId)
            } else {
                mDSViewModel.getDSDetail(mId, 1)
            }

        }
        //新建
        else {
            // A new record is created only when none is held yet. Its id is the current time in
            // milliseconds, it is flagged local with type 1, and its user name comes from
            // preferences. The tag layout is then built with nothing checked.
            if (mDayAndSpeDetailBean == null) {
                mDayAndSpeDetailBean = DayAndSpeDetailBean()
                val info: DayAndSpeDetailBean.InfoBeanX = DayAndSpeDetailBean.InfoBeanX()
                mDayAndSpeDetailBean!!.id = System.currentTimeMillis()
                mDayAndSpeDetailBean!!.setLocal(true)
                mDayAndSpeDetailBean!!.info = info
                mDayAndSpeDetailBean!!.type = 1
                mDayAndSpeDetailBean!!.userName = SPUtil.getString("userName", "")
            }
            findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).setLables(lbs, true, false)
        }
    }

    override fun initViewModel(): BaseViewModel? {
        // Handles a record fetched from the server. For each point that has an X, X and Y are
        // exchanged, so a start of X=a, Y=b becomes X=b, Y=a, the order addMarker and planLine
        // read as latitude and longitude. The bean is then flagged both local and server, stamped
        // with the user and today's date, and copied into the form.
        mDSViewModel.dsDetailLiveData.observe(this, Observer {
            // 交换起点和终点坐标的 X、Y 值
            if (!it.info.startCoordinateX.isNullOrEmpty()){
                val s = it.info.startCoordinateX
                it.info.startCoordinateX = it.info.startCoordinateY
                it.info.startCoordinateY = s
            }
            if (!it.info.endCoordinateX.isNullOrEmpty()){
                val s = it.info.endCoordinateX
                it.info.endCoordinateX = it.info.endCoordinateY
                it.info.endCoordinateY = s
            }
            mDayAndSpeDetailBean = it
            // The bean id is taken from info.id, so that a later submit resubmits under the
            // server's id.
            mDayAndSpeDetailBean?.id = it.info.id.toLong()
            mDayAndSpeDetailBean?.setLocal(true)
            mDayAndSpeDetailBean?.setServer(true)
            mDayAndSpeDetailBean?.userName = SPUtil.getString("userName","")
            val myFormat = SimpleDateFormat("yyyy-MM-dd")
            val myDate = myFormat.format(Date())
            mDayAndSpeDetailBean?.updateAt = myDate
            mDayAndSpeDetailBean?.type = 1
            fullData()
        })
        /*图片*/
        mDSViewModel.imageLiveData.observe(this, Observer {
            // Result of uploadImage for selectList[mIndex]. The server id and URLs, plus the
            // item's local fields, go into a type 2 material that is appended to materialList, and
            // then the chain moves to the next index.
            var materialBean = PointDetailBean.InfoBeanX.MaterialBean()

            var imageBean = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()

            materialBean.image = imageBean

            materialBean.type = 2

            materialBean.image.id = it.id

            materialBean.image.full = it.fullUrl

            materialBean.image.thumb = it.thumbUrl

            materialBean.image.compressPath = selectList[mIndex].compressPath

            materialBean.image.setCompressed(selectList[mIndex].isCompressed)

            materialBean.image.cutPath = selectList[mIndex].cutPath

            materialBean.image.duration = selectList[mIndex].duration

            materialBean.image.height = selectList[mIndex].height

            materialBean.image.setChecked(selectList[mIndex].isChecked)

            materialBean.image.setCut(selectList[mIndex].isCut)

            materialBean.image.mimeType = selectList[mIndex].mimeType

            materialBean.image.num = selectList[mIndex].num

            materialBean.image.path = selectList[mIndex].path

            materialBean.image.pictureType = selectList[mIndex].pictureType

            materialBean.image.position = selectList[mIndex].position

            materialBean.image.width = selectList[mIndex].width

            materialList.add(materialBean)

            mIndex++
            isImageOrVideo()
        })
        /*视频*/
        mDSViewModel.mediaLiveData.observe(this, Observer {
            // Result of uploadMedia. This builds a type 1 material whose image fields come from
            // the returned thumbnail and the local item, and whose video holds the returned id and
            // full URL.
            var materialBean = PointDetailBean.InfoBeanX.MaterialBean()

            var imageBean = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()

            materialBean.image = imageBean

            var videoBean = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()

            materialBean.video = videoBean

            materialBean.type = 1

            materialBean.image.id = it.image!!.id

            materialBean.image.full = it.image!!.fullUrl

            materialBean.image.thumb = it.image!!.thumbUrl

            materialBean.image.compressPath = selectList[mIndex].compressPath

            materialBean.image.setCompressed(selectList[mIndex].isCompressed)

            materialBean.image.cutPath = selectList[mIndex].cutPath

            materialBean.image.duration = selectList[mIndex].duration

            materialBean.image.height = selectList[mIndex].height

            materialBean.image.setChecked(selectList[mIndex].isChecked)

            materialBean.image.setCut(selectList[mIndex].isCut)

            materialBean.image.mimeType = selectList[mIndex].mimeType

            materialBean.image.num = selectList[mIndex].num

            materialBean.image.path = selectList[mIndex].path

            materialBean.image.pictureType = selectList[mIndex].pictureType

            materialBean.image.position = selectList[mIndex].position

            materialBean.image.width = selectList[mIndex].width

            materialBean.video.id = it.video!!.id

            materialBean.video.url = it.video!!.fullUrl

            // LocalMedia视频路径
            val path = selectList[mIndex].compressPath
            //删除视频，不保存在本地
            val file = File(path)
            // The compressed copy is deleted once uploaded. The item keeps that path as
            // compressPath, but nothing reads it again during this chain.
            if (file.exists()){
                file.delete()
            }

            materialList.add(materialBean)
            mIndex++
            isImageOrVideo()
        })
        // An empty errorData counts as success: the local draft is deleted, "day" is posted for
        // subscribers and the screen closes. Any errors only show a toast. The loading dialog is
        // dismissed in both cases.
        mDSViewModel.subDSDataLiveData.observe(this, Observer {
            if (it.errorData!!.isEmpty()){
                mDayAndSpeDetailDaoHelper.deleteDayAndSpeDetail(mDayAndSpeDetailBean!!)
                //提交成功后通知刷新天巡回数据
                RxBus.getInstants().post("day")
                finish()
            }else{
                ToastHolder.showToast(this,"提交失败")
            }
            dismissLoading()
        })
        return mDSViewModel
    }

    /**
     * Asks AMap asynchronously for a driving route between the bean's two points and draws the
     * first returned path. The points are read with X as latitude and Y as longitude.
     */
    private fun planLine() {
        val routeSearch = RouteSearch(this)
        routeSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
            }

            // Any code other than success, or null or empty paths, leaves the map unchanged.
            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.paths != null) {
                        if (result.paths.size > 0) {
                            // Clearing first removes the markers placed by addMarker, so only the
                            // overlay's drawing remains on the map.
                            mMap!!.clear() // 清理地图上的所有覆盖物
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
        var driveQuery = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT,
                null, null, "")// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(driveQuery)//异步路径规划驾车模式查询
    }

    /**
     * Places the start icon for the start code, and the end icon for any other code, at the
     * coordinates stored on the bean. Once both points have an X, the route is planned, and that
     * clears the map before drawing.
     */
    private fun addMarker(requestCode: Int) {
        lateinit var latLng: LatLng
        val markerOption = MarkerOptions()
        if (requestCode == Constants.RESULT_START_COORDINATE_CODE) {
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
            latLng = LatLng(mDayAndSpeDetailBean!!.info.startCoordinateX.toDouble(), mDayAndSpeDetailBean!!.info.startCoordinateY.toDouble())
        } else {
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
            latLng = LatLng(mDayAndSpeDetailBean!!.info.endCoordinateX.toDouble(), mDayAndSpeDetailBean!!.info.endCoordinateY.toDouble())
        }
        mMap!!.addMarker(markerOption).setPosition(latLng)
        if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty() && !mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            planLine()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coordinate results are told apart by result code; any other result code under this
        // request leaves the map unchanged.
        if (requestCode == Constants.REQUEST_COORDINATE){
            if (resultCode == Constants.RESULT_START_COORDINATE_CODE){
                findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.ic_start_right)
                addMarker(Constants.RESULT_START_COORDINATE_CODE)
            } else if (resultCode == Constants.RESULT_END_COORDINATE_CODE){
                findViewById<ImageView>(R.id.iv_end).setImageResource(R.mipmap.ic_end_right)
                addMarker(Constants.RESULT_END_COORDINATE_CODE)
            }
        } else if (requestCode == ROAD_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            // Builds a fresh SecurityRiskHighway from the picked road. The prefix "N" shows only
            // the name and keeps no number.
            val road = data!!.getSerializableExtra("road") as RoadListBean
            val highway = DayAndSpeDetailBean.InfoBeanX.SecurityRiskHighway()
            highway.id = road.id
            highway.name = road.name
            highway.startStakeMark = road.startStakeMark
            highway.startStakeMarkAdd = road.startStakeMarkAdd
            highway.endStakeMark = road.endStakeMark
            highway.endStakeMarkAdd = road.endStakeMarkAdd
            highway.highwayLevel = road.highwayLevel
            if (road.numberPrefix.equals("N")){
                findViewById<EditText>(R.id.et_road).setText(highway.name)
                highway.numberPrefix = "N"
            } else {
                highway.numberAssign = road.numberAssign
                highway.numberPrefix = road.numberPrefix
                findViewById<EditText>(R.id.et_road).setText("${highway.name}${highway.numberPrefix}${highway.numberAssign}")
            }
            // If a highway is already set and the new road has a different level, the whole info
            // is replaced by one holding only the new highway, and the form is cleared.
            // Coordinates, stakes, tags, properties and media are all dropped. Otherwise only the
            // highway is replaced.
            if (mDayAndSpeDetailBean!!.info!!.securityRiskHighway != null && mDayAndSpeDetailBean!!.info!!.securityRiskHighway!!.highwayLevel != road.highwayLevel){
                mDayAndSpeDetailBean!!.info = DayAndSpeDetailBean.InfoBeanX().apply { securityRiskHighway = highway }
                clearData()
                return
            }
            mDayAndSpeDetailBean!!.info!!.securityRiskHighway = highway
        }
    }

    //上传图片
    private fun uploadImage() {
        // Sends only selectList[mIndex], as a multipart part named image read from its
        // compressPath. The answer arrives in imageLiveData.
        val uploadList = mutableListOf<LocalMedia>()
        uploadList.add(selectList[mIndex])
        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(uploadList[0].compressPath)
            val fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            multipartBodyBuilder.addFormDataPart("image", file.name, fileRQ)
        val requestBody = multipartBodyBuilder.build()
        mDSViewModel.apply { uploadImage(requestBody, getLoadDialog()!!) }
    }

    //上传视频
    private fun uploadMedia() {
        // Sends the compressed video as part video and a JPEG thumbnail as part image. If no
        // thumbnail can be made, the loading dialog closes with a toast and the chain stops with
        // mIndex unchanged.
        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val fileV = File(selectList[mIndex].compressPath)
        val bitmap = getVideoThumbnail(selectList[mIndex].compressPath)
        if (bitmap == null) {
            dismissLoading()
            ToastHolder.showToast(this, "视频缩略图获取失败")
            return
        }
        val fileI = File(bitmap2File(bitmap, "/" + System.currentTimeMillis()))
        val bodyI = RequestBody.create(MediaType.parse("multipart/form-data"), fileI)
        val bodyV = RequestBody.create(MediaType.parse("multipart/form-data"), fileV)
        multipartBodyBuilder.addFormDataPart("image", fileI.name, bodyI)
        multipartBodyBuilder.addFormDataPart("video", fileV.name, bodyV)
        mDSViewModel.apply { uploadMedia(multipartBodyBuilder.build(), getLoadDialog()!!) }
    }

    /**
     * 获取视频缩略图
     * videoPath 视频路径
     */
    private fun getVideoThumbnail(videoPath: String): Bitmap? = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)

    /**
     * Writes the bitmap as a quality-100 JPEG at the external storage root plus name plus .jpg,
     * deleting any existing file first. A name of /123 gives <root>/123.jpg. The use block closes
     * the stream after the flush.
     */
    private fun bitmap2File(bitmap: Bitmap, name: String): String {
        val f = File("${Environment.getExternalStorageDirectory()}${name}.jpg")
        //存在删除文件
        if (f.exists()) {
            f.delete()
        }
        FileOutputStream(f).use { fOut ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
        }
        return f.absolutePath
    }

    /**
     * Reads from realPath when it is set, otherwise from path. On success the destination becomes
     * the item's compressPath, which uploadMedia and the video observer then read. On failure the
     * loading dialog closes, a toast is shown and the chain stops.
     */
    private fun compressVideo(media: LocalMedia, destPath: String) {
        VideoCompress.compressVideoLow(
                if (TextUtils.isEmpty(media.realPath)) media.path else media.realPath,
                destPath,
                object : VideoCompress.CompressListener {
                    override fun onStart() {
                    }

                    override fun onProgress(percent: Float) {
                    }

                    override fun onSuccess() {
                        media.compressPath = destPath
                        //视频->图片压缩->上传
                        uploadMedia()

                    }

                    override fun onFail() {
                        dismissLoading()
                        ToastHolder.showToast(this@DayDetailWriteActivity, "视频压缩失败")
                    }
                })
    }

    /**
     * The MapView is forwarded its save, resume, pause and destroy callbacks, as its map requires.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
        // The keyboard layout listener is attached on each resume; activityRootView must already
        // be set by initViews.
        activityRootView!!.addOnLayoutChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map).onDestroy()
        // Disposing both subscriptions stops RxBus events from reaching this activity once it is
        // destroyed.
        disposable?.dispose()
        coordinateDisposable?.dispose()
    }

    /**
     * Holds the adapter through a WeakReference so the pending picker callback doesn't keep it
     * alive. If the adapter has been collected, the result is dropped. Otherwise the returned
     * selection replaces the adapter's list as a whole, and cancelling changes nothing.
     */
    private class MyResultCallback(adapter: GridImageAdapter) : OnResultCallbackListener<LocalMedia> {
        private val mAdapterWeakReference: WeakReference<GridImageAdapter> = WeakReference(adapter)

        override fun onResult(result: List<LocalMedia>) {
            val adapter = mAdapterWeakReference.get()
            if (adapter != null) {
                adapter.setList(result)
                adapter.notifyDataSetChanged()
            }
        }

        override fun onCancel() {
        }

    }
}
