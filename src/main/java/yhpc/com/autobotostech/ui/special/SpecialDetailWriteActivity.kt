/*
 * Edits one special inspection record for a highway: the road, the stake-mark range, start and end
 * points on an AMap view, the speed limit, suggestions, facility labels and photos or videos.
 * getData takes the record from the local DAO or asks DSViewModel for it, and fullData copies it
 * into the views; coordinates and labels chosen on other screens come in through RxBus and
 * onActivityResult. The draft button (setData) writes the bean to the local database. Submitting
 * runs checkedData, then isImageOrVideo uploads each new media item in turn, with the ViewModel
 * observers moving mIndex on, and subData finally posts the whole record as JSON.
 */
package yhpc.com.autobotostech.ui.special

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
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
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
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.CoordinateBean
import yhpc.com.autobotostech.common.bean.DayAndSpeDataBean
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.Material
import yhpc.com.autobotostech.common.bean.OtherProperty
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.bean.Property
import yhpc.com.autobotostech.common.bean.RoadListBean
import yhpc.com.autobotostech.common.daohelper.DayAndSpeDetailDaoHelper
import yhpc.com.autobotostech.common.utils.DrivingRouteOverlay
import yhpc.com.autobotostech.common.utils.GlideEngine
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.common.utils.SuggestUtil
import yhpc.com.autobotostech.common.utils.ZeroAddUtil
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.ui.activity.MapDetailActivity
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.adapter.LabelDetailAdapter
import yhpc.com.autobotostech.ui.day.RoadListActivity
import yhpc.com.autobotostech.ui.point.LabelListOneActivity
import yhpc.com.autobotostech.ui.point.PositionMapActivity
import yhpc.com.autobotostech.ui.viewmodel.DSViewModel
import yhpc.com.autobotostech.ui.widget.FullyGridLayoutManager
import yhpc.com.autobotostech.ui.widget.LineBreakLayout
import yhpc.com.autobotostech.ui.widget.PopWindowUtil
import yhpc.com.autobotostech.viewmodel.BaseViewModel

/**
 * Implements IBaseViewModelEvent, and watches the root layout through onLayoutChange so the bottom
 * action bar can be hidden while the soft keyboard is open.
 */
class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent, View.OnLayoutChangeListener {

    /**
     * Created on first use. initViewModel registers every observer on it and returns it, and every
     * network call in this screen goes through it.
     */
    private val mDSViewModel: DSViewModel by lazy { DSViewModel() }
    /**
     * Local store for the records. getData reads from it, setData inserts into it, and the submit
     * observer deletes from it once the server has accepted the record.
     */
    private val mDayAndSpeDetailDaoHelper: DayAndSpeDetailDaoHelper by lazy {
        DayAndSpeDetailDaoHelper()
    }
    /**
     * Position in selectList of the next media item to upload. It is never reset. It only grows:
     * in the image and video observers, and when an item already has a server id. A second submit
     * tap therefore carries on from where the last run stopped instead of starting at zero.
     */
    private var mIndex: Int = 0
    /**
     * Zero means the screen was opened without an id, so getData builds a new local record. Any
     * other value is looked up locally first and then on the server.
     */
    private var mId: Long = 0 //特护单的id
    private var mParentId: Long = 0  //特护单的父id
    private var mMap: AMap? = null
    private var mImgAdapter: GridImageAdapter? = null  // 图片adapter
    /**
     * Media shown in the grid. isImageOrVideo and setData read it back from the adapter before
     * use, because the picker callback gives the adapter a new list.
     */
    private var selectList: ArrayList<LocalMedia> = ArrayList()
    //已经选的图片或视频地址
    private var materialList: ArrayList<PointDetailBean.InfoBeanX.MaterialBean> = ArrayList()
    /**
     * labels and mPropertyList are kept in step: every add or removeAt touches both at the same
     * index, because a label view's tag is used as an index into mPropertyList.
     */
    private var labels = ArrayList<String>()
    private var mPropertyList = ArrayList<PointDetailBean.InfoBeanX.PropertyBean>()
    /**
     * RxBus subscriptions for property lists and coordinates. Both are disposed in onDestroy so
     * they stop writing into this activity's fields.
     */
    private var disposable: Disposable? = null
    private var coordinateDisposable: Disposable? = null
    private var activityRootView: View? = null
    //虚拟键盘高度
    private var keyHeight = 0
    //屏幕高度
    private var screenHeight = 0
    var start: Long = 0
    //需要编辑的对象
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    /**
     * This is the request code for the RoadListActivity result started from et_road. It must
     * differ from Constants.REQUEST_COORDINATE so the two result branches stay apart.
     */
    private var ROAD_REQUEST_CODE = 99

