/*
 * Edits the details of one accident-prone road point: it loads the record, lets the user change
 * the speed limit, advice text, start and end map coordinates, labelled properties and photos or
 * videos, then saves a local draft or submits to the server. A record comes from PointViewModel,
 * or from a local draft in PointDetailDaoHelper when one exists, and fullData copies it into the
 * views and the AMap map. Coordinates and property lists arrive over RxBus and are written into
 * mPointDetail, which is the shared state every handler reads. Submitting first uploads each new
 * media item one at a time, with the isImageOrVideo, upload and LiveData observer methods calling
 * each other in a chain. When the chain ends, subData builds the JSON body.
 */
package yhpc.com.autobotostech.ui.point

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
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.bradevik.hotelectric.common.utils.SPUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.SdkVersionUtils
import com.vincent.videocompressor.VideoCompress

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_point_detail_write.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import yhpc.com.autobotostech.Constants.REQUEST_COORDINATE
import yhpc.com.autobotostech.Constants.RESULT_END_COORDINATE_CODE
import yhpc.com.autobotostech.Constants.RESULT_START_COORDINATE_CODE
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.CoordinateBean
import yhpc.com.autobotostech.common.bean.Material
import yhpc.com.autobotostech.common.bean.OtherProperty
import yhpc.com.autobotostech.common.bean.PointDataBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.bean.Property
import yhpc.com.autobotostech.common.daohelper.PointDetailDaoHelper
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
import yhpc.com.autobotostech.ui.viewmodel.PointViewModel
import yhpc.com.autobotostech.ui.widget.FullyGridLayoutManager
import yhpc.com.autobotostech.ui.widget.LineBreakLayout
import yhpc.com.autobotostech.ui.widget.PopWindowUtil
import yhpc.com.autobotostech.viewmodel.BaseViewModel

/**
 * Implements IBaseViewModelEvent for the base view-model plumbing, and View.OnLayoutChangeListener
 * so it can tell when the root layout shrinks or grows, which it takes as the soft keyboard
 * showing or hiding.
 */
class PointDetailWriteActivity : BaseActivity(), IBaseViewModelEvent, View.OnLayoutChangeListener {
    /**
     * Created on first use. The same instance is returned from initViewModel, and every request
     * and LiveData observer below goes through it.
     */
    private val mPointViewModel: PointViewModel by lazy {
        PointViewModel()
    }
    /**
     * Local store for draft records, keyed by the point id. It is read when the detail arrives,
     * written by setData, and its draft is deleted after a successful submit.
     */
    private val mPointDetailDaoHelper: PointDetailDaoHelper by lazy {
        PointDetailDaoHelper()
    }
    /**
     * Server id of the point, read from the launching intent in getData. It is used for the detail
     * request, the draft lookup and the submit call.
     */
    private var mId = 0
    /**
     * Grid adapter that owns the picked media list. Its list is the one the user sees and edits.
     */
    private var mImgAdapter: GridImageAdapter? = null
    /**
     * Working copy of the media list. setData and isImageOrVideo reload it from the adapter before
     * use, and the upload observers read it by mIndex.
     */
    private var selectList = ArrayList<LocalMedia>()
    /**
     * Material beans that the upload observers build from the server replies for newly uploaded
     * items. isImageOrVideo appends them after the items that were uploaded earlier.
     */
    private var materialList = ArrayList<PointDetailBean.InfoBeanX.MaterialBean>()
    /**
     * Set in onCreate from the MapView and dereferenced with !! everywhere after that.
     */
    private var mMap: AMap? = null
    /**
     * The record being edited. It is null until pointDetailLiveData fires, and most handlers
     * dereference it with !!, so they are only usable once the detail has loaded.
     */
    private var mPointDetail: PointDetailBean? = null
    /**
     * Label texts shown by ll_label. They stay index-aligned with mPropertyList, so labels[i]
     * names mPropertyList[i], and the label views' tags are these indexes.
     */
    private var labels = ArrayList<String>()
    /**
     * Property beans behind the labels. An entry with id 0 is saved as an otherProperty, and any
     * other id is saved as a property.
     */
    private var mPropertyList = ArrayList<PointDetailBean.InfoBeanX.PropertyBean>()
    /**
     * Subscription for property lists arriving over RxBus. It is disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Subscription for coordinate picks arriving over RxBus. It is disposed in onDestroy.
     */
    private var coordinateDisposable: Disposable? = null
    /**
     * Root view found in initViews. onResume attaches the layout-change listener to it, so
     * initViews must run before onResume.
     */
    private var activityRootView: View? = null
    private var screenHeight = 0 //屏幕高度
    private var keyHeight = 0 //软件盘弹起后所占高度
    /**
     * Index in selectList of the item the upload chain is working on. It starts at 0, and the
     * upload observers and the skip branch of isImageOrVideo advance it by one.
     */
    private var mIndex = 0

