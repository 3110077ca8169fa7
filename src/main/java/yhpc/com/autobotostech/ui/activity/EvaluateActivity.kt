/*
 * Collects a text evaluation of up to 200 characters and up to five gallery or camera pictures,
 * then posts it for the item named by the launching intent. The grid adapter's list is the picture
 * selection: the picker callback replaces it, and each post copies it into selectList. Posting is
 * a loop driven by the view model's LiveData. Each picture is uploaded alone; the imageLiveData
 * observer records the returned image in materialList, advances mIndex and calls isImage again.
 * Once no picture is left, subData sends the JSON body, and the evaluate reply closes the screen
 * with RESULT_OK.
 */
package yhpc.com.autobotostech.ui.activity

import android.app.Activity
import android.content.pm.ActivityInfo
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.SdkVersionUtils

import java.io.File
import java.lang.ref.WeakReference

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.GlideEngine
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.viewmodel.MyViewModel
import yhpc.com.autobotostech.ui.widget.FullyGridLayoutManager
import yhpc.com.autobotostech.viewmodel.BaseViewModel

/**
 * The observers registered in initViewModel are what carry a post forward, so without them a post
 * stops after its first request.
 */
class EvaluateActivity : BaseActivity(), IBaseViewModelEvent {
    /**
     * One lazily built view model serves both the image uploads and the evaluate call, and
     * initViewModel returns this same instance.
     */
    private val mMyViewModel: MyViewModel by lazy { MyViewModel() }

