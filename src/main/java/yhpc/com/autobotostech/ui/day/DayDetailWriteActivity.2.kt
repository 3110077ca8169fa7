package yhpc.com.autobotostech.ui.day

import android.content.Intent
import android.content.pm.ActivityInfo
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.SdkVersionUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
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
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.adapter.LabelDetailAdapter
import yhpc.com.autobotostech.ui.point.LabelListOneActivity
import yhpc.com.autobotostech.ui.widget.FullyGridLayoutManager
import yhpc.com.autobotostech.ui.widget.LineBreakCheckedLayout
import yhpc.com.autobotostech.ui.widget.LineBreakLayout
import yhpc.com.autobotostech.ui.widget.PopWindowUtil

class DayDetailWriteActivity : BaseActivity(),View.OnLayoutChangeListener {
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private var ROAD_REQUEST_CODE = 99
    private var labels:ArrayList<String> = ArrayList()
    private var mPropertyList:ArrayList<PointDetailBean.InfoBeanX.PropertyBean> = ArrayList()
    private var disposable:Disposable?=null
    private var disposable1:Disposable?=null
    private var selectList: ArrayList<LocalMedia> = ArrayList()
    private var mImgAdapter: GridImageAdapter? = null
    private var screenHeight:Int = 0
    private var keyHeight:Int = 0
    private var activityRootView:View ?= null
    override fun initViews() {
        activityRootView = findViewById<View>(R.id.rl_root_ds)
        val display:Display= windowManager.defaultDisplay
        // keyHeight is a third of the display height, e.g. 1920 px gives 640.
        screenHeight = display.height
        keyHeight = screenHeight / 3
        setTitle("日常排查")

        val ll_lb = findViewById<LinearLayout>(R.id.ll_lb)
        ll_lb.visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_start).setOnClickListener(View.OnClickListener {
            startToMapActivity(Constants.RESULT_START_COORDINATE_CODE)
        })

        findViewById<ImageView>(R.id.iv_end).setOnClickListener(View.OnClickListener {
            startToMapActivity(Constants.RESULT_END_COORDINATE_CODE)
        })

        findViewById<EditText>(R.id.et_road).setOnClickListener(View.OnClickListener {
            val intent = Intent(this@DayDetailWriteActivity,RoadListActivity::class.java)
            // ROAD_REQUEST_CODE (99) tags the road-picker result for this activity.
            startActivityForResult(intent, ROAD_REQUEST_CODE)
        })

        findViewById<TextView>(R.id.tv_add).setOnClickListener( View.OnClickListener {
            startActivity(LabelListOneActivity::class.java)
        })

        findViewById<ImageView>(R.id.tv_suggest_ds).setOnClickListener(View.OnClickListener {
            SuggestUtil.showDS(layoutInflater,this,"日常排查治理建议要点","日常排查治理建议要点",findViewById<RecyclerView>(R.id.recycler_view))
        })