    /**
     * Treats a change in the root view's bottom edge larger than keyHeight as the keyboard opening
     * or closing. For example, with a 1920 px screen keyHeight is 640, so a drop of bottom from
     * 1920 to 1100 (820 px) hides ll_action_p, and the matching rise shows it again.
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
        // Zero values are skipped because the first layout pass reports oldBottom as 0, which
        // would look like a huge change.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
            ll_action_p.visibility = View.GONE
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
            ll_action_p.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_point_detail_write

    /**
     * The MapView needs the saved state passed to its own onCreate before the map can be used. The
     * other lifecycle calls are forwarded in onSaveInstanceState, onResume, onPause and onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        map.onCreate(savedInstanceState)
        mMap = map.map
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        mMap!!.myLocationStyle = myLocationStyle
        mMap!!.isMyLocationEnabled = true
        mMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))
        // A tap anywhere on the map opens the full map screen with the current record, using the
        // same request code as the coordinate pickers.
        mMap!!.setOnMapClickListener {
            val intent = Intent(
                this@PointDetailWriteActivity,
                MapDetailActivity::class.java
            )
                .putExtra("bean", mPointDetail)
            startActivityForResult(intent, REQUEST_COORDINATE)
        }
    }

    override fun initViews() {
        activityRootView = findViewById(R.id.rl_root_p)
        // keyHeight is one third of the screen height, the threshold onLayoutChange uses to decide
        // that the keyboard has opened or closed.
        screenHeight = windowManager.defaultDisplay.height
        keyHeight = screenHeight / 3
        // The fork icon is used for points whose highway type is above 2, which have a single
        // point coordinate, so it opens the picker in start-coordinate mode.
        iv_fork_position.setOnClickListener {
            startToMapActivity(RESULT_START_COORDINATE_CODE)
        }
        iv_stat_position.setOnClickListener {
            startToMapActivity(RESULT_START_COORDINATE_CODE)
        }
        iv_end_position.setOnClickListener {
            startToMapActivity(RESULT_END_COORDINATE_CODE)
        }
        // Shows the advice popup, passing the record's tag code as text, so it needs mPointDetail
        // to be loaded.
        tv_suggest.setOnClickListener {
            SuggestUtil.show(
                layoutInflater,
                this,
                "多发点段治理建议要点",
                mPointDetail!!.info.accidentProneArea.tags.toString(),
                recycler_view
            )
        }
        // Opens the label picker. The id is passed both in the intent and through SPUtil, so the
        // picker can read it either way.
        tv_add.setOnClickListener {
            var intent = Intent(this, LabelListOneActivity::class.java)
            intent.putExtra("from", 1)
            intent.putExtra("id", mId)
            SPUtil.saveValue("id",mId)
            startActivity(intent)
        }
        // Saves a local draft without uploading anything. See setData.
        tv_ts.setOnClickListener {
            setData()
        }
        // Checks the required coordinates, then starts the upload chain. Loading is shown here and
        // dismissed by the submit observer or by a compression or thumbnail failure.
        tv_sub.setOnClickListener {
            // For highway types up to 2 the start coordinate is always required. The end
            // coordinate is required when both stake marks are present or both are absent, but not
            // when only one of them is set.
            if (mPointDetail!!.info.accidentProneArea.highway.type <= 2) {
                if (mPointDetail!!.info.startCoordinateX.isNullOrEmpty()) {
                    ToastHolder.showToast(this, "请选择起点桩号坐标")
                    return@setOnClickListener
                }
                // When both stake marks are set, this branch submits by itself, so the checks
                // below are not reached.
                if (mPointDetail!!.info.accidentProneArea.startStakeMark != null &&
                    mPointDetail!!.info.accidentProneArea.endStakeMark != null
                ) {
                    if (mPointDetail!!.info.endCoordinateX.isNullOrEmpty()) {
                        ToastHolder.showToast(this, "请选择终点桩号坐标")
                        return@setOnClickListener
                    }
                    showLoading()
                    isImageOrVideo()
                    return@setOnClickListener
                }
                // With no stake marks, the end coordinate is also required. If it is present, the
                // code falls through to the shared submit below.
                if (mPointDetail!!.info.accidentProneArea.startStakeMark == null &&
                    mPointDetail!!.info.accidentProneArea.endStakeMark == null
                ) {
                    if (mPointDetail!!.info.endCoordinateX.isNullOrEmpty()) {
                        ToastHolder.showToast(this, "请选择终点桩号坐标")
                        return@setOnClickListener
                    }
                }
            } else {
                // Higher highway types need only the single point coordinate, which is stored in
                // the start fields.
                if (mPointDetail!!.info.startCoordinateX.isNullOrEmpty()) {
                    ToastHolder.showToast(this, "请选择点坐标")
                    return@setOnClickListener
                }
            }
            // Reached for the type-2-or-lower cases that did not return above, and for every
            // higher type that has a start coordinate.
            showLoading()
            isImageOrVideo()
        }
        // A grid of five columns for the media thumbnails.
        val manager = FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
        recycler_view.layoutManager = manager
        // The add tile opens the picker, preloaded with the adapter's current list through
        // selectionData, so the result is the full new selection rather than extra items.
        mImgAdapter = GridImageAdapter(this, object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick(gridImageAdapter: GridImageAdapter?) {
                // Allows up to 10 items, of which up to 2 may be videos of at most 30 seconds,
                // with compression on. The image upload later sends the compressPath this
                // produces.
                PictureSelector.create(this@PointDetailWriteActivity)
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
                    .imageFormat(PictureMimeType.PNG)
                    .isEnableCrop(false)
                    .isCompress(true)
                    .compressQuality(80)
                    .synOrAsy(false)
                    .withAspectRatio(16, 9)
                    .selectionData(mImgAdapter!!.getList())
                    .videoMaxSecond(30)
                    .recordVideoSecond(30)
                    .cutOutQuality(90)
                    .minimumCompressSize(100)
                    .forResult(MyResultCallback(mImgAdapter!!))
            }
        })
        // The adapter starts with the same list object as selectList. A picker result or fullData
        // can replace it later, which is why the list is re-read from the adapter before saving or
        // uploading.
        mImgAdapter!!.setList(selectList)
        mImgAdapter!!.setSelectMax(10)
        recycler_view.adapter = mImgAdapter
        // Tapping a thumbnail opens a player or viewer chosen by the item's MIME type.
        mImgAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                if (mImgAdapter!!.list.size > 0) {
                    val selectList = mImgAdapter!!.list
                    if (selectList.size > 0) {
                        val media = selectList[position]
                        val mimeType = media.mimeType
                        // getMimeType sorts the item's MIME string into video, audio or everything
                        // else, and the else branch covers images.
                        when (PictureMimeType.getMimeType(mimeType)) {
                            PictureConfig.TYPE_VIDEO -> {
                                // On Android Q and later the picker may keep a copied file in
                                // androidQToPath, so that path is used when it is set.
                                PictureSelector.create(this@PointDetailWriteActivity)
                                    .themeStyle(R.style.picture_default_style)
                                    .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                            }
                            PictureConfig.TYPE_AUDIO -> PictureSelector.create(
                                this@PointDetailWriteActivity
                            )
                                .externalPictureAudio(if (PictureMimeType.isContent(media.path)) media.androidQToPath else media.path)
                            else -> PictureSelector.create(this@PointDetailWriteActivity)
                                .themeStyle(R.style.picture_default_style)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList)
                        }
                    }
                }
            }
        })
        // Generic types are erased at runtime, so the class token passed here is the raw ArrayList
        // class. Each received bean is appended to both lists together, which keeps their indexes
        // aligned, and then the label row is redrawn.
        disposable = RxBus.getInstants()
            .toObservable(ArrayList<PointDetailBean.InfoBeanX.PropertyBean>().javaClass).subscribe(object :
            Consumer<ArrayList<PointDetailBean.InfoBeanX.PropertyBean>> {
            override fun accept(p: ArrayList<PointDetailBean.InfoBeanX.PropertyBean>) {
                p.forEach {
                    labels.add(it.name)
                    mPropertyList.add(it)
                }
                ll_label.setLables(labels, false)
                Log.e("qxy", "收到了=PropertyBean")
            }
        })
        // A non-empty start X marks the event as a start pick. Any other event is taken as an end
        // pick, and its end values are copied even if they are empty.
        coordinateDisposable = RxBus.getInstants().toObservable(CoordinateBean::class.java)
            .subscribe(object : Consumer<CoordinateBean> {
                override fun accept(c: CoordinateBean) {
                    if (!c.sX.isNullOrEmpty()) {
                        mPointDetail!!.info.startCoordinateX = c.sX
                        mPointDetail!!.info.startCoordinateY = c.sY
                    } else {
                        mPointDetail!!.info.endCoordinateX = c.eX
                        mPointDetail!!.info.endCoordinateY = c.eY
                    }
                    Log.e("qxy", "收到了=CoordinateBean")
                }
            })
        // Each label view's tag is its index into labels and mPropertyList. The lists must stay
        // aligned for these lookups to hit the right bean.
        ll_label.setLabelClickListener(object : LineBreakLayout.LabelClickListener {
            override fun onTextListener(v: View?) {
                // Shows the tapped property in a centred popup of one row, using the record's host
                // URL, or an empty string when that is missing, as the base for media addresses.
                val index: Int = v!!.tag as Int
                val p = mPropertyList[index]
                val recyclerView = layoutInflater.inflate(
                    R.layout.popu_recyclerview,
                    null,
                    false
                ) as RecyclerView
                recyclerView.layoutManager = LinearLayoutManager(this@PointDetailWriteActivity)
                val adapter = LabelDetailAdapter(
                    this@PointDetailWriteActivity,
                    if (mPointDetail!!.hostUrl.isNullOrEmpty()) "" else mPointDetail!!.hostUrl
                )
                adapter.setNewData(arrayListOf(p))
                recyclerView.adapter = adapter
                val show = PopWindowUtil.getInstance()
                    .makeBackgroundPopupWindow(
                        this@PointDetailWriteActivity,
                        ll_label,
                        recyclerView,
                        0
                    )
                show.showCenter(this@PointDetailWriteActivity)

            }

            // Removes the same index from both lists so they stay aligned, then rebuilds the label
            // row from the updated labels.
            override fun onDelListener(v: View?) {
                val index: Int = v!!.tag as Int
                labels.removeAt(index)
                mPropertyList.removeAt(index)
                ll_label.setLables(labels, false)
            }

        })

        // Only onTextChanged does any work. The other two callbacks are required by TextWatcher.
        et_km.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Caps the speed limit at 120 km/h
                    if (!s.isNullOrEmpty() && s.toString().toInt() > 120) {
                        // Setting the text here fires onTextChanged again, with 120. That value
                        // fails the check, so it does not loop. The cursor is then moved to the
                        // end. For example, typing 125 leaves 120 with the cursor after the 0.
                        et_km.setText("120")
                        et_km.setSelection(et_km.text.length)
                        ToastHolder.showToast(this@PointDetailWriteActivity, "速度值不能大于120km/h")
                    }
                }
            }
        )
    }


    /**
     * Opens the position picker with the record and the coordinate mode. The result comes back
     * through onActivityResult under REQUEST_COORDINATE.
     */
    private fun startToMapActivity(type: Int) {
        val intent = Intent(this, PositionMapActivity::class.java)
            .putExtra("bean", mPointDetail)
            .putExtra("type", type)
        startActivityForResult(intent, REQUEST_COORDINATE)
    }

