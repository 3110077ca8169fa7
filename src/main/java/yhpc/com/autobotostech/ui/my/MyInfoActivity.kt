/*
 * Shows the signed-in user's profile and lets them edit section, duty and phone and replace the
 * avatar. getData asks MyViewModel for the profile, and the myLiveData observer fills the views.
 * The confirm button either saves straight away with the current portrait id, or, when a new photo
 * was picked, uploads it first and saves with the returned id from the imageLiveData observer.
 * Either path ends when editMyLiveData fires and the screen finishes. Photos come from a bottom
 * dialog that launches PictureSelector; onActivityResult previews the cropped image and records
 * its path.
 */
package yhpc.com.autobotostech.ui.my

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import java.io.File

import kotlinx.android.synthetic.main.activity_my_info.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.MyInfoBean
import yhpc.com.autobotostech.common.bean.UploadBean
import yhpc.com.autobotostech.common.utils.DensityUtil
import yhpc.com.autobotostech.common.utils.GlideEngine
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.glide.GlideUtils
import yhpc.com.autobotostech.ui.viewmodel.MyViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class MyInfoActivity : BaseActivity() {
    /**
     * Set only by the myLiveData observer; the confirm path without a new photo reads it to keep
     * the current portrait id, so the profile must have loaded first.
     */
    private var myInfo: MyInfoBean? = null  //个人详细信息
    private val mMyViewModel: MyViewModel by lazy { MyViewModel() }
    /**
     * Empty means no new photo was chosen; onActivityResult fills it with the cropped file path,
     * which decides the confirm branch.
     */
    private var localPath = ""  //本地取的图片路径
    private var imageId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_my_info
    }

    override fun initViews() {
        setTitle("个人资料")
        // Confirm chooses between a direct edit and an upload followed by an edit.
        setRightText("确定", object : BaseActivity.OnRightClickListener {
            override fun onRightClick() {
                if (localPath.isEmpty()) {
                    // Each field is trimmed, so whitespace-only input is sent as an empty string.
                    val sectionTrim = et_section?.text.toString().trim()
                    val section = if (sectionTrim.isNotEmpty()) {
                        sectionTrim
                    } else {
                        ""
                    }
                    val dutyTrim = et_duty?.text.toString().trim()
                    val duty = if (dutyTrim.isNotEmpty()) {
                        dutyTrim
                    } else {
                        ""
                    }
                    val phoneTrim = et_phone?.text.toString().trim()
                    val phone = if (phoneTrim.isNotEmpty()) {
                        phoneTrim
                    } else {
                        ""
                    }
                    // Reuses the existing portrait id, or an empty string when the profile has no
                    // portrait.
                    val id = myInfo!!.info.headPortrait?.id ?: ""
                    editMyInfo(section, duty, phone, id)
                } else {
                    //上传图片，照片不能为空
                    uploadImage()
                }
            }
        })
        iv_head.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showChoosePicDialog()
            }
        })
    }

    /**
     * The result arrives asynchronously through myLiveData, observed in initViewModel.
     */
    override fun getData() {
        mMyViewModel.getMyInfo()
    }

    /**
     * 修改个人信息
     */
    private fun editMyInfo(section: String, duty: String, phone: String, id: String) {
        mMyViewModel.editMyInfo(section, duty, phone, id)
    }

    /**
     * Registers all three observers against this activity's lifecycle and hands the view model
     * back to BaseActivity.
     */
    override fun initViewModel(): BaseViewModel? {
        // Both confirm paths end here: a successful edit closes the screen.
        mMyViewModel.editMyLiveData.observe(this, Observer {
            finish()
        })
        mMyViewModel.myLiveData.observe(this, androidx.lifecycle.Observer<MyInfoBean> {
            myInfo = it
            if (myInfo!!.info.headPortrait != null) {
                // The image URL is hostUrl followed by the relative path, e.g. "H" and "/p.png"
                // give "H/p.png".
                val image = myInfo!!.hostUrl + myInfo!!.info.headPortrait.full
                GlideUtils.loadCircleImage(image, iv_head, 0)
            }
            tv_name.text = myInfo!!.info.realName
            // Sex codes: 1 shows male and 2 female; any other value leaves the text as it was.
            when (myInfo!!.info.sex) {
                1 -> {
                    tv_sex.text = "男"
                }
                2 -> {
                    tv_sex.text = "女"
                }
            }
            // Province, city and district names are joined with no separator.
            tv_area.text =
                myInfo!!.info.area.province.name + myInfo!!.info.area.city.name + myInfo!!.info.area.area.name
            if (myInfo!!.info.department != null) {
                tv_unit.text = myInfo!!.info.department.name
            }
            // Only non-empty server values overwrite the edit fields, so an empty value leaves
            // whatever the field held.
            if (!myInfo!!.info.departmentName.isNullOrEmpty()) {
                et_section.setText(myInfo!!.info.departmentName)
            }
            if (!myInfo!!.info.duty.isNullOrEmpty()) {
                et_duty.setText(myInfo!!.info.duty)
            }
            if (!myInfo!!.info.phone.isNullOrEmpty()) {
                et_phone.setText(myInfo!!.info.phone)
            }
        })
        // Fields are read again here because the user may change them while the upload runs; the
        // new image URL is broadcast on RxBus for other subscribers before saving with the new id.
        mMyViewModel.imageLiveData.observe(this, androidx.lifecycle.Observer<UploadBean> {
            //上传图片
            val sectionTrim = et_section?.text.toString().trim()
            val section = if (sectionTrim.isNotEmpty()) {
                sectionTrim
            } else {
                ""
            }
            val dutyTrim = et_duty?.text.toString().trim()
            val duty = if (dutyTrim.isNotEmpty()) {
                dutyTrim
            } else {
                ""
            }
            val phoneTrim = et_phone?.text.toString().trim()
            val phone = if (phoneTrim.isNotEmpty()) {
                phoneTrim
            } else {
                ""
            }
            RxBus.getInstants().post(it.fullUrl) // 往RxBus里发图片地址
            editMyInfo(section, duty, phone, it.id.toString())
        })
        return mMyViewModel
    }

    private fun uploadImage() {
        //创建上传的图片path
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(localPath)
        val fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        builder.addFormDataPart("image", file.name, fileRQ)
        val body = builder.build()
        mMyViewModel.uploadImage(body)
    }

    /**
     * 显示选择图片弹窗
     */
    private fun showChoosePicDialog() { //照相模式弹窗
        // Bottom-sheet chooser offering camera, gallery or cancel; each button dismisses the
        // dialog.
        val bottomDialog =
            Dialog(this, R.style.BottomDialog)
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.dialog_content_circle, null)
        bottomDialog.setContentView(contentView)
        val layoutParams =
            contentView.layoutParams as MarginLayoutParams
        // The width is the screen width minus 16dp in pixels; if dp2px gives 48px, a 1080px screen
        // yields 1032px.
        layoutParams.width =
            resources.displayMetrics.widthPixels - DensityUtil.dp2px(this, 16f)
        layoutParams.bottomMargin = DensityUtil.dp2px(this, 8f)
        val dialogCamera = contentView.findViewById<TextView>(R.id.dialogCamera)
        val dialogPhoto = contentView.findViewById<TextView>(R.id.dialogPhoto)
        val dialogCancel = contentView.findViewById<TextView>(R.id.dialogCancel)
        dialogCamera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openCamera()
                bottomDialog.dismiss()
            }
        })
        dialogPhoto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openImage()
                bottomDialog.dismiss()
            }
        })
        dialogCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bottomDialog.dismiss()
            }
        })
        // The edited params are applied after setContentView so the width and bottom margin take
        // effect.
        contentView.layoutParams = layoutParams
        bottomDialog.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog.setCanceledOnTouchOutside(true)
        bottomDialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        bottomDialog.show()
    }

    /**
     * 拍照
     */
    private fun openCamera() {
        // Both pickers share CHOOSE_REQUEST, so onActivityResult handles them the same way. The
        // camera crop uses a 2:1 ratio with a circular dimmed overlay.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .enableCrop(true)
            .imageFormat(PictureMimeType.PNG)
            .previewImage(true)
            .withAspectRatio(2, 1)
            .maxSelectNum(1).imageEngine(GlideEngine.createGlideEngine())
            .circleDimmedLayer(true)
            .minimumCompressSize(100)
            .isDragFrame(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 打开相册
     */
    private fun openImage() {
        // The gallery allows one image, cropped to 1:1 and output as PNG.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .enableCrop(true) //裁剪
            .imageFormat(PictureMimeType.PNG)// 裁剪输出类型
            .previewImage(true) //预览
            .maxSelectNum(1) //只能选择一个图片
            .imageEngine(GlideEngine.createGlideEngine()) //使用PictureSelector加载引擎
            .withAspectRatio(1, 1) // 1：1 的裁剪比例
            .minimumCompressSize(100).isDragFrame(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so any earlier localPath stays in place.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // maxSelectNum(1) means the first entry is the only pick; its cropped path
                    // (cutPath) is used for both the preview and the later upload.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    Glide.with(this)
                        .load(selectList[0].cutPath).apply(
                            RequestOptions.bitmapTransform(
                                CircleCrop()
                            )
                        )
                        .into(iv_head)
                    // Once set, the next confirm takes the upload branch.
                    localPath = selectList[0].cutPath
                }
            }
        }
    }
}
