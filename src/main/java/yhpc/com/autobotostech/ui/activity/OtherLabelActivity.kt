/*
 * Lets the user name a label and attach up to five picked images or videos, uploads them one at a
 * time, then posts the result on RxBus. The right-hand "确定" button checks the name, shows loading
 * and calls isImageOrVideo, which looks at selectList[mIndex]: images go straight to uploadImage,
 * and videos go through compressVideo and then uploadMedia. Each upload result arrives through a
 * LiveData observer in initViewModel, which advances mIndex, appends a MaterialBeanX to
 * materialList and calls isImageOrVideo again, so the upload callbacks drive the loop. Once mIndex
 * passes the last item, the name and materialList become a PropertyBean in otherList, which is
 * posted before the loading dialog is dismissed. onActivityResult replaces selectList with each
 * picker result.
 */
package yhpc.com.autobotostech.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.SdkVersionUtils
import com.vincent.videocompressor.VideoCompress

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_other_label.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.ActivityManagerUtils
import yhpc.com.autobotostech.common.utils.GlideEngine
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.viewmodel.PointViewModel
import yhpc.com.autobotostech.ui.widget.FullyGridLayoutManager
import yhpc.com.autobotostech.viewmodel.BaseViewModel

/**
 *
 * description: 设备其他标签点位
 *
 */
class OtherLabelActivity : BaseActivity(), IBaseViewModelEvent {

    /**
     * Created on first use. This single instance carries both upload calls, and initViewModel
     * observes it and hands it back.
     */
    private val mPointViewModel by lazy { PointViewModel() }
    // 存放不同的上传标签的类别
    private var materialList =
        ArrayList<PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX>()
    // 当前上传的文件下标
    private var mIndex: Int = 0
    // 已选择的图片和视频
    private var selectList: MutableList<LocalMedia> = ArrayList()
    /**
     * Assigned in initPictureSelector, which initViews calls. The later !! uses depend on
     * initViews having run first.
     */
    private var mImgAdapter: GridImageAdapter? = null