    /**
     * Watches the bottom edge of the root view to tell whether the soft keyboard is open, and
     * hides or shows the bottom action bar to match.
     */
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // A first layout reports zero for oldBottom, so both edges must be non-zero. Example with
        // a 1920-pixel screen, where keyHeight is 640: bottom moving from 1920 to 1100 shrinks by
        // 820, which is above 640, so the bar hides. Moving back grows by 820 and shows it again.
        // Smaller shifts leave it as it is.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
            this.findViewById<LinearLayout>(R.id.ll_action_ds).visibility = View.GONE
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
            this.findViewById<LinearLayout>(R.id.ll_action_ds).visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_day_detail_write
    }

    /**
     * Sets up the map after the base class has created the views, and fills the form at once when
     * a locally marked record is already present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // MapView needs its own onCreate with the saved state before its map object is used. The
        // lifecycle methods at the end of the class forward the remaining calls.
        this.findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        mMap = this.findViewById<MapView>(R.id.map).map
        val myLocationStyle = MyLocationStyle()

        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)

        mMap!!.setMyLocationStyle(myLocationStyle)

        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位

        mMap!!.isMyLocationEnabled = true

        // clearData applies zoom level 15 again, so a reset form looks the same as a freshly
        // opened one.
        mMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))

        // Tapping anywhere on the map opens a detail map with the current bean. It shares
        // REQUEST_COORDINATE with the start and end icons, so its result is handled by the same
        // branch of onActivityResult.
        mMap!!.setOnMapClickListener {
            val intent = Intent(this, MapDetailActivity::class.java)
            intent.putExtra("bean", mDayAndSpeDetailBean as Serializable?)
            intent.putExtra("isFrom", 1)
            this.startActivityForResult(intent, Constants.REQUEST_COORDINATE)

        }

        // getData sets mId and the bean. This branch covers a bean that is already present and
        // marked local when onCreate runs. Records fetched from the server are filled by the
        // dsDetailLiveData observer instead.
        if (mId != 0L && mDayAndSpeDetailBean != null && mDayAndSpeDetailBean!!.isLocal()) {
            fullData()
        }
    }

    /**
     * Wires every control on the form. The bean is read only inside listeners here, so it only has
     * to exist by the time the user taps something.
     */
    override fun initViews() {
        activityRootView = findViewById(R.id.rl_root_ds)
        // Example: a display 1920 pixels high gives a keyHeight of 640, which is the threshold
        // onLayoutChange compares against.
        screenHeight = windowManager.defaultDisplay.height
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3
        val title = intent.getStringExtra("title")
        // A missing or empty "title" extra falls back to the default special inspection title.
        if (title.isNullOrEmpty()) {
            setTitle("专项排查")
        } else {
            setTitle(title)
        }
        // Both icons open PositionMapActivity with a type code. onActivityResult matches the
        // result code against these same two constants to choose which marker to draw.
        findViewById<ImageView>(R.id.iv_start).setOnClickListener {
            startToMapActivity(Constants.RESULT_START_COORDINATE_CODE)
        }
        findViewById<ImageView>(R.id.iv_end).setOnClickListener {
            startToMapActivity(Constants.RESULT_END_COORDINATE_CODE)
        }
        // Shows the popup of suggestion points, anchored on the media grid. Both title arguments
        // carry the same text.
        findViewById<ImageView>(R.id.tv_suggest_ds).setOnClickListener {
            SuggestUtil.showDS(
                layoutInflater,
                this@SpecialDetailWriteActivity,
                "专项排查治理建议要点", "专项排查治理建议要点", findViewById<RecyclerView>(R.id.recycler_view)
            )
        }
        // The road field is filled from the RoadListActivity result, handled under
        // ROAD_REQUEST_CODE in onActivityResult, or by fullData when a record is loaded.
        findViewById<EditText>(R.id.et_road).setOnClickListener {
            val intent = Intent(this, RoadListActivity::class.java)
            startActivityForResult(intent, ROAD_REQUEST_CODE)
        }
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            startActivity(LabelListOneActivity::class.java)
        }
        // Needs a chosen road, because it reads the highway id from the bean. LabelListOneActivity
        // is started without a result request, so properties reach mPropertyList only through
        // fullData or the RxBus ArrayList subscription below.
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            if (findViewById<EditText>(R.id.et_road).text.toString().isNullOrEmpty()) {
                ToastHolder.showToast(this, "请先选择公路")
                return@setOnClickListener
            }
            val intent = Intent(this, LabelListOneActivity::class.java)
            intent.putExtra("from", 3)
            intent.putExtra("taskId", mParentId)
            intent.putExtra("id", mDayAndSpeDetailBean!!.info.securityRiskHighway.id)
            startActivity(intent)
        }


        // Draft save: only the road is required, so setData stores incomplete records locally as
        // well. Clearing focus first fires the hundred-metre focus listeners with hasFocus false,
        // so ZeroAddUtil.addZero runs on the latest text before setData reads those fields.
        findViewById<TextView>(R.id.tv_ts).setOnClickListener {
            findViewById<EditText>(R.id.et_start_m).clearFocus()
            findViewById<EditText>(R.id.et_end_m).clearFocus()
            if (findViewById<EditText>(R.id.et_road).text.toString().isNullOrEmpty()) {
                ToastHolder.showToast(this, "请先选择公路")
                return@setOnClickListener
            }
            setData()
        }
        // Submit: checkedData must pass before any upload starts. showLoading opens the loading
        // dialog. dismissLoading closes it in the submit observer and when a video cannot be
        // compressed or given a thumbnail.
        findViewById<TextView>(R.id.tv_sub).setOnClickListener {
            findViewById<EditText>(R.id.et_start_m).clearFocus()
            findViewById<EditText>(R.id.et_end_m).clearFocus()
            if (checkedData()) {
                showLoading()
                isImageOrVideo()
            }
        }
        findViewById<EditText>(R.id.et_km).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Values above 120 are replaced by 120 with a toast; for example, typing 130 sets
                // the text to 120. Setting the text fires this watcher again, but 120 is not above
                // the limit, so it stops there. Empty text is ignored.
                if (!s.isNullOrEmpty() && Integer.parseInt(s.toString()) > 120) {
                    findViewById<EditText>(R.id.et_km).setText("120")
                    findViewById<EditText>(R.id.et_km).setSelection(s.toString().length)
                    ToastHolder.showToast(this@SpecialDetailWriteActivity, "速度值不能大于120km/h")
                }
            }

        })

        // Each time either hundred-metre field gains or loses focus, ZeroAddUtil.addZero receives
        // the field, the focus state and the trimmed text. fullData calls it the same way with
        // hasFocus false when it loads a record.
        findViewById<EditText>(R.id.et_start_m).setOnFocusChangeListener { v, hasFocus ->
            ZeroAddUtil.addZero(
                findViewById<EditText>(R.id.et_start_m),
                hasFocus,
                findViewById<EditText>(R.id.et_start_m).text.toString().trim()
            )
        }
        findViewById<EditText>(R.id.et_end_m).setOnFocusChangeListener { v, hasFocus ->
            ZeroAddUtil.addZero(
                findViewById<EditText>(R.id.et_end_m),
                hasFocus,
                findViewById<EditText>(R.id.et_end_m).text.toString().trim()
            )
        }
        // Five columns, matching imageSpanCount in the picker below.
        val manager = FullyGridLayoutManager(
            this,
            5,
            RecyclerView.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        mImgAdapter =
            GridImageAdapter(this,
                GridImageAdapter.onAddPicClickListener {
                    // The picker allows up to 10 items, at most 2 of them videos, and compresses
                    // the images. selectionData passes in the current grid so earlier picks stay
                    // ticked. The result goes to MyResultCallback, which replaces the grid's whole
                    // list.
                    PictureSelector.create(this@SpecialDetailWriteActivity)
                        .openGallery(PictureMimeType.ofAll())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWithVideoImage(true) // 图片和视频是否可以同选,只在ofAll模式下有效
                        .isMaxSelectEnabledMask(false)
                        .maxSelectNum(10)// 最大图片选择数量
                        .minSelectNum(0)// 最小选择数量
                        .maxVideoSelectNum(2) // 视频最大选择数量
                        .minVideoSelectNum(0)
                        .imageSpanCount(5)// 每行显示个数
                        .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                        .closeAndroidQChangeWH(true)//如果视频有旋转角度  is   true   否则为flase
                        .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 横屏或竖屏
                        .selectionMode(PictureConfig.MULTIPLE)// 多选or单选
                        .isPreviewImage(true)// 是否可预览图片
                        .isPreviewVideo(true)// 是否可预览视频
                        .isEnablePreviewAudio(true) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true 动画效果
                        .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                        .isEnableCrop(false)// 是否裁剪
                        .isCompress(true)// 是否压缩
                        .compressQuality(80)
                        .synOrAsy(false)
                        .withAspectRatio(16, 9)
                        .selectionData(mImgAdapter!!.list)// 是否传入已选图片
                        .videoMaxSecond(30)
                        .recordVideoSecond(30)
                        .cutOutQuality(90)// 裁剪输出质量 默认100
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(MyResultCallback(mImgAdapter!!))
                })
        // The grid starts from selectList and accepts at most 10 items, the same cap as
        // maxSelectNum in the picker.
        mImgAdapter?.list = selectList
        mImgAdapter?.selectMax = 10
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mImgAdapter
        // Opens a preview chosen by MIME type: videos and audio in the external player, everything
        // else in the picture preview, starting at the tapped position.
        mImgAdapter?.setOnItemClickListener { position, _ ->
            if (mImgAdapter!!.list.size > 0) {
                val localMedia = mImgAdapter!!.list[position]
                when (PictureMimeType.getMimeType(localMedia.mimeType)) {
                    // For video, androidQToPath is used when it is set and path otherwise. For
                    // audio, a content path uses androidQToPath.
                    PictureConfig.TYPE_VIDEO ->   // 预览视频
                        PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .externalPictureVideo(if (TextUtils.isEmpty(localMedia.androidQToPath)) localMedia.path else localMedia.androidQToPath)
                    PictureConfig.TYPE_AUDIO ->
                        // 预览音频
                        PictureSelector.create(this)
                            .externalPictureAudio(if (PictureMimeType.isContent(localMedia.path)) localMedia.androidQToPath else localMedia.path)
                    else ->   // 预览图片
                        PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 横屏或竖屏
                            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, mImgAdapter!!.list)
                }
            }
        }

        // Each posted ArrayList is read as a list of PropertyBean and appended to both lists.
        // There is no duplicate check, so the same property posted twice shows as two labels. The
        // label view is rebuilt from the full list each time.
        disposable = RxBus.getInstants().toObservable(ArrayList::class.java).subscribe {
            it.forEach { element ->
                val property = element as PointDetailBean.InfoBeanX.PropertyBean
                labels.add(property.name)
                mPropertyList.add(property)
            }
            findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels, false)
            Log.e("zzw", "收到了=PropertyBean")
        }

        coordinateDisposable = RxBus.getInstants().toObservable(CoordinateBean::class.java).subscribe {
            // A non-empty sX marks a start point, and anything else is treated as an end point.
            // mDayAndSpeDetailBean must already be set before a coordinate arrives.
            if (!it.sX.isNullOrEmpty()) {
                mDayAndSpeDetailBean!!.info.startCoordinateX = it.sX
                mDayAndSpeDetailBean!!.info.startCoordinateY = it.sY
            } else {
                mDayAndSpeDetailBean!!.info.endCoordinateX = it.eX
                mDayAndSpeDetailBean!!.info.endCoordinateY = it.eY
            }
            Log.e("zzw", "收到了=CoordinateBean")
        }
        // Tapping a label shows its details in a centred popup. The delete action removes the
        // label.
        findViewById<LineBreakLayout>(R.id.ll_label).setLabelClickListener(object : LineBreakLayout.LabelClickListener {
            override fun onTextListener(v: View?) {
                // The tag is the label's index, which matches mPropertyList because both lists are
                // built in the same order. A missing hostUrl is passed to the adapter as an empty
                // string.
                val p = mPropertyList[v!!.tag as Int]
                val view: RecyclerView =
                    layoutInflater.inflate(R.layout.popu_recyclerview, null, false) as RecyclerView
                view.layoutManager = LinearLayoutManager(this@SpecialDetailWriteActivity)
                val adapter = LabelDetailAdapter(
                    this@SpecialDetailWriteActivity,
                    if (mDayAndSpeDetailBean!!.hostUrl.isNullOrEmpty()) ""
                    else mDayAndSpeDetailBean!!.hostUrl
                )

                adapter.setNewData(arrayListOf(p))
                view.adapter = adapter
                val windUtil = PopWindowUtil.getInstance()
                    .makeBackgroundPopupWindow(
                        this@SpecialDetailWriteActivity,
                        findViewById<LineBreakLayout>(R.id.ll_label),
                        view,
                        Gravity.NO_GRAVITY
                    )
                windUtil.showCenter(this@SpecialDetailWriteActivity)
            }

            // Removing the same index from both lists keeps them aligned. The label view is then
            // rebuilt from labels.
            override fun onDelListener(v: View?) {
                val index: Int = v!!.tag as Int
                labels.removeAt(index)
                mPropertyList.removeAt(index)
                findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels, false)
            }
        })
    }

    /** Opens the position map for the given type; the picked coordinate comes back as an activity result. */
    private fun startToMapActivity(type: Int) {
        val intent = Intent(this, PositionMapActivity::class.java)
        intent.putExtra("bean", mDayAndSpeDetailBean as Serializable?)
        intent.putExtra("type", type)
        intent.putExtra("isFrom", 1)
        startActivityForResult(intent, Constants.REQUEST_COORDINATE)
    }

    /**
     * Copies the form values and the selected media into the detail bean, saves it and closes the screen.
     */
    private fun setData() {
        // parentId comes from the intent and is copied on every save, so the record stays linked
        // to its parent task.
        mDayAndSpeDetailBean!!.parentId = mParentId
        // updateAt holds only the day, in year-month-day form.
        val myFormat = SimpleDateFormat("yyyy-MM-dd")
        val inputDateStr = myFormat.format(Date())
        mDayAndSpeDetailBean!!.updateAt = inputDateStr
        // Blank fields are saved as empty strings rather than keeping their old values, so
        // clearing a field in the form also clears it in the draft.
        if (!(findViewById<EditText>(R.id.et_km).text.isNullOrEmpty())) {
            mDayAndSpeDetailBean!!.info.speedLimit = findViewById<EditText>(R.id.et_km).text.toString()
        } else {
            mDayAndSpeDetailBean!!.info.speedLimit = ""
        }
        if (findViewById<EditText>(R.id.et_start_km).text.toString().trim().isNotEmpty()) {
            mDayAndSpeDetailBean!!.info.startStakeMark = findViewById<EditText>(R.id.et_start_km).text.toString().trim()
        } else {
            mDayAndSpeDetailBean!!.info.startStakeMark = ""
        }
        // the stake mark additions are read from the view tag, not from the shown text
        if (findViewById<EditText>(R.id.et_start_m).text.toString().trim().isNotEmpty()) {
            mDayAndSpeDetailBean!!.info.startStakeMarkAdd = findViewById<EditText>(R.id.et_start_m).tag.toString().trim()
        } else {
            mDayAndSpeDetailBean!!.info.startStakeMarkAdd = ""
        }
        if (findViewById<EditText>(R.id.et_end_km).text.toString().trim().isNotEmpty()) {
            mDayAndSpeDetailBean!!.info.endStakeMark = findViewById<EditText>(R.id.et_end_km).text.toString().trim()
        } else {
            mDayAndSpeDetailBean!!.info.endStakeMark = ""
        }
        if (findViewById<EditText>(R.id.et_end_m).text.toString().trim().isNotEmpty()) {
            mDayAndSpeDetailBean!!.info.endStakeMarkAdd = findViewById<EditText>(R.id.et_end_m).tag.toString().trim()
        } else {
            mDayAndSpeDetailBean!!.info.endStakeMarkAdd = ""
        }


        if (!(findViewById<EditText>(R.id.et_govern).text.isNullOrEmpty())) {
            mDayAndSpeDetailBean!!.info.suggestions = findViewById<EditText>(R.id.et_govern).text.toString().trim()
        } else {
            mDayAndSpeDetailBean!!.info.suggestions = ""
        }
        // The picker callback may have given the adapter a new list, so the current list is taken
        // from the adapter.
        selectList = mImgAdapter!!.getList() as ArrayList<LocalMedia>
        val gridMaterials = ArrayList<PointDetailBean.InfoBeanX.MaterialBean>()
        // Every LocalMedia, uploaded or not, is copied field by field into a MaterialBean, so
        // fullData can rebuild the same grid item later. Items with a server image id come back as
        // remote thumbnails; the rest are rebuilt from these local paths.
        if (selectList.isNotEmpty()) {
            for (media in selectList) {
                val material = PointDetailBean.InfoBeanX.MaterialBean()
                material.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
                material.video = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()
                material.image.compressPath = media.compressPath
                material.image.isCompressed = media.isCompressed
                material.image.cutPath = media.cutPath
                material.image.duration = media.duration
                material.image.height = media.height
                material.image.isChecked = media.isChecked
                material.image.isCut = media.isCut
                material.image.mimeType = media.mimeType
                material.image.num = media.num
                material.image.path = media.path
                material.image.pictureType = media.pictureType
                material.image.position = media.position
                material.image.width = media.width
                material.image.id = media.imageId
                material.image.full = media.full
                material.image.thumb = media.thumb
                material.video.id = media.videoId
                material.video.url = media.videoUrl
                material.video.realPath = media.realPath
                gridMaterials.add(material)
            }
        }
        mDayAndSpeDetailBean!!.info.material = gridMaterials


        // property and otherProperty are rebuilt from mPropertyList, which reflects any labels
        // added or deleted in the form. A null list is replaced, and a filled one is emptied
        // first.
        if (mDayAndSpeDetailBean!!.info.otherProperty.isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.otherProperty = ArrayList()
        } else {
            mDayAndSpeDetailBean!!.info.otherProperty.clear()
        }
        if (mDayAndSpeDetailBean!!.info.property.isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.property = ArrayList()
        } else {
            mDayAndSpeDetailBean!!.info.property.clear()
        }
        // properties without an id are user-added and go to otherProperty
        mPropertyList.forEach {
            if (it.id == 0) {
                val propertyBean = PointDetailBean.InfoBeanX.OtherPropertyBean()
                propertyBean.name = it.name
                propertyBean.material = it.material
                mDayAndSpeDetailBean!!.info.otherProperty.add(propertyBean)
            } else {
                mDayAndSpeDetailBean!!.info.property.add(it)
            }
        }
        // After storing the record: "spe" is posted on RxBus, the record id is saved under
        // "sp_id", RESULT_OK is set and the screen closes. For a new record mId is still zero, so
        // zero is what gets saved under "sp_id".
        mDayAndSpeDetailDaoHelper.insertDayAndSpeDetail(mDayAndSpeDetailBean!!)
        RxBus.getInstants().post("spe")
        SPUtil.saveValue("sp_id", mId)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * 工具方法--判断录入的数据是否合法
     */
    private fun checkedData(): Boolean {
        // Checks run in form order and stop at the first failure with a toast, so the user sees
        // one problem at a time. Stake marks are written into the bean along the way, so a later
        // failed check can leave some of them already updated.
        val roadName: String = findViewById<EditText>(R.id.et_road).text.toString()
        if (roadName.isEmpty()) {
            ToastHolder.showToast(this, "请先选择公路")
            return false
        }

        // Both coordinates must be present and must parse as Double. A value that fails to parse
        // is sent to CrashReport together with the user name and the raw value before the toast is
        // shown.
        if (mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            ToastHolder.showToast(this, "请选择起点坐标")
            return false
        }

        try {
            mDayAndSpeDetailBean!!.info.startCoordinateX.toString().toDouble()
        } catch (e: Exception) {
            val timeNow = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis())
            CrashReport.postException(
                Thread.currentThread().priority, "专项排查-请选择起点坐标" +
                        "(操作用户：" + SPUtil.getString("userName") + "）" +
                        "[" + e.message + "]",
                mDayAndSpeDetailBean!!.info.startCoordinateX, timeNow, null
            )
            e.printStackTrace()
            ToastHolder.showToast(this, "选择的起点坐标不合法")
            return false
        }

        if (mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            ToastHolder.showToast(this, "请选择终点坐标")
            return false
        }

        try {
            mDayAndSpeDetailBean!!.info.endCoordinateX.toString().toDouble()
        } catch (e: Exception) {
            val timeNow = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis())
            CrashReport.postException(
                Thread.currentThread().priority, "专项排查-请选择终点坐标" +
                        "(操作用户：" + SPUtil.getString("userName") + "）" +
                        "[" + e.message + "]",
                mDayAndSpeDetailBean!!.info.endCoordinateX, timeNow, null
            )
            e.printStackTrace()
            ToastHolder.showToast(this, "选择的终点坐标不合法")
            return false
        }

        if (findViewById<EditText>(R.id.et_start_km).text.toString().trim().isEmpty()) {
            ToastHolder.showToast(this, "请输入起点公里桩")
            return false
        }

        // Writing the stake mark into the bean here matters because subData reads the marks from
        // the bean, not from the form.
        mDayAndSpeDetailBean!!.info.startStakeMark = findViewById<EditText>(R.id.et_start_km).text.toString().trim()

        if (findViewById<EditText>(R.id.et_start_m).text.toString().trim().isEmpty()) {
            ToastHolder.showToast(this, "请输入起点百米桩")
            return false
        }
        mDayAndSpeDetailBean!!.info.startStakeMarkAdd = findViewById<EditText>(R.id.et_start_m).tag.toString().trim()


        if (findViewById<EditText>(R.id.et_end_km).text.toString().trim().isEmpty()) {
            ToastHolder.showToast(this, "请输入终点公里桩")
            return false
        }

        mDayAndSpeDetailBean!!.info.endStakeMark = findViewById<EditText>(R.id.et_end_km).text.toString().trim()

        if (findViewById<EditText>(R.id.et_end_m).text.toString().trim().isEmpty()) {
            ToastHolder.showToast(this, "请输入终点百米桩")
            return false
        }

        mDayAndSpeDetailBean!!.info.endStakeMarkAdd = findViewById<EditText>(R.id.et_end_m).tag.toString().trim()

        /*桩号换算为米，起止桩号须在公路的起止桩号范围内*/
        val curStartMile: Int =
            (mDayAndSpeDetailBean!!.info.startStakeMark.toInt() * 1000) + mDayAndSpeDetailBean!!.info.startStakeMarkAdd.toInt()
        // Stake marks become metres as kilometres times 1000 plus the added metres. Example: start
        // 12 km plus 350 gives 12350, and a road starting at 10 km with no added part gives 10000,
        // so 12350 passes. Equal values pass as well. This check is skipped when the road has no
        // start mark.
        if (!mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMark.isNullOrEmpty()) {
            val roadStartMile: Int =
                (mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMark.toInt() * 1000) + if (mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMarkAdd.isNullOrEmpty())
                    0
                else
                    mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMarkAdd.toString()
                        .toInt()

            if (curStartMile < roadStartMile) {
                ToastHolder.showToast(this, "必须要大于公路的起点桩号")
                return false
            }
        }

        val curEndMile: Int =
            (mDayAndSpeDetailBean!!.info.endStakeMark.toInt() * 1000) + mDayAndSpeDetailBean!!.info.endStakeMarkAdd.toInt()

        // Same conversion for the end. Example: end 15 km plus 200 gives 15200, which fails
        // against a road ending at 15 km plus 100, that is 15100. An empty end mark on the road
        // skips this check.
        if (!mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMark.isNullOrEmpty()) {
            val roadEndMile: Int =
                (mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMark.toInt() * 1000) + if (mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMarkAdd.isNullOrEmpty())
                    0
                else
                    mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMarkAdd.toString().toInt()
            if (curEndMile > roadEndMile) {
                ToastHolder.showToast(this, "必须要小于公路的终点桩号")
                return false
            }
        }

        // The range may be a single point: equal start and end values pass, and only a start
        // beyond the end fails.
        if (curStartMile > curEndMile) {
            ToastHolder.showToast(this, "起点桩号要小于终点桩号")
            return false
        }

        return true
    }

    // Gathers the edited fields, converts the lists to JSON and submits the detail data to the server.
    private fun subData() {
        // Unlike setData, an empty speed limit or empty suggestions leave the bean's earlier value
        // in place here.
        if (findViewById<EditText>(R.id.et_km).text != null && findViewById<EditText>(R.id.et_km).text.isNotEmpty()) {
            mDayAndSpeDetailBean!!.info.speedLimit = findViewById<EditText>(R.id.et_km).text.toString()
        }
        if (findViewById<EditText>(R.id.et_govern).text != null && findViewById<EditText>(R.id.et_govern).text.isNotEmpty()) {
            mDayAndSpeDetailBean!!.info.suggestions = findViewById<EditText>(R.id.et_govern).text.toString().trim()
        }
        // Same rebuild as in setData, so the submitted property lists always match the labels
        // currently on screen.
        if (mDayAndSpeDetailBean!!.info.otherProperty.isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.otherProperty = arrayListOf()
        } else {
            mDayAndSpeDetailBean!!.info.otherProperty.clear()
        }
        if (mDayAndSpeDetailBean!!.info.property.isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.property = arrayListOf()
        } else {
            mDayAndSpeDetailBean!!.info.property.clear()
        }
        // Properties without an id are custom ones and go to otherProperty
        mPropertyList.forEach {
            if (it.id == 0) {
                val otherProperty =
                    PointDetailBean.InfoBeanX.OtherPropertyBean()
                otherProperty.name = it.name
                otherProperty.material = it.material
                mDayAndSpeDetailBean!!.info.otherProperty.add(otherProperty)
            } else {
                mDayAndSpeDetailBean!!.info.property.add(it)
            }
        }
        // X and Y are crossed here. The detail observer swaps each pair on load so that X holds
        // the value addMarker passes as latitude; this puts them back into the server's order.
        val sX = mDayAndSpeDetailBean!!.info.startCoordinateY
        val sY = mDayAndSpeDetailBean!!.info.startCoordinateX
        val ex = mDayAndSpeDetailBean!!.info.endCoordinateY
        val ey = mDayAndSpeDetailBean!!.info.endCoordinateX
        val skm = mDayAndSpeDetailBean!!.info.startStakeMark.toString()
        val sm = mDayAndSpeDetailBean!!.info.startStakeMarkAdd.toString()
        val ekm = mDayAndSpeDetailBean!!.info.endStakeMark.toString()
        val em = mDayAndSpeDetailBean!!.info.endStakeMarkAdd.toString()
        val sl = mDayAndSpeDetailBean!!.info.speedLimit
        val sg = mDayAndSpeDetailBean!!.info.suggestions
        val sqId = mDayAndSpeDetailBean!!.info.securityRiskHighway.id
        // The highway id comes from the chosen road, which checkedData has already required, and
        // mParentId is the parent task id from the intent.
        val dData = DayAndSpeDataBean(
            sX, sY, ex, ey, sl, sg, skm, sm, ekm, em, sqId!!, mParentId
        )
        // The base bean is serialised with Gson and parsed back into a JsonObject so that three
        // arrays can be attached to it. Each array starts out empty, parsed from an empty list.
        var pData = JsonParser().parse(Gson().toJson(dData)).asJsonObject
        var mList = JsonParser().parse(Gson().toJson(arrayListOf<Material>())).asJsonArray
        var pList = JsonParser().parse(Gson().toJson(arrayListOf<Property>())).asJsonArray
        var oList =
            JsonParser().parse(Gson().toJson(arrayListOf<OtherProperty>())).asJsonArray
        // Each material becomes a Material with its image id. Type 1 also carries the video id;
        // any other type leaves videoId null.
        if (mDayAndSpeDetailBean!!.info.material != null) {
            Log.e("zzw", "info=" + mDayAndSpeDetailBean!!.info.material.size)
            mDayAndSpeDetailBean!!.info.material.forEach {
                var videoId: String? = null
                var imageId: String? = null
                if (it.type == 1) {
                    imageId = it.image.id
                    videoId = it.video.id
                } else {
                    imageId = it.image.id
                    Log.e("zzw", "it.image.id=" + it.image.id)
                }
                mList.add(
                    JsonParser().parse(
                        Gson().toJson(
                            Material(
                                imageId, it.type, videoId
                            )
                        )
                    ).asJsonObject
                )
            }
        }
        // Each property becomes a Property holding its id and materials. Every info entry is then
        // added as a flat key on the same object: "input" entries with their own value, all others
        // with the value of the chosen option. For example, an input entry keyed width adds a
        // width field next to the id.
        if (mDayAndSpeDetailBean!!.info.property != null) {
            mDayAndSpeDetailBean!!.info.property.forEach {
                val id = it.id
                val materials = arrayListOf<Material>()
                it.material.forEach {
                    var videoId: String? = null
                    var imageId: String? = null
                    if (it.type == 1) {
                        imageId = it.image.id
                        videoId = it.video.id
                    } else {
                        imageId = it.image.id
                    }
                    materials.add(Material(imageId, it.type, videoId))
                }
                val p = Property(id!!, materials)
                val pJson =
                    JsonParser().parse(Gson().toJson(p)).asJsonObject
                it.info.forEach {
                    if (it.type == "input") {// 输入
                        pJson.addProperty(it.key, it.value)
                    } else {
                        pJson.addProperty(it.key, it.option.value)
                    }
                }
                pList.add(pJson)
            }
        }
        // Custom properties carry only their materials and name, with no id and no info fields.
        if (mDayAndSpeDetailBean!!.info.otherProperty != null) {
            mDayAndSpeDetailBean!!.info.otherProperty.forEach {
                val materials = arrayListOf<Material>()
                it.material.forEach {
                    var videoId: String? = null
                    var imageId: String? = null
                    if (it.type == 1) {
                        imageId = it.image.id
                        videoId = it.video.id
                    } else {
                        imageId = it.image.id
                    }
                    materials.add(Material(imageId, it.type, videoId))
                }
                val o = OtherProperty(materials, it.name)
                val oJson =
                    JsonParser().parse(Gson().toJson(o)).asJsonObject
                oList.add(oJson)
            }
        }
        pData.add("material", mList)
        pData.add("property", pList)
        pData.add("otherProperty", oList)
        Log.e("zzw", pData.toString())
        // A record that came from the server is sent again with its id through subAgainDSData. Any
        // other record is submitted as new with type 2. Both send pData as an application/json
        // body and pass the loading dialog.
        if (mDayAndSpeDetailBean!!.isServer()) {
            mDSViewModel.subAgainDSData(mDayAndSpeDetailBean!!.id!!,
                    RequestBody.create(MediaType.parse("application/json"), pData.toString()),
                    getLoadDialog()!!)
        } else {
            mDSViewModel.subDSData(2,
                RequestBody.create(MediaType.parse("application/json"), pData.toString())
                , getLoadDialog()!!)
        }
    }

    /**
     * Uploads the media list one item at a time, then submits. Each call handles
     * selectList[mIndex]; the upload observers move mIndex on and call this method again, so the
     * chain ends in subData once every item has been passed. Example: for a grid of A with a
     * server id, new B and C with a server id, A is skipped, B is uploaded, C is skipped, then the
     * record is submitted.
     */
    private fun isImageOrVideo() {
        selectList = mImgAdapter!!.list as ArrayList<LocalMedia>
        // An empty list, or mIndex past the last item, means every upload is done.
        if (selectList.isNullOrEmpty() || mIndex > selectList.size - 1) {//为空，上传结束
            val list = arrayListOf<PointDetailBean.InfoBeanX.MaterialBean>()
            // Items that already had a server id, such as those restored by fullData, are rebuilt
            // with type 1 when their MIME type has video and type 2 otherwise. Newly uploaded
            // items have no id on their LocalMedia and come from materialList instead, so in the
            // example above the final order is A, C, then B.
            selectList.filter {
                !it.imageId.isNullOrEmpty()
            }.forEach {
                list.add(PointDetailBean.InfoBeanX.MaterialBean().apply {
                    this.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean().apply {
                        id = it.imageId
                        full = it.full
                        thumb = it.thumb
                    }
                    if (PictureMimeType.isHasVideo(it.mimeType)) {
                        type = 1
                        video = PointDetailBean.InfoBeanX.MaterialBean.VideoBean().apply {
                            id = it.videoId
                            url = it.videoUrl
                        }
                    } else {
                        type = 2
                    }
                })
            }
            list.addAll(materialList)
            // With nothing to send, the bean keeps its earlier material list.
            if (list.isNotEmpty()) mDayAndSpeDetailBean!!.info.material = list
            subData()
        } else {
            // An item without a server image id is uploaded: an image directly, a video after
            // compression into a new file in external storage named by the current time.
            val localMedia = selectList[mIndex]
            if (localMedia.imageId.isNullOrEmpty()) {
                if (!PictureMimeType.isHasVideo(localMedia.mimeType)) {
                    uploadImage()
                } else {
                    compressVideo(selectList[mIndex], "${Environment.getExternalStorageDirectory()}/${System.currentTimeMillis()}.mp4")
                }
            } else {
                // already uploaded, move on to the next one
                mIndex += 1
                isImageOrVideo()
            }
        }
    }

    /**
     * Resets the form after a road of a different highway level was chosen. The road field itself
     * is left alone, so the new road name stays visible.
     */
    private fun clearData() {
        findViewById<EditText>(R.id.et_km).setText("")
        findViewById<EditText>(R.id.et_start_km).setText("")
        findViewById<EditText>(R.id.et_start_m).setText("")
        findViewById<EditText>(R.id.et_start_m).tag = ""
        findViewById<EditText>(R.id.et_end_km).setText("")
        findViewById<EditText>(R.id.et_end_m).setText("")
        findViewById<EditText>(R.id.et_end_m).tag = ""
        findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.ic_ds_start)
        findViewById<ImageView>(R.id.iv_end).setImageResource(R.mipmap.ic_ds_end)
        // clear removes markers and route lines, so the location style and zoom from onCreate are
        // applied again.
        mMap!!.clear()
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        mMap!!.setMyLocationStyle(myLocationStyle)
        mMap!!.setMyLocationEnabled(true)
        mMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))
        mImgAdapter!!.list.clear()
        mImgAdapter!!.notifyDataSetChanged()
        labels.clear()
        mPropertyList.clear()
        findViewById<LineBreakLayout>(R.id.ll_label).removeAllViews()
        findViewById<EditText>(R.id.et_govern).setText("")
    }

    // Fills the screen's fields from the loaded detail bean: road name, speed limit, materials,
    // coordinates, stake marks, property labels and suggestions.
    private fun fullData() {
        //路名
        if (mDayAndSpeDetailBean!!.info.securityRiskHighway.numberPrefix.isNullOrEmpty() || mDayAndSpeDetailBean!!.info.securityRiskHighway.numberPrefix == "N") {
            // With no prefix, or the prefix "N", only the road name is shown. Otherwise the name,
            // prefix and number are joined; for example, prefix S with number 12 appends S12.
            findViewById<EditText>(R.id.et_road).setText(mDayAndSpeDetailBean!!.info.securityRiskHighway.name)
        } else {
            findViewById<EditText>(R.id.et_road).setText(
                mDayAndSpeDetailBean!!.info.securityRiskHighway.name + mDayAndSpeDetailBean!!.info.securityRiskHighway.numberPrefix + mDayAndSpeDetailBean!!.info.securityRiskHighway.numberAssign
            )
        }
        //公里数
        if (!mDayAndSpeDetailBean!!.info.speedLimit.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_km).setText(mDayAndSpeDetailBean!!.info.speedLimit.toString())
        }
        //设施图片
        if (!mDayAndSpeDetailBean!!.info.material.isNullOrEmpty() && mDayAndSpeDetailBean!!.info.material.size > 0) {
            // Items with a server image id become remote entries. Their path is hostUrl plus the
            // thumbnail, or hostUrl plus the video URL when a video id exists. Their size is fixed
            // at 55, and their MIME type is set to image/jpeg or video/mp4 so the previews choose
            // the right viewer. Items without an id are drafts and are rebuilt from the local
            // fields setData saved.
            for (it in mDayAndSpeDetailBean!!.info.material) {
                var m = LocalMedia()
                if (!it.image.id.isNullOrEmpty()) {
                    m.imageId = it.image.id
                    m.full = it.image.full
                    m.thumb = it.image.thumb
                    m.setCompressPath(null)
                    m.setCompressed(false)
                    m.setCutPath(null)
                    m.setDuration(0)
                    m.setHeight(55)
                    m.setChecked(false)
                    m.setCut(false)
                    m.setMimeType("0")
                    m.setNum(0)
                    if (it.video == null || it.video.id.isNullOrEmpty()) {
                        m.setPath(mDayAndSpeDetailBean!!.hostUrl + it.image.thumb)
                        m.pictureType = "image/jpeg"
                        m.setMimeType("image/jpeg")
                    } else {
                        m.setPath(mDayAndSpeDetailBean!!.hostUrl + it.video.url)
                        m.videoId = it.video.id
                        m.videoUrl = it.video.url
                        m.pictureType = "video/mp4"
                        m.setMimeType("video/mp4")
                    }
                    m.position = 0
                    m.setWidth(55)
                } else {
                    m.setRealPath(it.video.realPath)
                    m.setCompressPath(it.image.compressPath)
                    m.setCompressed(it.image.isCompressed())
                    m.setCutPath(it.image.cutPath)
                    m.setDuration(it.image.duration)
                    m.setHeight(it.image.height)
                    m.setChecked(it.image.isChecked)
                    m.setCut(it.image.isCut)
                    m.setMimeType(it.image.mimeType)
                    m.setNum(it.image.num)
                    m.setPath(it.image.path)
                    m.pictureType = it.image.pictureType
                    m.position = it.image.position
                    m.setWidth(it.image.width)
                }
                // Items are appended to whatever selectList already holds, and the full list is
                // then handed to the adapter.
                selectList.add(m)
            }
            mImgAdapter!!.setList(selectList)
            mImgAdapter!!.notifyDataSetChanged()
        }
        //起始经纬
        if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            // Each coordinate that is present turns its icon into the checked version and draws
            // its marker. With both present, each addMarker call starts its own route search.
            findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.ic_start_right)
        }
        if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            addMarker(Constants.RESULT_START_COORDINATE_CODE)
        }
        //终止经纬
        if (!mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_end).setImageResource(R.mipmap.ic_end_right)
        }
        if (!mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            addMarker(Constants.RESULT_END_COORDINATE_CODE)
        }
        //桩号
        if (!mDayAndSpeDetailBean!!.info.startStakeMark.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_start_km).setText(mDayAndSpeDetailBean!!.info.startStakeMark)
        }
        if (!mDayAndSpeDetailBean!!.info.startStakeMarkAdd.isNullOrEmpty()) {
            // The added metres go through ZeroAddUtil.addZero as if the field had just lost focus,
            // the same path the focus listeners take.
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_start_m), false, mDayAndSpeDetailBean!!.info.startStakeMarkAdd)
        }
        if (!mDayAndSpeDetailBean!!.info.endStakeMark.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_end_km).setText(mDayAndSpeDetailBean!!.info.endStakeMark)
        }
        if (!mDayAndSpeDetailBean!!.info.endStakeMarkAdd.isNullOrEmpty()) {
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_end_m), false, mDayAndSpeDetailBean!!.info.endStakeMarkAdd)
        }
        //设施类型
        if (!mDayAndSpeDetailBean!!.info.property.isNullOrEmpty()) {
            // Catalogue properties and custom ones are merged into one label list. Custom ones are
            // wrapped in a PropertyBean that carries only the name and material.
            for (it in mDayAndSpeDetailBean!!.info.property) {
                labels.add(it.name)
                mPropertyList.add(it)
            }
        }
        //其他设施类型
        if (!mDayAndSpeDetailBean!!.info.otherProperty.isNullOrEmpty()) {
            for (it in mDayAndSpeDetailBean!!.info.otherProperty) {
                labels.add(it.name)
                val p = PointDetailBean.InfoBeanX.PropertyBean()
                p.setName(it.name)
                p.setMaterial(it.material)
                mPropertyList.add(p)
            }
        }
        findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels, false)
        //治理方案建议
        if (!mDayAndSpeDetailBean!!.info.suggestions.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_govern).setText(mDayAndSpeDetailBean!!.info.suggestions)
        }
    }

    // Loads the record from the local database or requests it remotely; without an id a new
    // local record is created.
    override fun getData() {
        // The "id" extra may be a locally created id or a server id; zero means none was passed.
        mId = intent.getLongExtra("id", 0)
        mParentId = intent.getLongExtra("parentId", 0)

        /**
         * id是服务器上的主键id
         * isLoca=true，那么id是本地创建的id
         */
        if (mId != 0L) {
            // Lookup order is the local database first, then the server with type 2. The server's
            // answer arrives in dsDetailLiveData, which fills the form.
            mDayAndSpeDetailDaoHelper.clear()
            if (mDayAndSpeDetailDaoHelper.queryDayAndSpeDetailById(mId) != null) {

                mDayAndSpeDetailBean = mDayAndSpeDetailDaoHelper.queryDayAndSpeDetailById(mId)
            } else {
                //特护单请求特护单详情的  type = 2
                mDSViewModel.getDSDetail(mId, 2)
            }

        }
        else {
            // An existing bean is kept. Otherwise a new bean is created with the current time in
            // milliseconds as its id, the local flag set, type 2, an empty info and the saved user
            // name.
            if (mDayAndSpeDetailBean != null) {
            }
            else{
                mDayAndSpeDetailBean = DayAndSpeDetailBean()
                val info = DayAndSpeDetailBean.InfoBeanX()
                mDayAndSpeDetailBean!!.id = System.currentTimeMillis()
                mDayAndSpeDetailBean!!.setLocal(true)
                mDayAndSpeDetailBean!!.info = info
                mDayAndSpeDetailBean!!.type = 2
                mDayAndSpeDetailBean!!.userName = SPUtil.getString("userName","")
            }
        }
    }

    /**
     * Registers the observers for loading the detail, uploading images and videos and submitting,
     * then hands the ViewModel back to the base class.
     */
    override fun initViewModel(): BaseViewModel? {
        mDSViewModel.dsDetailLiveData.observe(this, Observer {
            // Swap X and Y of the start and end coordinates
            if (!it.info.startCoordinateX.isNullOrEmpty()) {
                // After this swap, X holds the value addMarker and planLine pass as latitude.
                // subData swaps the pair back before sending.
                val temp = it.info.startCoordinateX
                it.info.startCoordinateX = it.info.startCoordinateY
                it.info.startCoordinateY = temp
            }
            if (!it.info.endCoordinateX.isNullOrEmpty()) {
                val temp = it.info.endCoordinateX
                it.info.endCoordinateX = it.info.endCoordinateY
                it.info.endCoordinateY = temp
            }
            // The record's id becomes info.id, and it is marked as a server record, which makes
            // subData resubmit it by id through subAgainDSData.
            mDayAndSpeDetailBean = it
            mDayAndSpeDetailBean!!.id = mDayAndSpeDetailBean!!.info.id.toLong()
            mDayAndSpeDetailBean!!.setLocal(true)
            mDayAndSpeDetailBean!!.setServer(true)
            mDayAndSpeDetailBean!!.userName = SPUtil.getString("userName", "")
            val myFormat = SimpleDateFormat("yyyy-MM-dd")
            val myDate = myFormat.format(Date())
            mDayAndSpeDetailBean!!.updateAt = myDate
            mDayAndSpeDetailBean!!.type = 2
            fullData()
        })
        // One image upload has finished. Uploads run one at a time, so mIndex still points at the
        // item just sent; its local fields are copied next to the returned server id and URLs
        // before the chain moves on.
        mDSViewModel.imageLiveData.observe(this, Observer {
            val endTime = System.currentTimeMillis()
            Log.e("zzw", "用时 = ${endTime - start}")
            Log.e("zzw", "照片上传成功")
            val m = PointDetailBean.InfoBeanX.MaterialBean()
            m.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
            m.type = 2
            m.image.id = it.id
            Log.e("zzw", "image.id=${it.id}")
            m.image.full = it.fullUrl
            m.image.thumb = it.thumbUrl
            m.image.compressPath = selectList[mIndex].compressPath
            m.image.isCompressed = selectList[mIndex].isCompressed
            m.image.cutPath = selectList[mIndex].cutPath
            m.image.duration = selectList[mIndex].duration
            m.image.height = selectList[mIndex].height
            m.image.isChecked = selectList[mIndex].isChecked
            m.image.isCut = selectList[mIndex].isCut
            m.image.mimeType = selectList[mIndex].mimeType
            m.image.num = selectList[mIndex].num
            m.image.path = selectList[mIndex].path
            m.image.pictureType = selectList[mIndex].pictureType
            m.image.position = selectList[mIndex].position
            m.image.width = selectList[mIndex].width
            materialList.add(m)
            Log.e("materialList", "materialList=${materialList.size}")
            mIndex += 1
            isImageOrVideo()
        })

        // Works like the image observer, but for a video: the returned image data fills the image
        // part, the video id and full URL fill the video part, and the type is 1.
        mDSViewModel.mediaLiveData.observe(this, Observer {
            Log.e("zzw", "视频上传成功")
            val m = PointDetailBean.InfoBeanX.MaterialBean()
            m.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
            m.video = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()
            m.type = 1
            m.image.id = it.image!!.id
            m.image.full = it.image!!.fullUrl
            m.image.thumb = it.image!!.thumbUrl
            m.image.compressPath = selectList[mIndex].compressPath
            m.image.isCompressed = selectList[mIndex].isCompressed
            m.image.cutPath = selectList[mIndex].cutPath
            m.image.duration = selectList[mIndex].duration
            m.image.height = selectList[mIndex].height
            m.image.isChecked = selectList[mIndex].isChecked
            m.image.isCut = selectList[mIndex].isCut
            m.image.mimeType = selectList[mIndex].mimeType
            m.image.num = selectList[mIndex].num
            m.image.path = selectList[mIndex].path
            m.image.pictureType = selectList[mIndex].pictureType
            m.image.position = selectList[mIndex].position
            m.image.width = selectList[mIndex].width
            m.video.id = it.video!!.id
            m.video.url = it.video!!.fullUrl
            // Remove the compressed local copy once the video is uploaded
            val file = File(selectList[mIndex].compressPath)
            // The compressed copy made by compressVideo is deleted once the server has it. The
            // video at the picked path is not touched.
            if (file.exists()) {
                file.delete()
            }
            materialList.add(m)
            mIndex += 1
            isImageOrVideo()
        })

        // Handles the submit result. An empty errorData list means success: the local copy is
        // deleted, "sp_id" is dropped when it points at this record, "spe" is posted and the
        // screen closes. A non-empty list only shows a failure toast and keeps everything as it
        // is.
        mDSViewModel.subDSDataLiveData.observe(this@SpecialDetailWriteActivity, Observer {
            dismissLoading()
            val dsList = it.errorData
            if (dsList!!.isEmpty()) {
                mDayAndSpeDetailDaoHelper.deleteDayAndSpeDetail(mDayAndSpeDetailBean!!)
                if (SPUtil.getLong("sp_id") == mId) SPUtil.remove("sp_id")
                RxBus.getInstants().post("spe")
                finish()
            } else {
                ToastHolder.showToast(this@SpecialDetailWriteActivity, "提交失败")
            }
        })
        return mDSViewModel
    }

    /**
     * Asks AMap for a driving route between the bean's start and end points and draws the first
     * route found. Only the driving callback does anything.
     */
    private fun planLine() {
        val mRouteSearch = RouteSearch(this)
        mRouteSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
            }

            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
                Log.e("zzw", "规划完成")
                // On success with at least one path, the map is cleared, which also removes the
                // start and end markers, and the route overlay is drawn without node icons and
                // zoomed to fit.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.paths != null) {
                        if (result.paths.size > 0) {
                            mMap!!.clear()
                            val drivePath = result.paths.get(0)
                            val drivingRouteOverlay = DrivingRouteOverlay(
                                    this@SpecialDetailWriteActivity, mMap, drivePath,
                                    result.startPos,
                                    result.targetPos, null)
                            drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
                            drivingRouteOverlay.removeFromMap()
                            drivingRouteOverlay.addToMap()
                            drivingRouteOverlay.zoomToSpan()
                        }
                    }
                }
            }

            override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
            }

            override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
            }

        })
        // X is passed as latitude and Y as longitude, the same order addMarker uses.
        val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(mDayAndSpeDetailBean!!.info.startCoordinateX.toDouble(),
                mDayAndSpeDetailBean!!.info.startCoordinateY.toDouble()),
                LatLonPoint(mDayAndSpeDetailBean!!.info.endCoordinateX.toDouble(),
                        mDayAndSpeDetailBean!!.info.endCoordinateY.toDouble()))
        // No waypoints, no avoided areas and no avoided road are set.
        val query = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT,
                null, null, "")//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query)
    }

    /**
     * Draws the start or end marker at the bean's coordinates. Any code other than the start code
     * draws the end marker. The coordinates must parse as Double.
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
        // Once both points are known, a route is requested. Drawing that route clears the map, so
        // the route replaces these markers.
        if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty() && !mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            //规划路线前，必须同时有两个坐标点
            planLine()
        }
    }

    /**
     * Every result goes to the base class first; only the two request codes below are handled
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constants.REQUEST_COORDINATE -> {
                // Result codes other than the start and end codes, such as a cancelled screen,
                // change nothing.
                when (resultCode) {
                    Constants.RESULT_START_COORDINATE_CODE -> {
                        findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.ic_start_right)
                        addMarker(Constants.RESULT_START_COORDINATE_CODE)
                    }

                    Constants.RESULT_END_COORDINATE_CODE -> {
                        findViewById<ImageView>(R.id.iv_end).setImageResource(R.mipmap.ic_end_right)
                        addMarker(Constants.RESULT_END_COORDINATE_CODE)
                    }
                }
            }

            ROAD_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The picked road is copied into a new SecurityRiskHighway. Prefix "N" shows
                    // only the name and stores no number; any other prefix shows the name, prefix
                    // and number joined.
                    val road = data!!.getSerializableExtra("road") as RoadListBean
                    val way = DayAndSpeDetailBean.InfoBeanX.SecurityRiskHighway()
                    way.id = road.id
                    way.name = road.name
                    way.startStakeMark = road.startStakeMark
                    way.startStakeMarkAdd = road.startStakeMarkAdd
                    way.endStakeMark = road.endStakeMark
                    way.endStakeMarkAdd = road.endStakeMarkAdd
                    way.highwayLevel = road.highwayLevel
                    if (road.numberPrefix.equals("N")) {
                        findViewById<EditText>(R.id.et_road).setText(way.name)
                        way.numberPrefix = "N"
                    } else {
                        way.numberAssign = road.numberAssign
                        way.numberPrefix = road.numberPrefix
                        findViewById<EditText>(R.id.et_road).setText("" + way.name + way.numberPrefix + way.numberAssign)
                    }
                    // Picking a road of a different highway level discards the whole info,
                    // coordinates and stake marks included, keeps only the new road and clears the
                    // form. A road of the same level, or a first choice, keeps the other fields
                    // and only replaces the road.
                    if (mDayAndSpeDetailBean!!.info!!.securityRiskHighway != null) {
                        if (mDayAndSpeDetailBean!!.info!!.securityRiskHighway!!.highwayLevel !=
                            road.highwayLevel
                        ) {
                            val info = DayAndSpeDetailBean.InfoBeanX()
                            info.securityRiskHighway = way
                            mDayAndSpeDetailBean!!.info = info
                            clearData()
                            return
                        }
                    }
                    mDayAndSpeDetailBean!!.info!!.securityRiskHighway = way
                }
            }
        }
    }


    /**
     * Sends selectList[mIndex] as a single multipart "image" part read from its compressPath. The
     * response arrives in imageLiveData, which moves on to the next item.
     */
    private fun uploadImage() {
        val list = ArrayList<LocalMedia>()
        list.add(selectList[mIndex])
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        //构建body
        //1张图片
        val file = File(list[0].compressPath)
        val fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        builder.addFormDataPart("image", file.name, fileRQ)
        Log.e("zzw", list[0].compressPath)
        Log.e("zzw", "鲁班压缩成功")

        val body = builder.build()
        mDSViewModel.uploadImage(body, getLoadDialog()!!)

    }


    /**
     * Sends the compressed video at selectList[mIndex] together with a JPEG thumbnail made from
     * it, as "image" and "video" parts. The response arrives in mediaLiveData. compressVideo must
     * have set compressPath first.
     */
    private fun uploadMedia() {

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        //构建body：视频缩略图和视频
        val fileV = File(selectList[mIndex].compressPath)
        val bitmap = getVideoThumbnail(selectList[mIndex].compressPath)
        // Without a thumbnail nothing is sent and mIndex stays where it is, so the next submit tap
        // compresses and tries the same video again.
        if (bitmap == null) {
            dismissLoading()
            ToastHolder.showToast(this, "视频缩略图获取失败")
            return
        }
        val fileI = File(bitmap2File(bitmap,"/"+System.currentTimeMillis()))
        val fileImage = RequestBody.create(MediaType.parse("multipart/form-data"), fileI)
        val fileVideo = RequestBody.create(MediaType.parse("multipart/form-data"), fileV)
        builder.addFormDataPart("image", fileI.name, fileImage)
        builder.addFormDataPart("video", fileV.name, fileVideo)
        val body = builder.build()
        mDSViewModel.uploadMedia(body, getLoadDialog()!!)

    }

    /**
     * Uses the platform thumbnail utility at mini size. It can return null when no frame can be
     * read, which uploadMedia checks.
     */
    private fun getVideoThumbnail(path: String): Bitmap? {

        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns its path. Example: the name "/123"
     * gives the file 123.jpg directly in the external storage root.
     */
    private fun bitmap2File(bitmap: Bitmap, name: String): String {
        val f = File(Environment.getExternalStorageDirectory().toString() + name + ".jpg"
        )
        // An existing file with the same name is replaced.
        if (f.exists()) {
            f.delete()
        }
        // use closes the stream even if compress throws.
        FileOutputStream(f).use { fOut ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
        }
        return f.absolutePath
    }

    /**
     * Receives the picker's result. The adapter is held weakly so a pending picker callback does
     * not keep the grid alive; if the adapter is already gone, the result is dropped.
     */
    private class MyResultCallback(adapter: GridImageAdapter) :
        OnResultCallbackListener<LocalMedia> {
        private val mAdapterWeakReference: WeakReference<GridImageAdapter>

        /**
         * The chosen media replace the grid's whole list, which is why selectList is read back
         * from the adapter before saving or uploading.
         */
        override fun onResult(result: List<LocalMedia>) {
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get()!!.setList(result)
                mAdapterWeakReference.get()!!.notifyDataSetChanged()
            }
        }

        /**
         * Cancelling the picker leaves the grid as it was.
         */
        override fun onCancel() {}

        init {
            mAdapterWeakReference = WeakReference(adapter)
        }
    }




    /**
     * Compresses a video at low quality into destPath and then uploads it. realPath is used when
     * it is set, otherwise path.
     */
    private fun compressVideo(media: LocalMedia, destPath: String) {
        var time: Long = 0
        val path = if (TextUtils.isEmpty(media.realPath)) media.path else media.realPath
        VideoCompress.compressVideoLow(path, destPath,
            object : VideoCompress.CompressListener {
                override fun onStart() {
                    time = System.currentTimeMillis()
                    Log.e("zzw", "VideoCompress---->开始")
                }

                override fun onSuccess() {
                    val elapsed = System.currentTimeMillis() - time
                    // compressPath must point to the new file before uploadMedia runs, because
                    // that method reads it for both the thumbnail and the upload. mediaLiveData
                    // later deletes this file.
                    media.compressPath = destPath
                    Log.e("zzw", "VideoCompress---->成功,用时 = $elapsed")
                    uploadMedia()

                }

                // On failure nothing is uploaded: the loading closes and the user is told.
                override fun onFail() {
                    Log.e("zzw", "VideoCompress---->失败")
                    dismissLoading()
                    ToastHolder.showToast(this@SpecialDetailWriteActivity, "视频压缩失败")
                }

                override fun onProgress(percent: Float) {
                }
            })
    }

    /**
     * MapView keeps its own state, so it is saved together with the activity's state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }

    /**
     * Resumes the map and registers the keyboard layout listener on the root view found in
     * initViews.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
        activityRootView!!.addOnLayoutChangeListener(this)
    }

    /**
     * Pauses the map together with the activity.
     */
    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }

    /**
     * Destroys the map and ends both RxBus subscriptions so no later event reaches this closed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map).onDestroy()
        if (disposable != null) disposable!!.dispose()
        if (coordinateDisposable != null) coordinateDisposable!!.dispose()
    }


}