        findViewById<TextView>(R.id.tv_add).setOnClickListener( View.OnClickListener {
            val road = findViewById<EditText>(R.id.et_road)
            if(road.text.toString().isNullOrEmpty()){
                ToastHolder.showToast(this@DayDetailWriteActivity,"请先选择公路")
                return@OnClickListener
            }

            // At least one checked label is required, so the joined tags string below is never
            // empty.
            if(findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).selectedLables.size==0){
                ToastHolder.showToast(this@DayDetailWriteActivity,"请把信息填写完整")
                return@OnClickListener
            }

            val intent = Intent(this@DayDetailWriteActivity,LabelListOneActivity::class.java)
            // The !! throws if mDayAndSpeDetailBean has not been set before this tap.
            intent.putExtra("id", mDayAndSpeDetailBean!!.info.securityRiskHighway.id)
            intent.putExtra("from", 2)
            var tags:String = ""
            // Joins the selected labels with commas, e.g. ["a","b","c"] gives "a,b,c".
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

        findViewById<TextView>(R.id.tv_ts).setOnClickListener {
            // Clearing focus fires the focus listeners below, so ZeroAddUtil.addZero runs on both
            // fields before setData reads them.
            findViewById<EditText>(R.id.et_start_m).clearFocus()
            findViewById<EditText>(R.id.et_end_m).clearFocus()
            val road = findViewById<EditText>(R.id.et_road)
            // A road must be chosen before setData runs.
            if(road.text.toString().isNullOrEmpty()){
                ToastHolder.showToast(this@DayDetailWriteActivity,"请先选择公路")
                return@setOnClickListener
            }
            setData()
        }

        findViewById<TextView>(R.id.tv_sub).setOnClickListener(View.OnClickListener {
            // Clearing focus here runs ZeroAddUtil.addZero on both fields before checkedData
            // validates them.
            findViewById<EditText>(R.id.et_start_m).clearFocus()
            findViewById<EditText>(R.id.et_end_m).clearFocus()
            // Upload starts only when checkedData passes, and the loading indicator is shown
            // first.
            if(checkedData()){
                showLoading()
                isImageOrVideo()
            }
        })
        findViewById<EditText>(R.id.et_km).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Any value above 120 is clamped, e.g. typing "150" leaves "120". The setText
                    // call runs this watcher again with "120", which is not above 120, so it does
                    // not loop.
                    if(!s.isNullOrEmpty() && s!!.toString().toInt() > 120){
                        findViewById<EditText>(R.id.et_km).setText("120")
                        // setText replaces the buffer, so place the cursor by the new text
                        findViewById<EditText>(R.id.et_km).setSelection(findViewById<EditText>(R.id.et_km).text.length)
                        ToastHolder.showToast(this@DayDetailWriteActivity,"速度值不能大于120km/h")
                    }
                }
            }

        })

        findViewById<EditText>(R.id.et_start_m).setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_start_m),hasFocus,findViewById<EditText>(R.id.et_start_m).text.toString().trim())
        })

        findViewById<EditText>(R.id.et_end_m).setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_end_m),hasFocus,findViewById<EditText>(R.id.et_end_m).text.toString().trim())
        })

        //照片视频
        val manage = FullyGridLayoutManager(this@DayDetailWriteActivity,5, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manage
        mImgAdapter = GridImageAdapter(this@DayDetailWriteActivity, object :GridImageAdapter.onAddPicClickListener{
            override fun onAddPicClick(gridImageAdapter: GridImageAdapter?) {
                // At most 10 items may be picked, and no more than 2 of them videos. selectionData
                // passes the adapter's current list so earlier picks stay selected.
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
        // The adapter is backed by selectList, which starts empty.
        mImgAdapter!!.setList(selectList)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mImgAdapter

        mImgAdapter!!.setOnItemClickListener(object:GridImageAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, v: View?) {
                // The position indexes the adapter's current list.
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

        // Each list posted on RxBus is appended to both labels and mPropertyList in the same
        // order. The two lists must stay index-aligned, because label views use their tag as an
        // index into both.
        disposable = RxBus.getInstants().toObservable(ArrayList::class.java).subscribe(Consumer {labelList ->
            labelList as ArrayList<PointDetailBean.InfoBeanX.PropertyBean>
            labelList.forEach {
                labels!!.add(it.name)
                mPropertyList.add(it)
            }
            findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels,false)
        })
        disposable1 = RxBus.getInstants().toObservable(CoordinateBean::class.java).subscribe(Consumer {
            // An empty or null sx marks an end-point result, so only the end coordinates are
            // written. Otherwise only the start coordinates are written.
            if(it?.sx.isNullOrEmpty()){
                mDayAndSpeDetailBean!!.info.endCoordinateX = it?.ex
                mDayAndSpeDetailBean!!.info.endCoordinateY = it?.ey
            }else{
                mDayAndSpeDetailBean!!.info.startCoordinateX = it?.sx
                mDayAndSpeDetailBean!!.info.startCoordinateY = it?.sy
            }
        })

        findViewById<LineBreakLayout>(R.id.ll_label).setLabelClickListener(object :LineBreakLayout.LabelClickListener{
            override fun onTextListener(v: View?) {
                // The view tag holds this label's index into mPropertyList.
                val property = mPropertyList[v!!.tag as Int]
                val contentView = layoutInflater.inflate(R.layout.popu_recyclerview,null,false) as RecyclerView

                contentView.layoutManager = LinearLayoutManager(this@DayDetailWriteActivity)

                // A null or empty hostUrl is passed as "".
                val mAdapter = LabelDetailAdapter(this@DayDetailWriteActivity, if (mDayAndSpeDetailBean!!.hostUrl.isNullOrEmpty()) "" else mDayAndSpeDetailBean!!.hostUrl)

                // The popup lists only the tapped property.
                mAdapter.setNewData(arrayListOf(property))

                mAdapter.bindToRecyclerView(contentView)

                // The popup is built against the label layout and then shown centered.
                val windowUtil = PopWindowUtil.getInstance().makeBackgroundPopupWindow(this@DayDetailWriteActivity,findViewById<LineBreakLayout>(R.id.ll_label),contentView,Gravity.NO_GRAVITY)

                windowUtil.showCenter(this@DayDetailWriteActivity)
            }

            override fun onDelListener(v: View?) {
                // The same index is removed from both lists so that they stay aligned with each
                // other and with the redrawn labels.
                labels!!.removeAt(v!!.tag as Int)
                mPropertyList.removeAt(v!!.tag as Int)
                findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels,false)
            }

        })
    }

}
