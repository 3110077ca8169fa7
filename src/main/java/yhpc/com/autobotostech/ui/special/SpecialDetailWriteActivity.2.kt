package yhpc.com.autobotostech.ui.special

import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.SdkVersionUtils
import io.reactivex.disposables.Disposable
import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.CoordinateBean
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.GlideEngine
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.common.utils.SuggestUtil
import yhpc.com.autobotostech.common.utils.ZeroAddUtil
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.adapter.LabelDetailAdapter
import yhpc.com.autobotostech.ui.day.RoadListActivity
import yhpc.com.autobotostech.ui.point.LabelListOneActivity
import yhpc.com.autobotostech.ui.widget.FullyGridLayoutManager
import yhpc.com.autobotostech.ui.widget.LineBreakLayout
import yhpc.com.autobotostech.ui.widget.PopWindowUtil

class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent,
    View.OnLayoutChangeListener {
    private var mParentId = 0L

    private var mImgAdapter: GridImageAdapter? = null

    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null

    private var selectList: ArrayList<LocalMedia> = ArrayList()

    private var labels = ArrayList<String>()
    private var mPropertyList: ArrayList<PointDetailBean.InfoBeanX.PropertyBean> = ArrayList()

    private var disposable: Disposable? = null
    private var disposable1: Disposable? = null
    private var activityRootView: View? = null

    private var keyHeight = 0

    //屏幕高度
    private var screenHeight = 0

    /**
     * This is the request code for the RoadListActivity result started from et_road.
     */
    private var ROAD_REQUEST_CODE = 99

    override fun initViews() {
        activityRootView = findViewById(R.id.rl_root_ds)
        screenHeight = windowManager.defaultDisplay.height
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3
        val title = intent.getStringExtra("title")
        // A missing or empty "title" extra falls back to the default heading.
        if (title.isNullOrEmpty()) {
            setTitle("专项排查")
        } else {
            setTitle(title)
        }
        findViewById<ImageView>(R.id.iv_start).setOnClickListener {
            startToMapActivity(Constants.RESULT_START_COORDINATE_CODE)
        }
        findViewById<ImageView>(R.id.iv_end).setOnClickListener {
            startToMapActivity(Constants.RESULT_END_COORDINATE_CODE)
        }
        findViewById<ImageView>(R.id.tv_suggest_ds).setOnClickListener {
            SuggestUtil.showDS(
                layoutInflater,
                this@SpecialDetailWriteActivity,
                "专项排查治理建议要点", "专项排查治理建议要点", findViewById<RecyclerView>(R.id.recycler_view)
            )
        }
        findViewById<EditText>(R.id.et_road).setOnClickListener {
            val intent = Intent(this, RoadListActivity::class.java)
            startActivityForResult(intent, ROAD_REQUEST_CODE)
        }
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            startActivity(LabelListOneActivity::class.java)
        }
        // The road must be chosen first, and mDayAndSpeDetailBean must be loaded, because its
        // highway id is sent as "id".
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            if (findViewById<EditText>(R.id.et_road).text.toString().isNullOrEmpty()) {
                ToastHolder.showToast(this, "请先选择公路")
                return@setOnClickListener
            }
            val intent = Intent(this, LabelListOneActivity::class.java)
            intent.putExtra("from", 3)
            // mParentId is passed on as the label list's "taskId".
            intent.putExtra("taskId", mParentId)
            intent.putExtra("id", mDayAndSpeDetailBean!!.info.securityRiskHighway.id)
            startActivity(intent)
        }


        findViewById<TextView>(R.id.tv_ts).setOnClickListener {
            // Clearing focus fires both focus listeners with hasFocus false, so
            // ZeroAddUtil.addZero rewrites the start and end fields before setData reads them.
            findViewById<EditText>(R.id.et_start_m).clearFocus()
            findViewById<EditText>(R.id.et_end_m).clearFocus()
            if (findViewById<EditText>(R.id.et_road).text.toString().isNullOrEmpty()) {
                ToastHolder.showToast(this, "请先选择公路")
                return@setOnClickListener
            }
            setData()
        }
        findViewById<TextView>(R.id.tv_sub).setOnClickListener {
            // Focus is cleared first so that ZeroAddUtil.addZero has rewritten both fields before
            // checkedData validates them.
            findViewById<EditText>(R.id.et_start_m).clearFocus()
            findViewById<EditText>(R.id.et_end_m).clearFocus()
            if (checkedData()) {
                // The loading indicator is shown before the upload check starts.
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
                // Values above 120 are clamped. For example, typing "1205" becomes "120". The
                // setText call runs this callback again with "120", which is not above 120, so it
                // stops there.
                if (!s.isNullOrEmpty() && Integer.parseInt(s.toString()) > 120) {
                    findViewById<EditText>(R.id.et_km).setText("120")
                    findViewById<EditText>(R.id.et_km).setSelection(s.toString().length)
                    ToastHolder.showToast(this@SpecialDetailWriteActivity, "速度值不能大于120km/h")
                }
            }

        })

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
        // The grid has 5 columns, matching imageSpanCount(5) in the picker.
        val manager = FullyGridLayoutManager(
            this,
            5,
            RecyclerView.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        mImgAdapter =
            GridImageAdapter(this,
                GridImageAdapter.onAddPicClickListener {
                    // This lambda only runs on a tap, after mImgAdapter has been assigned, so the
                    // non-null assertions hold.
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
        // The adapter shares the same selectList instance rather than a copy.
        mImgAdapter?.list = selectList
        // This matches maxSelectNum(10) so the add tile hides once the picker's limit is reached.
        mImgAdapter?.selectMax = 10
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mImgAdapter
        mImgAdapter?.setOnItemClickListener { position, _ ->
            if (mImgAdapter!!.list.size > 0) {
                val localMedia = mImgAdapter!!.list[position]
                when (PictureMimeType.getMimeType(localMedia.mimeType)) {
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

        disposable = RxBus.getInstants().toObservable(ArrayList::class.java).subscribe {
            it.forEach { element ->
                val property = element as PointDetailBean.InfoBeanX.PropertyBean
                // labels and mPropertyList are parallel lists, so the same index names the same
                // property in both. Repeated posts append again and are never de-duplicated.
                labels.add(property.name)
                mPropertyList.add(property)
            }
            // The whole label row is rebuilt from labels each time, so a view's tag is its index
            // in both lists.
            findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels, false)
            Log.e("zzw", "收到了=PropertyBean")
        }

        disposable1 = RxBus.getInstants().toObservable(CoordinateBean::class.java).subscribe {
            // A non-empty sx marks a start point, and anything else is treated as an end point.
            // mDayAndSpeDetailBean must already be set before a coordinate arrives.
            if (!it.sx.isNullOrEmpty()) {
                mDayAndSpeDetailBean!!.info.startCoordinateX = it.sx
                mDayAndSpeDetailBean!!.info.startCoordinateY = it.sy
            } else {
                mDayAndSpeDetailBean!!.info.endCoordinateX = it.ex
                mDayAndSpeDetailBean!!.info.endCoordinateY = it.ey
            }
            Log.e("zzw", "收到了=CoordinateBean")
        }
        findViewById<LineBreakLayout>(R.id.ll_label).setLabelClickListener(object : LineBreakLayout.LabelClickListener {
            override fun onTextListener(v: View?) {
                // The tag is the index set by setLables, and it is used directly as a position in
                // mPropertyList.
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
                adapter.bindToRecyclerView(view)
                val windUtil = PopWindowUtil.getInstance()
                    .makeBackgroundPopupWindow(
                        this@SpecialDetailWriteActivity,
                        findViewById<LineBreakLayout>(R.id.ll_label),
                        view,
                        0
                    )
                windUtil.showCenter(this@SpecialDetailWriteActivity)
            }

            override fun onDelListener(v: View?) {
                // Both lists are trimmed at the same index to keep them aligned. A removal from
                // only one would shift every later label onto the wrong property.
                val index: Int = v!!.tag as Int
                labels.removeAt(index)
                mPropertyList.removeAt(index)
                findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels, false)
            }
        })
    }
}
