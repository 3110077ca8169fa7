/*
 * Collects a feedback description, an optional phone number and up to four gallery images, then
 * submits them through MyViewModel. Pressing tv_sure rejects a blank description, shows a loading
 * indicator, and either starts uploading images or submits at once. Images upload one at a time:
 * each imageLiveData result adds the returned id to idList and advances mIndex, then either
 * uploads the next image or, after the last one, calls fullData to send a SuggestBean with the
 * collected ids. When suggestLiveData emits, loading is dismissed and the screen closes.
 * selectList is shared by the picker, the grid adapter and the upload chain.
 */
package yhpc.com.autobotostech.ui.activity

import android.content.Intent
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.File

import kotlinx.android.synthetic.main.activity_help.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.SuggestBean
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.viewmodel.MyViewModel
import yhpc.com.autobotostech.ui.widget.FullyGridLayoutManager
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class HelpActivity : BaseActivity() {

    /**
     * Grid adapter bound to selectList; assigned in initViews, and the later !! dereferences
     * depend on that having happened first.
     */
    private var mImgAdapter: GridImageAdapter? = null

    /**
     * Created lazily on first use; observers, uploads and submission all go through this one
     * instance.
     */
    private val mMyViewModel: MyViewModel by lazy {
        MyViewModel()
    }

    /**
     * Position in selectList of the image being uploaded; reset to 0 per submission and
     * incremented on each upload result.
     */
    private var mIndex: Int = 0

    private var data: SuggestBean? = null

    /**
     * Current picker result; replaced wholesale in onActivityResult and passed back to the picker
     * so the previous choice is preselected.
     */
    private var selectList = ArrayList<LocalMedia>()

    /**
     * Server ids of uploaded images, in upload order; cleared at each submit so a repeated
     * submission carries no ids from an earlier attempt.
     */
    private var idList = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_help
    }

    override fun initViews() {
        setTitle("帮助与反馈")
        // Four columns, scrolling vertically.
        val manage = FullyGridLayoutManager(
            this, 4,
            GridLayoutManager.VERTICAL, false
        )
        recycler_view.setLayoutManager(manage)

        mImgAdapter = GridImageAdapter(
            this,
            object : GridImageAdapter.onAddPicClickListener {
                override fun onAddPicClick(gridImageAdapter: GridImageAdapter?) {
                    // Opens the image gallery allowing 1 to 4 picks with selectList preselected;
                    // the chosen media come back in onActivityResult under CHOOSE_REQUEST.
                    PictureSelector
                        .create(this@HelpActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(4)
                        .minSelectNum(1)
                        .imageSpanCount(5)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .synOrAsy(true)
                        .withAspectRatio(16, 9)
                        .selectionMedia(selectList)
                        .minimumCompressSize(100)
                        .videoQuality(0)
                        .videoMaxSecond(30)
                        .recordVideoSecond(30)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            })
        mImgAdapter!!.setList(selectList)
        // Cap of 4 matches the picker's maxSelectNum.
        mImgAdapter!!.setSelectMax(4)
        recycler_view.setAdapter(mImgAdapter)
        mImgAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                // Tapping a tile previews it: images open the external preview at that position,
                // videos play from the media path; nothing happens while the list is empty.
                if (selectList.size > 0) {
                    val media = selectList[position]
                    val pictureType = media.pictureType
                    val mediaType = PictureMimeType.pictureToVideo(pictureType)
                    when (mediaType) {
                        PictureConfig.TYPE_IMAGE ->                             // 预览图片
                            PictureSelector.create(this@HelpActivity)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .openExternalPreview(position, selectList)
                        PictureConfig.TYPE_VIDEO ->                             // 预览视频
                            PictureSelector.create(this@HelpActivity).externalPictureVideo(media.path)
                    }
                }
            }
        })

        tv_sure.setOnClickListener {
            if (et_desc.text.toString().trim().isEmpty()) {
                ToastHolder.showToast(this@HelpActivity, "请输入您的问题和意见")
                return@setOnClickListener
            }

            showLoading()
            // Ids are gathered fresh for this submission.
            idList.clear()
            if (selectList.size > 0) {
                // Starts the chain at the first image; with 3 images, uploads run for mIndex 0, 1
                // and 2, then fullData follows.
                mIndex = 0
                uploadImage()
            } else {
                fullData();
            }
        }
    }

    /**
     * Builds the SuggestBean from idList, the trimmed phone (empty string when blank) and the
     * trimmed description. It is called directly when no image is selected, or after the last
     * upload result.
     */
    fun fullData() {
        var phone: String = ""
        if (et_phone.text.toString().trim().isNotEmpty()) {
            phone = et_phone.text.toString().trim()
        }
        data = SuggestBean(idList, phone, et_desc.text.toString().trim())
        mMyViewModel.subSuggest(data!!)
    }

    override fun initViewModel(): BaseViewModel? {
        // Any submission result ends the flow: hides loading and closes the activity without
        // inspecting the emitted value.
        mMyViewModel.suggestLiveData.observe(this, { it ->
            dismissLoading()
            finish()
        })
        // Drives the sequential uploads. With 2 images, the first result makes mIndex 1 (less than
        // 2) and uploads the second; the second makes mIndex 2 and calls fullData.
        mMyViewModel.imageLiveData.observe(this, { it ->
            mIndex++
            idList.add(it.id.toString())
            if (mIndex < selectList.size) {
                uploadImage()
            } else {
                fullData()
            }
        })
        return mMyViewModel
    }

    /**
     * Wraps the file at selectList[mIndex].path as one multipart form part named "image" with the
     * file's own name and hands it to the view model; mIndex must be below selectList.size when
     * this runs.
     */
    private fun uploadImage() {
        // 创建 RequestBody，用于封装构建RequestBody
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        //图片
        val file = File(selectList[mIndex].path)
        val fileRQ: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        builder.addFormDataPart("image", file.name, fileRQ)
        val body = builder.build()
        mMyViewModel.uploadImage(body)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for CHOOSE_REQUEST replaces the selection.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            // LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path
            // 3.media.getCompressPath();为压缩后path
            for (media in selectList) {
                Log.i("zzw", "压缩---->" + media.compressPath)
                Log.i("zzw", "原图---->" + media.path)
                Log.i("zzw", "裁剪---->" + media.cutPath)
            }
            // The adapter needs the new list instance because selectList was reassigned rather
            // than mutated; then the grid redraws.
            mImgAdapter!!.setList(selectList)
            mImgAdapter!!.notifyDataSetChanged()
        }
    }
}