    /**
     * Saves a draft: it copies the form into mPointDetail, turns the media grid into material
     * beans with their local file details, splits the labels back into property and otherProperty
     * lists, stores the record locally and closes with RESULT_OK.
     */
    private fun setData() {
        if (!et_km.text.isNullOrEmpty()) {
            mPointDetail!!.info.speedLimit = et_km.text.toString()
        }
        if (!et_govern.text.isNullOrEmpty()) {
            mPointDetail!!.info.suggestions = et_govern.text.toString().trim()
        }
        // Re-read from the adapter because picker results replace the adapter's list, not this
        // field.
        selectList = mImgAdapter!!.list as ArrayList<LocalMedia>
        val gridMaterials = ArrayList<PointDetailBean.InfoBeanX.MaterialBean>()
        // Both the local fields and any server ids or URLs are kept, so fullData can rebuild each
        // item whether or not it has been uploaded.
        if (selectList.isNotEmpty()) {
            selectList.forEach {
                val m = PointDetailBean.InfoBeanX.MaterialBean()
                m.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
                m.video = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()
                m.image.compressPath = it.compressPath
                m.image.isCompressed = it.isCompressed
                m.image.cutPath = it.cutPath
                m.image.duration = it.duration
                m.image.height = it.height
                m.image.isChecked = it.isChecked
                m.image.isCut = it.isCut
                m.image.mimeType = it.mimeType
                m.image.num = it.num
                m.image.path = it.path
                m.image.pictureType = it.pictureType
                m.image.position = it.position
                m.image.width = it.width
                m.image.id = it.imageId
                m.image.full = it.full
                m.image.thumb = it.thumb
                m.video.id = it.videoId
                m.video.url = it.videoUrl
                m.video.realPath = it.realPath
                gridMaterials.add(m)
            }
        }
        // Replaced outright, so an empty grid saves an empty material list.
        mPointDetail!!.info.material = gridMaterials
        // Both property lists are made non-null and empty before refilling. Clearing the existing
        // lists stops a repeat save from adding duplicates.
        if (mPointDetail!!.info.otherProperty == null || mPointDetail!!.info.otherProperty.isEmpty()) {
            mPointDetail!!.info.otherProperty = ArrayList()
        } else {
            mPointDetail!!.info.otherProperty.clear()
        }
        if (mPointDetail!!.info.property == null || mPointDetail!!.info.property.isEmpty()) {
            mPointDetail!!.info.property = ArrayList()
        } else {
            mPointDetail!!.info.property.clear()
        }
        // Entries with id 0 are saved as name-plus-material otherProperty beans, and all others go
        // into property unchanged. For example, labels [A(id 0), B(id 7)] give otherProperty [A]
        // and property [B].
        mPropertyList.forEach {
            if (it.id == 0) {
                val o = PointDetailBean.InfoBeanX.OtherPropertyBean()
                o.name = it.name
                o.material = it.material
                mPointDetail!!.info.otherProperty.add(o)
            } else {
                mPointDetail!!.info.property.add(it)
            }
        }

        // The record's own id was set from info.id when it came from the server, or kept from the
        // stored draft, so this saves under the point's id.
        mPointDetailDaoHelper.insertPointDetail(mPointDetail!!)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Builds the submit body after the upload chain has finished: the point fields, then the
     * material, property and otherProperty arrays. It sends the body as JSON for mId.
     */
    private fun subData() {
        if (!et_km.text.isNullOrEmpty()) {
            mPointDetail!!.info.speedLimit = et_km.text.toString()
        }
        if (!et_govern.text.isNullOrEmpty()) {
            mPointDetail!!.info.suggestions = et_govern.text.toString().trim()
        }
        if (mPointDetail!!.info.otherProperty == null || mPointDetail!!.info.otherProperty.isEmpty()) {
            mPointDetail!!.info.otherProperty = ArrayList()
        } else {
            mPointDetail!!.info.otherProperty.clear()
        }
        if (mPointDetail!!.info.property == null || mPointDetail!!.info.property.isEmpty()) {
            mPointDetail!!.info.property = ArrayList()
        } else {
            mPointDetail!!.info.property.clear()
        }
        mPropertyList.forEach {
            if (it.id == 0) {
                val o = PointDetailBean.InfoBeanX.OtherPropertyBean()
                o.name = it.name
                o.material = it.material
                mPointDetail!!.info.otherProperty.add(o)
            } else {
                mPointDetail!!.info.property.add(it)
            }
        }
        // The Y value is passed before the X value for each point, matching the swap made when
        // server data was loaded.
        val data = PointDataBean(
            mPointDetail!!.info.startCoordinateY,
            mPointDetail!!.info.startCoordinateX,
            mPointDetail!!.info.endCoordinateY,
            mPointDetail!!.info.endCoordinateX,
            mPointDetail!!.info.speedLimit,
            mPointDetail!!.info.suggestions
        )
        // Each object is serialised with Gson and parsed back into a tree, so more members can be
        // added to it before sending.
        val pData = JsonParser().parse(Gson().toJson(data)).asJsonObject
        // An empty JSON array, made by serialising an empty list.
        val mString = Gson().toJson(ArrayList<Material>())
        val mList = JsonParser().parse(mString).asJsonArray
        // Videos (type 1) carry both the thumbnail image id and the video id. Any other type sends
        // only the image id, with a null video id.
        if (mPointDetail!!.info.material != null) {
            mPointDetail!!.info.material.forEach {
                var type = it.type
                var imageId: String? = null
                var videoId: String? = null
                if (type == 1) {
                    imageId = it.image.id
                    videoId = it.video.id
                } else {
                    imageId = it.image.id
                }
                val jsonElement =
                    JsonParser().parse(Gson().toJson(Material(imageId, type, videoId)))
                mList.add(jsonElement.asJsonObject)
            }
        }
        // Each property becomes its id and material array, plus one member per info entry.
        val pString = Gson().toJson(ArrayList<Property>())
        val pList = JsonParser().parse(pString).asJsonArray
        if (mPointDetail!!.info.property != null) {
            // Inside the nested forEach, "it" refers to the inner element, so the outer id is
            // copied to a local first.
            mPointDetail!!.info.property.forEach {
                val id = it.id
                val l = ArrayList<Material>()
                it.material.forEach {
                    var imageId: String? = null
                    var videoId: String? = null
                    var type = it.type
                    if (type == 1) {
                        imageId = it.image.id
                        videoId = it.video.id
                    } else {
                        imageId = it.image.id
                    }
                    val m = Material(imageId, type, videoId)
                    l.add(m)
                }
                val p = Property(id, l)
                val pJson = JsonParser().parse(Gson().toJson(p)).asJsonObject
                // Info entries of type "input" send their typed value, and the others send the
                // chosen option's value. JsonObject keeps one value per key, so a repeated key
                // keeps the last one. For example, an input entry with key k and value 3 adds
                // "k":"3".
                it.info.forEach {
                    if (it.type.equals("input")) {
                        pJson.addProperty(it.key, it.value)
                    } else {
                        pJson.addProperty(it.key, it.option.value)
                    }
                }
                pList.add(pJson)
            }
        }
        // otherProperty entries have no id: each sends only its name and material array.
        val oString = Gson().toJson(ArrayList<Property>())
        val oList = JsonParser().parse(oString).asJsonArray
        if (mPointDetail!!.info.otherProperty != null) {
            mPointDetail!!.info.otherProperty.forEach {
                val l = ArrayList<Material>()
                it.material.forEach {
                    val type = it.type
                    var imageId: String? = null
                    var videoId: String? = null
                    if (type == 1) {
                        imageId = it.image.id
                        videoId = it.video.id
                    } else {
                        imageId = it.image.id
                    }
                    val m = Material(imageId, type, videoId)
                    l.add(m)
                }
                val o = OtherProperty(l, it.name)
                val oJson = JsonParser().parse(Gson().toJson(o)).asJsonObject
                oList.add(oJson)
            }
        }
        // These arrays are added to the top level of the object built from PointDataBean, next to
        // the coordinate fields.
        pData.add("material", mList)
        pData.add("property", pList)
        pData.add("otherProperty", oList)
        Log.e("qxy", pData.toString())
        // The reply arrives in subPointDataLiveData.
        mPointViewModel.subPointData(
            mId,
            RequestBody.create(MediaType.parse("application/json"), pData.toString()),
            getLoadDialog()!!
        )
    }

    /**
     * Uploads the media items one at a time, starting at mIndex. Each upload's observer advances
     * mIndex and calls this again. When the index passes the end, it gathers all material and
     * calls subData. For example, with [A uploaded earlier, B image, C video], A is skipped, B is
     * uploaded, C is compressed and uploaded, and then material becomes [A, B, C].
     */
    private fun isImageOrVideo() {
        // Re-read on every step, so the observers index the list this call just loaded.
        selectList = mImgAdapter!!.list as ArrayList<LocalMedia>
        // An empty grid, or an index past the last item, goes straight to the final branch.
        if (selectList.isNotEmpty() && mIndex <= selectList.size - 1) {
            val media = selectList[mIndex]
            // An item with an imageId already came from the server, so it is skipped without a
            // network call.
            if (!media.imageId.isNullOrEmpty()) {
                mIndex++
                isImageOrVideo()
                return
            }
            // Images are uploaded directly. Videos are compressed first into a new .mp4 file named
            // by the current time in external storage, and compressVideo starts the upload when
            // compression succeeds.
            if (!PictureMimeType.isHasVideo(media.mimeType)) {
                uploadImage()
            } else {
                compressVideo(
                    selectList[mIndex],
                    "${Environment.getExternalStorageDirectory()}/${System.currentTimeMillis()}.mp4"
                )
            }
        } else {
            // Rebuilds beans only for items that already had server ids: type 2 for images, and
            // type 1 with the video id and URL for videos. The new uploads are appended after
            // them.
            val list = ArrayList<PointDetailBean.InfoBeanX.MaterialBean>()
            selectList.forEach {
                if (!it.imageId.isNullOrEmpty()) {
                    val m = PointDetailBean.InfoBeanX.MaterialBean()
                    m.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
                    m.image.id = it.imageId
                    m.image.full = it.full
                    m.image.thumb = it.thumb
                    // The item's MIME type decides whether it is stored as an image (type 2) or a
                    // video (type 1).
                    if (!PictureMimeType.isHasVideo(it.mimeType)) {
                        m.type = 2
                    } else {
                        m.type = 1
                        m.video = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()
                        m.video.id = it.videoId
                        m.video.url = it.videoUrl
                    }
                    list.add(m)
                }
            }
            // Beans for this session's uploads, in upload order.
            list.addAll(materialList)
            // When nothing at all was collected, the material stored on the record is left in
            // place.
            if (!list.isNullOrEmpty()) {
                mPointDetail!!.info.material = list
            }
            // Called only once the chain has run past the last item.
            subData()
        }
    }

    /**
     * Copies mPointDetail into the form, the media grid, the map markers and the labels. It runs
     * after the detail arrives and needs initViews to have created the adapter.
     */
    private fun fullData() {
        // Tag codes without a branch here, such as 1 or 2, leave tv_type unchanged.
        when (mPointDetail!!.info.accidentProneArea.tags) {
            0 -> {
                tv_type.text = "驶出路外或撞击护栏事故多发的点段"
            }
            3 -> {
                tv_type.text = "车辆正面相撞事故多发的点段"
            }
            4 -> {
                tv_type.text = "车辆追尾事故多发的点段"
            }
            5 -> {
                tv_type.text = "事故多发的平面交叉口"
            }
            6 -> {
                tv_type.text = "事故多发的各类接入口"
            }
            7 -> {
                tv_type.text = "机动车与非机动车、行人相撞事故多发点段"
            }
            8 -> {
                tv_type.text = "其他"
            }
        }
        // The screen title is the highway name.
        setTitle(mPointDetail!!.info.accidentProneArea.highway.name)
        if (!mPointDetail!!.info.speedLimit.isNullOrEmpty()) {
            et_km.setText(mPointDetail!!.info.speedLimit.toString())
        }
        // Items with an image id are rebuilt from their server URLs, using the host URL as prefix
        // and fixed sizes. Items without one are drafts saved by setData, and are restored from
        // their stored local file fields.
        if (!mPointDetail!!.info.material.isNullOrEmpty()) {
            if (mPointDetail!!.info.material.size > 0) {
                mPointDetail!!.info.material.forEach {
                    val m = LocalMedia()
                    var id = it.image.id
                    // The imageId set here is what makes isImageOrVideo skip re-uploading these
                    // items.
                    if (!id.isNullOrEmpty()) {
                        m.imageId = it.image.id
                        m.full = it.image.full
                        m.thumb = it.image.thumb
                        m.compressPath = null
                        m.isCompressed = false
                        m.cutPath = null
                        m.duration = 0
                        // The 55 by 55 size and the "0" MIME type are placeholders, and the lines
                        // below overwrite the MIME type.
                        m.height = 55
                        m.isChecked = false
                        m.isCut = false
                        m.mimeType = "0"
                        m.num = 0
                        // A video id turns the entry into a video that points at the remote video
                        // URL. Otherwise it shows the remote thumbnail as a JPEG.
                        if (it.video != null && !it.video.id.isNullOrEmpty()) {
                            m.path = mPointDetail!!.hostUrl + it.video.url
                            m.videoId = it.video.id
                            m.videoUrl = it.video.url
                            m.pictureType = "video/mp4"
                            m.mimeType = "video/mp4"
                        } else {
                            m.path = mPointDetail!!.hostUrl + it.image.thumb
                            m.pictureType = "image/jpeg"
                            m.mimeType = "image/jpeg"
                        }
                        m.position = 0
                        m.width = 55
                    } else {
                        m.realPath = it.video.realPath
                        m.compressPath = it.image.compressPath
                        m.isCompressed = it.image.isCompressed
                        m.cutPath = it.image.cutPath
                        m.duration = it.image.duration
                        m.height = it.image.height
                        m.isChecked = it.image.isChecked
                        m.isCut = it.image.isCut
                        m.mimeType = it.image.mimeType
                        m.num = it.image.num
                        m.path = it.image.path
                        m.pictureType = it.image.pictureType
                        m.position = it.image.position
                        m.width = it.image.width
                    }
                    // Appended to selectList, which may still be the list given to the adapter in
                    // initViews. The adapter is then pointed at it and refreshed.
                    selectList.add(m)
                }
                mImgAdapter!!.setList(selectList)
                mImgAdapter!!.notifyDataSetChanged()
            }
        }
        // Highway types up to 2 show the road section with stake marks and start and end
        // coordinates. Higher types show the single point (fork) section.
        if (mPointDetail!!.info.accidentProneArea.highway.type <= 2) {
            ll_road.visibility = View.VISIBLE
            if (mPointDetail!!.info.accidentProneArea.highway.positionDescription.isNullOrEmpty()) {
                tv_position.text = "无"
            } else {
                tv_position.text =
                    mPointDetail!!.info.accidentProneArea.highway.positionDescription
            }
            // Only a start stake mark: the start is shown as a single stake mark and the end row
            // is hidden.
            if (mPointDetail!!.info.accidentProneArea.startStakeMark != null &&
                mPointDetail!!.info.accidentProneArea.endStakeMark == null
            ) {
                tv_start_desc.text = "桩号："
                // Stake text is K, the whole part of the mark, a plus sign, and the offset
                // formatted by ZeroAddUtil.addZero. For a mark of 12.0 and an offset of 5, that is
                // K12+ followed by what addZero returns for "5".
                tv_start.text =
                            "K${mPointDetail!!.info.accidentProneArea.startStakeMark.toInt()}+${ZeroAddUtil.addZero(
                                mPointDetail!!.info.accidentProneArea.startStakeMarkAdd.toInt()
                                    .toString()
                            )}"
                ll_end.visibility = View.GONE
            } else if (mPointDetail!!.info.accidentProneArea.startStakeMark != null &&
                mPointDetail!!.info.accidentProneArea.endStakeMark != null
            ) {
                // With both stake marks, the start and end rows are filled in the same format.
                tv_start.text =
                    "K${mPointDetail!!.info.accidentProneArea.startStakeMark.toInt()}+${ZeroAddUtil.addZero(
                        mPointDetail!!.info.accidentProneArea.startStakeMarkAdd.toInt().toString()
                    )}"
                tv_end.text =
                            "K${mPointDetail!!.info.accidentProneArea.endStakeMark.toInt()}+${ZeroAddUtil.addZero(
                                mPointDetail!!.info.accidentProneArea.endStakeMarkAdd.toInt()
                                    .toString()
                            )}"
            }
            // A stored end coordinate switches the end icon to its set state and places the end
            // marker.
            if (!mPointDetail!!.info.endCoordinateX.isNullOrEmpty()) {
                iv_end_position.setImageResource(R.mipmap.ic_end_right)
            }
            if (!mPointDetail!!.info.endCoordinateX.isNullOrEmpty()) {
                addMarker(RESULT_END_COORDINATE_CODE)
            }
        } else {
            // For higher types the position description goes into the fork row, and a set
            // coordinate changes the fork icon.
            ll_fork.visibility = View.VISIBLE
            if (mPointDetail!!.info.accidentProneArea.highway.positionDescription.isNullOrEmpty()) {
                tv_fork.text = "无"
            } else {
                tv_fork.text =
                    mPointDetail!!.info.accidentProneArea.highway.positionDescription
            }
            if (!mPointDetail!!.info.startCoordinateX.isNullOrEmpty()) {
                iv_fork_position.setImageResource(R.drawable.ic_end_position)
            }
        }
        // For every type, a stored start coordinate sets the start icon and places the start
        // marker. When both points are set, addMarker also plans the route.
        if (!mPointDetail!!.info.startCoordinateX.isNullOrEmpty()) {
            iv_stat_position.setImageResource(R.mipmap.ic_start_right)
        }
        if (!mPointDetail!!.info.startCoordinateX.isNullOrEmpty()) {
            addMarker(RESULT_START_COORDINATE_CODE)
        }
        // Rebuilds the aligned label lists from the saved properties, followed by the
        // otherProperty entries.
        if (!mPointDetail!!.info.property.isNullOrEmpty()) {
            mPointDetail!!.info.property.forEach {
                labels.add(it.name)
                mPropertyList.add(it)
            }
        }
        if (!mPointDetail!!.info.otherProperty.isNullOrEmpty()) {
            mPointDetail!!.info.otherProperty.forEach {
                labels.add(it.name)
                // otherProperty entries become PropertyBeans built without setting id. setData and
                // subData send an entry with id 0 back to otherProperty.
                val p = PointDetailBean.InfoBeanX.PropertyBean()
                p.name = it.name
                p.material = it.material
                mPropertyList.add(p)
            }
        }
        // The label row is drawn once, after both lists are loaded.
        ll_label.setLables(labels,false)
        if(!mPointDetail!!.info.suggestions.isNullOrEmpty()){
            et_govern.setText(mPointDetail!!.info.suggestions)
        }
    }

    /**
     * Reads the point id from the launch intent (0 if missing) and requests its details. The reply
     * goes to pointDetailLiveData.
     */
    override fun getData() {
        mId = intent.getIntExtra("id", 0)
        mPointViewModel.getPointDetail(mId)
    }

    /**
     * Connects the four LiveData streams that drive loading, the upload chain and the submit
     * result, and returns the view model to the base class.
     */
    override fun initViewModel(): BaseViewModel? {
        // A locally saved draft for this id takes priority over the server copy. The server data
        // is used only when no draft is found.
        mPointViewModel.pointDetailLiveData.observe(this, Observer {
            mPointDetailDaoHelper.clear()
            mPointDetail = mPointDetailDaoHelper.queryPointDetailById(mId.toLong())
            // Server data has its X and Y values swapped for both points. Drafts were saved after
            // this swap, so they are used as they are. For example, X 116.4 and Y 39.9 become X
            // 39.9 and Y 116.4.
            if (mPointDetail == null) {
                if (!it.info.startCoordinateX.isNullOrEmpty()) {
                    val x = it.info.startCoordinateX
                    it.info.startCoordinateX = it.info.startCoordinateY
                    it.info.startCoordinateY = x
                }
                if (!it.info.endCoordinateX.isNullOrEmpty()) {
                    val x = it.info.endCoordinateX
                    it.info.endCoordinateX = it.info.endCoordinateY
                    it.info.endCoordinateY = x
                }
                // The record's id is set from info.id, so drafts are stored and found under the
                // point's id.
                mPointDetail = it
                mPointDetail!!.id = mPointDetail!!.info.id.toLong()
            }
            fullData()
        })
        // Called after each image upload. It records the server ids and URLs together with the
        // local item's fields, then moves on to the next item.
        mPointViewModel.imageLiveData.observe(
            this,
            Observer {
                Log.e("qxy", "照片上传成功")
                val m = PointDetailBean.InfoBeanX.MaterialBean()
                m.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
                m.type = 2
                m.image.id = it.id
                m.image.full = it.fullUrl
                m.image.thumb = it.thumbUrl
                // mIndex still points at the item that was just uploaded, because it is advanced
                // only after these fields are copied.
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
                // Only this session's uploads are added here. isImageOrVideo adds the earlier ones
                // at the end.
                materialList.add(m)
                // Advancing before recursing moves the chain to the next item, or to the final
                // branch after the last one.
                mIndex++
                isImageOrVideo()
            }
        )
        // Called after each video upload. It stores the thumbnail and video ids as a type 1
        // material, removes the compressed file, and continues the chain.
        mPointViewModel.mediaLiveData.observe(
            this,
            Observer {
                Log.e("qxy", "视频上传成功")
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
                // The video's URL is stored from the reply's fullUrl.
                m.video.id = it.video!!.id
                m.video.url = it.video!!.fullUrl
                // compressVideo set compressPath to the temporary .mp4 file it wrote.
                val compressPath = selectList[mIndex].compressPath
                // The compressed copy made by compressVideo is no longer needed once the upload
                // has succeeded.
                val f = File(compressPath)
                if (f.exists()) {
                    f.delete()
                }
                materialList.add(m)
                mIndex++
                isImageOrVideo()
            }
        )
        // An empty reply is handled as success: the local draft is dropped, a "point" event is
        // posted on RxBus, and the screen closes. Any other reply keeps the screen open and shows
        // a failure toast.
        mPointViewModel.subPointDataLiveData.observe(this, Observer {
            dismissLoading()
            if (it.isEmpty()) {
                var draft = mPointDetailDaoHelper.queryPointDetailById(mId.toLong())
                if (draft != null) {
                    mPointDetailDaoHelper.deletePointDetail(mId.toLong())
                }
                // The string event tells RxBus subscribers of "point" that this point was
                // submitted.
                RxBus.getInstants().post("point")
                finish()
            } else {
                ToastHolder.showToast(this,"提交失败")
            }
        })
        return mPointViewModel
    }

    /**
     * Asks the AMap route service for a driving route from the start to the end coordinate and
     * draws the first path it returns. Only the drive callback does any work.
     */
    private fun planLine() {
        val routeSearch = RouteSearch(this)
        routeSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {}
            override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {}
            override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {}
            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
                Log.e("qxy", "规划完成")
                // Any other code than success, or no paths, leaves the map as it was.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (null != result) {
                        if (result.paths != null) {
                            if (result.paths.size > 0) {
                                // Clearing the map removes the existing markers before the route
                                // overlay is drawn.
                                mMap!!.clear()
                                val drivePath = result.paths[0]
                                val drivingRouteOverlay = DrivingRouteOverlay(
                                    this@PointDetailWriteActivity,
                                    mMap,
                                    drivePath,
                                    result.startPos,
                                    result.targetPos,
                                    null
                                )
                                // Node icons are hidden. The overlay is removed before being added
                                // so that it is drawn only once, and then the camera is fitted to
                                // the whole route.
                                drivingRouteOverlay.setNodeIconVisibility(false)
                                drivingRouteOverlay.removeFromMap()
                                drivingRouteOverlay.addToMap()
                                drivingRouteOverlay.zoomToSpan()
                            }
                        }
                    }
                }
            }
        })
        val p1 =
            LatLonPoint(mPointDetail!!.info.startCoordinateX.toDouble(), mPointDetail!!.info.startCoordinateY.toDouble())
        val p2 = LatLonPoint(mPointDetail!!.info.endCoordinateX.toDouble(), mPointDetail!!.info.endCoordinateY.toDouble())
        val fromAndTo = RouteSearch.FromAndTo(p1, p2)
        // Single default driving strategy, with no waypoints or avoid areas.
        val query = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "")
        routeSearch.calculateDriveRouteAsyn(query)
    }

    /**
     * Places the start or end marker from mPointDetail's stored coordinates, and plans a route
     * once both points are set.
     */
    private fun addMarker(type: Int) {
        val markerOptions = MarkerOptions()
        var latLng: LatLng
        if (type == RESULT_START_COORDINATE_CODE) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start))
            latLng = LatLng(
                mPointDetail!!.info.startCoordinateX.toDouble(),
                mPointDetail!!.info.startCoordinateY.toDouble()
            )
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
            latLng =
                LatLng(
                    mPointDetail!!.info.endCoordinateX.toDouble(),
                    mPointDetail!!.info.endCoordinateY.toDouble()
                )
        }
        // The position is set on the marker after it is added, instead of through the options.
        val marker = mMap!!.addMarker(markerOptions)
        marker.position = latLng
        // Each call made while both coordinates are set starts a new route search, so placing the
        // second marker draws the route.
        if (!mPointDetail!!.info.startCoordinateX.isNullOrEmpty() &&
            !mPointDetail!!.info.endCoordinateX.isNullOrEmpty()
        ) {
            planLine()
        }
    }

    /**
     * The coordinate pickers return their mode as the result code. By this point the pick has
     * already been written into mPointDetail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes other than the two coordinate codes, including a plain cancel, do nothing.
        if (requestCode == REQUEST_COORDINATE) {
            if (resultCode == RESULT_START_COORDINATE_CODE) {
                // For highway types up to 2 the start icon changes. Higher types use the fork icon
                // for their single point.
                if (mPointDetail!!.info.accidentProneArea.highway.type <= 2) {
                    iv_stat_position.setImageResource(R.mipmap.ic_start_right)
                } else {
                    iv_fork_position.setImageResource(R.drawable.ic_end_position)
                }
                addMarker(RESULT_START_COORDINATE_CODE)
            } else if (resultCode == RESULT_END_COORDINATE_CODE) {
                iv_end_position.setImageResource(R.mipmap.ic_end_right)
                addMarker(RESULT_END_COORDINATE_CODE)
            }
        }
    }

    /**
     * Sends the current item's compressed image as one multipart "image" part. The reply arrives
     * in imageLiveData.
     */
    private fun uploadImage() {
        val list = ArrayList<LocalMedia>()
        list.add(selectList[mIndex])
        // The loop runs over a one-item list, so exactly one part is added.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (i in list.indices) {
            val file = File(list[i].compressPath)
            val fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            builder.addFormDataPart("image", file.name, fileRQ)
        }
        Log.e("qxy", list[0].compressPath)
        Log.e("qxy", "鲁班压缩成功")
        // The load dialog is handed to the view model along with the request.
        mPointViewModel.uploadImage(builder.build(), getLoadDialog()!!)
    }

    /**
     * Sends the compressed video with a JPEG thumbnail made from it as the "image" part. The reply
     * arrives in mediaLiveData.
     */
    private fun uploadMedia() {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val fileV = File(selectList[mIndex].compressPath)
        val bitmap = getVideoThumbnail(selectList[mIndex].compressPath)
        // Without a thumbnail nothing is sent: loading is dismissed and the chain stops at this
        // item.
        if (bitmap == null) {
            dismissLoading()
            ToastHolder.showToast(this, "视频缩略图获取失败")
            return
        }
        // The name gets a leading slash so that bitmap2File can append it straight onto the
        // storage directory path.
        val thumbPath = bitmap2File(bitmap, "/${System.currentTimeMillis()}")
        val fileI = File(thumbPath)
        val fileImage = RequestBody.create(MediaType.parse("multipart/form-data"), fileI)
        val fileVideo = RequestBody.create(MediaType.parse("multipart/form-data"), fileV)
        builder.addFormDataPart("image", fileI.name, fileImage)
        builder.addFormDataPart("video", fileV.name, fileVideo)
        // Both parts travel in a single form request.
        mPointViewModel.uploadMedia(builder.build(), getLoadDialog()!!)
    }

    /**
     * ThumbnailUtils returns null when it cannot decode a frame, which is the case uploadMedia
     * checks for.
     */
    private fun getVideoThumbnail(path: String): Bitmap? {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to the external storage root, replacing any file
     * of the same name. For example, the name "/123" gives <storage>/123.jpg.
     */
    private fun bitmap2File(bitmap: Bitmap, name: String): String {
        val f = File("${Environment.getExternalStorageDirectory()}$name.jpg")
        if (f.exists()) {
            f.delete()
        }
        // use closes the stream even when compressing throws.
        FileOutputStream(f).use { fOut ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
        }
        return f.absolutePath
    }

    /**
     * Compresses the item's video to destPath at low quality. On success it records destPath as
     * the item's compressPath and starts the upload. On failure it dismisses loading and the chain
     * stops.
     */
    private fun compressVideo(media: LocalMedia, destPath: String) {
        // realPath is preferred when it is set. Otherwise the picker's path is used.
        val path: String = if (TextUtils.isEmpty(media.realPath)) media.path else media.realPath
        var time = 0L
        // time is written in onStart and read in onSuccess, only to log how long compression took.
        VideoCompress.compressVideoLow(path, destPath, object : VideoCompress.CompressListener {
            override fun onStart() {
                time = System.currentTimeMillis()
                Log.e("qxy", "VideoCompress---->开始")
            }

            // uploadMedia reads compressPath, so it must be set before the upload is called.
            override fun onSuccess() {
                val elapsed = System.currentTimeMillis() - time
                media.compressPath = destPath
                Log.e("qxy", "VideoCompress---->成功,用时 = $elapsed")
                uploadMedia()
            }

            // mIndex is not advanced, so a later submit starts again from this item.
            override fun onFail() {
                Log.e("qxy", "VideoCompress---->失败")
                dismissLoading()
                ToastHolder.showToast(this@PointDetailWriteActivity, "视频压缩失败")
            }

            override fun onProgress(percent: Float) {
            }
        })
    }

    /**
     * The MapView keeps its own state, which is saved alongside the activity's.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    /**
     * The layout listener is attached on every resume, and onLayoutChange shows or hides the
     * action bar from it.
     */
    override fun onResume() {
        super.onResume()
        map.onResume()
        // activityRootView is set in initViews, and the !! throws if that has not run yet.
        activityRootView!!.addOnLayoutChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    /**
     * Disposing both subscriptions stops RxBus events from reaching this activity's views after it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
        if (disposable != null) {
            disposable!!.dispose()
        }
        if (coordinateDisposable != null) {
            coordinateDisposable!!.dispose()
        }
    }

    /**
     * Picker callback that holds the adapter only weakly, so a pending picker result does not keep
     * the adapter alive.
     */
    private class MyResultCallback : OnResultCallbackListener<LocalMedia> {
        private val mAdapterWeakReference: WeakReference<GridImageAdapter>

        constructor(adapter: GridImageAdapter) {
            mAdapterWeakReference = WeakReference(adapter)
        }

        /**
         * The picked list replaces the adapter's list, so removing items in the picker also
         * removes them from the grid. The result is dropped if the adapter is already gone.
         */
        override fun onResult(result: List<LocalMedia>) {
            val adapter = mAdapterWeakReference.get()
            if (adapter != null) {
                adapter.setList(result)
                adapter.notifyDataSetChanged()
            }
        }

        /**
         * Cancelling leaves the current selection unchanged.
         */
        override fun onCancel() {}
    }
}