    private var mImgAdapter: GridImageAdapter? = null
    /**
     * Starts empty and is handed to the adapter. Each isImage pass reassigns it to the adapter's
     * current list, and mIndex indexes into it throughout the upload loop.
     */
    private var selectList = arrayListOf<LocalMedia>()
    /**
     * mType and mId come from the intent extras, defaulting to 0, and are passed to evaluate, with
     * mId narrowed to Int there.
     */
    private var mType: Int = 0
    private var mId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_evaluate
    }

    override fun initViews() {
        setTitle("发表评价")

        // The right title button starts a post, but only when the trimmed text is non-empty.
        setRightText("发表", object : OnRightClickListener {
            override fun onRightClick() {
                val content = findViewById<EditText>(R.id.et_input).text.toString().trim()
                if (content.isEmpty()) {
                    ToastHolder.showToast(this@EvaluateActivity, "请输入评价内容");
                    return
                }
                // Each post uploads the current pictures from the first one.
                mIndex = 0
                // Dropping the materials from an earlier post keeps the JSON from listing those
                // images a second time.
                materialList.clear()
                isImage()
            }
        })

        findViewById<TextView>(R.id.tv_headline).text = intent.getStringExtra("title")
        mId = intent.getLongExtra("id", 0)
        mType = intent.getIntExtra("type", 0)

        findViewById<EditText>(R.id.et_input).addTextChangedListener(object :
            TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null or empty sequence counts as 0 characters.
                val len = if (s.isNullOrEmpty()) 0 else s.toString().length
                // Above 200 only a toast appears and the counter keeps its last value; for
                // example, typing a 201st character after "200/200" leaves "200/200" shown.
                if (len > 200) {
                    ToastHolder.showToast(this@EvaluateActivity, "最多不能超过200个字");
                    return
                }
                findViewById<TextView>(R.id.tv_num).text = "${len}/200"

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The picture grid has five columns, one for each allowed picture.
        val manager = FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager

        mImgAdapter =
            GridImageAdapter(this, object : GridImageAdapter.onAddPicClickListener {
                // Opens the picker with the adapter's current list as preselected items. The
                // result goes to MyResultCallback, which replaces the adapter list with the full
                // new selection.
                override fun onAddPicClick(gridImageAdapter: GridImageAdapter?) {
                    // 进入相册
                    PictureSelector.create(this@EvaluateActivity)
                        .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(5) //最大图片选择数量
                        .minSelectNum(0) // 最小选择数量
                        .isReturnEmpty(false) //没有选择图片返回无效
                        .closeAndroidQChangeWH(true)
                        .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q()) //是否按照原图的宽高返回、
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//横纵屏切换
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .isPreviewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true) // 图片列表点击 缩放效果
                        .imageFormat(".png")// 设置拍照保存图片格式后缀
                        .isCompress(true)// 是否压缩
                        .compressQuality(80)
                        .synOrAsy(false)//同步false或异步true 压缩
                        .withAspectRatio(16, 9)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .selectionData(mImgAdapter!!.getList())// 是否传入已选图片
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(MyResultCallback(mImgAdapter!!))
                }
            })
        // The adapter starts on the empty selectList, and its maximum of 5 matches the picker's
        // maxSelectNum.
        mImgAdapter!!.setList(selectList)
        mImgAdapter!!.setSelectMax(5)

        findViewById<RecyclerView>(R.id.recycler_view).adapter = mImgAdapter
        // Tapping a picture previews it according to its MIME type, and only when the list has
        // items.
        mImgAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                if (mImgAdapter!!.getList().size > 0) {
                    val selectList = mImgAdapter!!.getList()
                    if (selectList.size > 0) {
                        val media = selectList[position]
                        // Video plays androidQToPath unless it is empty, otherwise path. Audio
                        // uses androidQToPath for content URIs. Anything else opens the image
                        // preview at the tapped position over the whole list.
                        when (PictureMimeType.getMimeType(media.mimeType)) {
                            PictureConfig.TYPE_VIDEO -> PictureSelector.create(
                                this@EvaluateActivity
                            )
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(
                                    if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath
                                )
                            PictureConfig.TYPE_AUDIO -> PictureSelector.create(this@EvaluateActivity)
                                .externalPictureAudio(
                                    if (PictureMimeType.isContent(
                                            media.path
                                        )
                                    ) media.androidQToPath else media.path
                                )
                            else -> PictureSelector.create(this@EvaluateActivity)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//横纵屏切换
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(
                                    position,
                                    selectList
                                )
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds the body from the trimmed text plus one entry per uploaded picture. For example, two
     * uploads with ids 11 and 12 give evaluationMaterial
     * [{"type":2,"imageId":11},{"type":2,"imageId":12}]. The body is sent as application/json
     * together with mId and mType.
     */
    private fun subData() {
        val jsonObject = JsonObject()

        jsonObject.addProperty(
            "evaluationContent",
            findViewById<EditText>(R.id.et_input).text.toString().trim()
        )

        // With no uploaded pictures, the evaluationMaterial key is left out entirely instead of
        // being sent empty.
        if (materialList.isNotEmpty()) {
            val ja = JsonArray()
            materialList.forEachIndexed { index, it ->
                val item = JsonObject()
                // The type is the 2 set by the imageLiveData observer.
                item.addProperty("type", it.type)
                item.addProperty("imageId", it.image.id)
                ja.add(item)
            }
            jsonObject.add("evaluationMaterial", ja)
        }
        //提交数据
        mMyViewModel.evaluate(
            mId.toInt(),
            mType,
            RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString()
            )
        )
    }

    /**
     * Holds one bean per uploaded picture, in upload order, filled by the imageLiveData observer.
     */
    private var materialList =
        java.util.ArrayList<PointDetailBean.InfoBeanX.MaterialBean>()

    /**
     * 当前上传图片的索引
     */
    private var mIndex = 0
    /**
     * Chooses the next step of a post. Each pass re-reads the adapter's list and shows loading
     * again. With three pictures, passes at mIndex 0, 1 and 2 upload, and at mIndex 3 the
     * condition fails, so subData runs.
     */
    private fun isImage() {
        showLoading()
        selectList = (mImgAdapter!!.list) as ArrayList<LocalMedia>
        //判断是否需要上传照片
        if (selectList.isNotEmpty() && mIndex <= selectList.size - 1) {
            uploadImage()
        } else {
            subData()
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImage() {
        // Only the picture at mIndex is sent, so each request carries exactly one file.
        val picturePaths = arrayListOf<LocalMedia>()
        picturePaths.add(selectList[mIndex])

        val multipartBodyBuilder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        // The picker is configured with isCompress(true), and the compressed file is what gets
        // uploaded.
        val file = File(picturePaths[0].compressPath)
        val fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The file goes in the form field "image" under its own file name.
        multipartBodyBuilder.addFormDataPart("image", file.name, fileRQ)
        Log.e("zzw", picturePaths[0].compressPath)
        Log.e("zzw", "鲁班压缩成功")
        // 构造上传请求
        val requestBody =
            multipartBodyBuilder.build()
        // The reply arrives through imageLiveData, which continues the loop.
        mMyViewModel.uploadImage(requestBody)
    }

    override fun initViewModel(): BaseViewModel? {
        // A reply from evaluate ends the post: the loading view is dismissed and RESULT_OK is
        // returned to the caller.
        mMyViewModel.editMyLiveData.observe(this, Observer {
            dismissLoading()
            setResult(Activity.RESULT_OK)
            finish()
        })
        // Combines the server's id and URLs with the local media fields of the picture just
        // uploaded. mIndex must still point at that picture, which is why the increment comes
        // after the copying.
        mMyViewModel.imageLiveData.observe(this, Observer {
            val bean = PointDetailBean.InfoBeanX.MaterialBean()
            bean.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean();
            // Every uploaded picture is tagged type 2, which subData sends as "type".
            bean.type = 2
            bean.image.id = it.id
            bean.image.full = it.fullUrl
            bean.image.thumb = it.thumbUrl
            bean.image.compressPath = selectList[mIndex].compressPath
            bean.image.isCompressed = selectList[mIndex].isCompressed
            bean.image.cutPath = selectList[mIndex].cutPath
            bean.image.duration = selectList[mIndex].duration
            bean.image.height = selectList[mIndex].height
            bean.image.isChecked = selectList[mIndex].isChecked
            bean.image.isCut = selectList[mIndex].isCut
            bean.image.mimeType = selectList[mIndex].mimeType
            bean.image.num = selectList[mIndex].num
            bean.image.path = selectList[mIndex].path
            bean.image.pictureType = selectList[mIndex].pictureType
            bean.image.position = selectList[mIndex].position
            bean.image.width = selectList[mIndex].width
            materialList.add(bean)
            // After advancing, isImage either uploads the next picture or, after the last one,
            // submits the evaluation.
            mIndex++
            isImage()
        })
        return mMyViewModel
    }

    /**
     * 返回结果回调
     */
    private class MyResultCallback(adapter: GridImageAdapter) :
        OnResultCallbackListener<LocalMedia> {
        /**
         * The adapter is held only weakly, and if it has been collected by the time the picker
         * returns, the result is dropped.
         */
        private val mAdapterWeakReference: WeakReference<GridImageAdapter> =
            WeakReference<GridImageAdapter>(adapter)

        override fun onResult(result: List<LocalMedia>) {
            val imageAdapter = mAdapterWeakReference.get()
            if (imageAdapter != null) {
                // The picker received the current list as preselected, so its result is the
                // complete selection and replaces the list outright.
                imageAdapter.setList(result)
                imageAdapter.notifyDataSetChanged()
            }
        }

        /**
         * Cancelling leaves the adapter's list unchanged.
         */
        override fun onCancel() {}

    }
}