    // 最后集合
    private var otherList = ArrayList<PointDetailBean.InfoBeanX.PropertyBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_other_label
    }

    override fun initViews() {
        // Registers this activity with ActivityManagerUtils, so the clearActivityList call after
        // the last upload covers it.
        ActivityManagerUtils.add(this)
        setTitle("添加标签")
        setRightText(
            "确定",
            object : OnRightClickListener {
                override fun onRightClick() {
                    // The name is trimmed first, so a name made only of spaces is rejected the
                    // same as an empty one.
                    et_label.text.toString().trim().let {
                        if (it.isEmpty()) {
                            ToastHolder.showToast(this@OtherLabelActivity, "请输入便签名称")
                            // Because let is inline, this return leaves onRightClick itself, and
                            // neither loading nor uploading starts.
                            return
                        }
                        // From here, loading is dismissed only when the chain finishes, when the
                        // thumbnail fails in uploadMedia, or when compressVideo fails.
                        showLoading()
                        //判读上传是图片还是视频,然后上传
                        isImageOrVideo()
                    }
                }
            }
        )
        initPictureSelector(recycler_view)
    }

    /**
     * Both observers follow the same pattern: count the finished item, record it in materialList,
     * then let isImageOrVideo pick the next item or finish.
     */
    override fun initViewModel(): BaseViewModel? {
        //图片上传监听
        mPointViewModel.imageLiveData.observe(
            this,
            Observer {
                Log.e("OtherLabel", "照片上传成功")
                //如果有多张图片,BaseActivity中的dismissLoading()先不能执行,直到最后一张图片上传成功
                mIndex++
                var m = PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX()
                m.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
                m.type = 2
                m.image.id = it.id
                m.image.full = it.fullUrl
                m.image.thumb = it.thumbUrl
                materialList.add(m)
                isImageOrVideo()
            }
        )
        //视频上传监听
        mPointViewModel.mediaLiveData.observe(
            this,
            Observer {
                Log.e("OtherLabel", "视频上传成功")
                //如果有多张图片,BaseActivity中的dismissLoading()先不能执行,直到最后一张图片上传成功
                mIndex++
                var m = PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX()
                m.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
                m.video = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()
                m.type = 1
                m.image.id = it.image!!.id
                m.image.full = it.image!!.fullUrl
                m.image.thumb = it.image!!.thumbUrl
                m.video.id = it.video!!.id
                m.video.url = it.video!!.fullUrl
                materialList.add(m)
                isImageOrVideo()
            }
        )
        return mPointViewModel
    }

    /**
     * Only a successful result for PictureConfig.CHOOSE_REQUEST is handled. A cancelled picker
     * leaves selectList as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片、视频、音频选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    selectList.let {
                        for (media in it) {
                            Log.i("OtherLabel", "压缩---->" + media.compressPath)
                            Log.i("OtherLabel", "原图---->" + media.path)
                            Log.i("OtherLabel", "裁剪---->" + media.cutPath)
                        }
                        // Replaces the whole selection. The picker was seeded through
                        // selectionData with the previous list, so earlier picks come back in this
                        // result unless the user removed them.
                        this.selectList = it
                        mImgAdapter!!.setList(selectList)
                        mImgAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Example: with three items selected, the calls see mIndex 0, 1 and 2 and start three uploads.
     * After the third result, mIndex is 3 and 3 > 2, so the finishing branch runs. With nothing
     * selected, it finishes at once with an empty material list.
     */
    private fun isImageOrVideo() {
        if (selectList.isEmpty() || mIndex > selectList.size - 1) {
            var property = PointDetailBean.InfoBeanX.PropertyBean()
            property.name = et_label.text.toString().trim()
            property.material = materialList
            otherList.add(property)
            // The whole otherList is posted, not just the new property.
            RxBus.getInstants().post(otherList)
            //没有更多的图片和视频需要上传了
            dismissLoading()
            // Clears the activity list that initViews added this activity to.
            ActivityManagerUtils.clearActivityList()
        } else {
            var media = selectList[mIndex]
            // 如果是图片 直接上传; 如果是视频 压缩,上传!
            var isVideo = PictureMimeType.isHasVideo(media.mimeType)
            if (!isVideo) {
                uploadImage()
            } else {
                // The compressed copy goes to the external storage root under a
                // millisecond-timestamp name, for example <root>/123.mp4.
                compressVideo(
                    selectList[mIndex],
                    "${Environment.getExternalStorageDirectory()}/" + System.currentTimeMillis() +
                        ".mp4"
                )
            }
        }
    }

    /**
     * Sends only the item at mIndex, as a single form part named "image". It uses compressPath,
     * which the picker fills because isCompress(true) is set.
     */
    private fun uploadImage() {
        var files: MutableList<LocalMedia> = ArrayList()
        files.add(selectList[mIndex])
        var builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        var file = File(files[0].compressPath)
        var fileRQ =
            RequestBody.create(
                MediaType.parse("multipart/form-data"),
                file
            )
        builder.addFormDataPart(
            "image",
            file.name,
            fileRQ
        )
        Log.e("OtherLabel", files[0].compressPath)
        Log.e("OtherLabel", "鲁班压缩成功")
        val body = builder.build()
        // getLoadDialog() must return a dialog here, or the !! throws.
        mPointViewModel.uploadImage(body, getLoadDialog()!!)
    }

    private fun uploadMedia() {
        // Form fields: "image" carries the JPEG thumbnail, and "video" carries the compressed file
        // that compressVideo recorded in compressPath.
        var builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        //视频地址
        val fileV = File(selectList[mIndex].compressPath)
        //视频缩略图地址
        var bitmap = getVideoThumbnail(selectList[mIndex].compressPath)
        // Stops the chain without advancing mIndex. The label is then neither finished nor posted.
        if (bitmap == null) {
            dismissLoading()
            ToastHolder.showToast(this, "视频缩略图获取失败")
            return
        }
        // The name argument starts with "/" and ends without an extension. bitmap2File appends it
        // to the storage root and adds ".jpg", so "/123" becomes <root>/123.jpg.
        var bitmapToFile = bitmap2File(bitmap, "/" + System.currentTimeMillis())
        var fileI = File(bitmapToFile)
        var fileImage =
            RequestBody.create(MediaType.parse("multipart/form-data"), fileI)
        var fileVideo =
            RequestBody.create(MediaType.parse("multipart/form-data"), fileV)
        builder.addFormDataPart(
            "image",
            fileI.name,
            fileImage
        )
        builder.addFormDataPart(
            "video",
            fileV.name,
            fileVideo
        )
        mPointViewModel.uploadMedia(builder.build(), getLoadDialog()!!)
    }

    private fun getVideoThumbnail(path: String): Bitmap? {
        // MINI_KIND asks for a small thumbnail. Null comes back when no frame can be read, and
        // uploadMedia checks for that.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
    }

    //把视频缩略图写入文件
    private fun bitmap2File(bm: Bitmap, fileName: String): String {
        // fileName is joined directly onto the storage root, so it must begin with a separator.
        val dir = "${Environment.getExternalStorageDirectory()}$fileName.jpg"
        val f = File(dir)
        // Removes any old file at that path before FileOutputStream writes the new JPEG.
        if (f.exists()) {
            f.delete()
        }
        // use closes the stream even when compress or flush throws. The JPEG is written at quality
        // 100.
        FileOutputStream(f).use { fOut ->
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
        }
        return f.absolutePath
    }
    private fun compressVideo(media: LocalMedia, path: String) {
        media.let {
            // Reads from realPath when it is non-empty, otherwise from path.
            var realPath = if(TextUtils.isEmpty(it.realPath)){
                it.path
            }else{
                it.realPath
            }
            var time = 0L
            // Compression reports back through this listener. Only onSuccess continues the upload
            // chain.
            VideoCompress.compressVideoLow(realPath, path,
                object : VideoCompress.CompressListener {
                override fun onStart() {
                    //Start Compress
                    time = System.currentTimeMillis()
                    Log.e("OtherLabel", "VideoCompress---->开始")

                }
                override fun onSuccess() {
                    //Finish successfully
                    val t = System.currentTimeMillis() - time
                    // it is the same LocalMedia object as selectList[mIndex], so uploadMedia reads
                    // this new compressed path.
                    it.compressPath = path
                    Log.e("OtherLabel", "VideoCompress---->成功,用时 = $t")
                    //视频压缩成功,上传视频和缩略图
                    uploadMedia()
                }
                // mIndex is not advanced on failure, so no further items are uploaded and nothing
                // is posted.
                override fun onFail() {
                    //Failed
                    Log.e("OtherLabel", "VideoCompress---->失败")
                    dismissLoading()
                    ToastHolder.showToast(this@OtherLabelActivity, "视频压缩失败")
                }
                override fun onProgress(percent: Float) {
                    //Progress
                }
            })
        }
    }
    /**
     * 初始化图片选择器参数
     */
    private fun initPictureSelector(recyclerView: RecyclerView) {
        // Shows the chosen media as a grid with five columns.
        val manage = FullyGridLayoutManager(this, 5, LinearLayoutManager.VERTICAL, false)
        mImgAdapter = GridImageAdapter(
            this,
            object : GridImageAdapter.onAddPicClickListener {
                override fun onAddPicClick(gridImageAdapter: GridImageAdapter?) {
                    // Mixed selection of images and videos, at most 5 items with at most 1 video.
                    // Cropping is off, and images are compressed at quality 80 so that
                    // compressPath is filled for uploadImage.
                    val model = PictureSelector.create(this@OtherLabelActivity)
                        .openGallery(PictureMimeType.ofAll())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWithVideoImage(true)
                        .isMaxSelectEnabledMask(false)
                        .maxSelectNum(5) // 最大图片选择数量
                        .minSelectNum(0) // 最小选择数量
                        .maxVideoSelectNum(1)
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
                    // Seeds the picker with the list the adapter currently shows, so earlier
                    // choices appear preselected. Video length is capped at 30 seconds for both
                    // picking and recording.
                    model.selectionData(gridImageAdapter!!.list)
                        .videoMaxSecond(30)
                        .recordVideoSecond(30)
                        .cutOutQuality(90)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        )
        // At first the adapter shares the selectList reference. onActivityResult later swaps in
        // the new list.
        mImgAdapter!!.setList(selectList)
        // Matches maxSelectNum(5) in the picker.
        mImgAdapter!!.setSelectMax(5)
        recyclerView.layoutManager = manage
        recyclerView.adapter = mImgAdapter
        mImgAdapter!!.setOnItemClickListener(
            object : GridImageAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, v: View?) {
                    // With an empty selection there is nothing to index, so the tap is ignored.
                    if (selectList.isEmpty()) {
                        return
                    }
                    val media = selectList[position]
                    // Picks the preview by media type. Video prefers androidQToPath when it is
                    // set, audio uses androidQToPath for content URIs, and everything else opens
                    // the image preview at the tapped position.
                    when (PictureMimeType.getMimeType(media.mimeType)) {
                        PictureConfig.TYPE_VIDEO -> {
                            // 预览视频
                            PictureSelector.create(this@OtherLabelActivity)
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(
                                    if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath
                                )
                        }
                        PictureConfig.TYPE_AUDIO -> {
                            // 预览音频
                            PictureSelector.create(this@OtherLabelActivity)
                                .externalPictureAudio(
                                    if (PictureMimeType.isContent(media.path))
                                        media.androidQToPath else media.path
                                )
                        }
                        else -> {
                            // 预览图片
                            PictureSelector.create(this@OtherLabelActivity)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置屏幕的旋转方向
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList)
                        }
                    }
                }
            }
        )
    }
}
