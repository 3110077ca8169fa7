package yhpc.com.autobotostech.ui.day

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.amap.api.maps.MapView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.vincent.videocompressor.VideoCompress
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.RoadListBean
import yhpc.com.autobotostech.common.daohelper.DayAndSpeDetailDaoHelper
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.viewmodel.DSViewModel

class DayDetailWriteActivity : BaseActivity(), View.OnLayoutChangeListener {
    private var activityRootView: View? = null
    private var disposable: Disposable? = null
    private var disposable1: Disposable? = null
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private var mIndex = 0 //上传队列计数
    private val mDSViewModel: DSViewModel by lazy {
        DSViewModel()
    }
    private val mDayAndSpeDetailDaoHelper: DayAndSpeDetailDaoHelper by lazy {
        DayAndSpeDetailDaoHelper()
    }
    private var selectList: ArrayList<LocalMedia> = ArrayList()

    private var ROAD_REQUEST_CODE = 99

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_COORDINATE){
            if (resultCode == Constants.RESULT_START_COORDINATE_CODE){
                findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.ic_start_right)
                addMarker(Constants.RESULT_START_COORDINATE_CODE)
            } else if (resultCode == Constants.RESULT_END_COORDINATE_CODE){
                findViewById<ImageView>(R.id.iv_end).setImageResource(R.mipmap.ic_end_right)
                addMarker(Constants.RESULT_END_COORDINATE_CODE)
            }
        } else if (requestCode == ROAD_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            // A RESULT_OK from the road picker must carry a RoadListBean under "road".
            val road = data!!.getSerializableExtra("road") as RoadListBean
            val infoBeanX = DayAndSpeDetailBean.InfoBeanX.SecurityRiskHighway()
            infoBeanX.id = road.id
            infoBeanX.name = road.name
            infoBeanX.startStakeMark = road.startStakeMark
            infoBeanX.startStakeMarkAdd = road.startStakeMarkAdd
            infoBeanX.endStakeMark = road.endStakeMark
            infoBeanX.endStakeMarkAdd = road.endStakeMarkAdd
            infoBeanX.highwayLevel = road.highwayLevel
            // For prefix "N" the field shows only the name and numberAssign is not copied.
            // Otherwise it shows name, prefix and number joined, e.g. "G" and "15" after the name.
            if (road.numberPrefix.equals("N")){
                findViewById<EditText>(R.id.et_road).setText(infoBeanX.name)
                infoBeanX.numberPrefix = "N"
            } else {
                infoBeanX.numberAssign = road.numberAssign
                infoBeanX.numberPrefix = road.numberPrefix
                findViewById<EditText>(R.id.et_road).setText("${infoBeanX.name}${infoBeanX.numberPrefix}${infoBeanX.numberAssign}")
            }
            // A change of highway level discards all other info: a fresh InfoBeanX holding only
            // the new road replaces it, and the form is cleared. The same level keeps the existing
            // info and swaps just the road.
            if (mDayAndSpeDetailBean!!.info!!.securityRiskHighway != null && mDayAndSpeDetailBean!!.info!!.securityRiskHighway!!.highwayLevel != road.highwayLevel){
                mDayAndSpeDetailBean!!.info = DayAndSpeDetailBean.InfoBeanX().apply { securityRiskHighway = infoBeanX }
                clearData()
                return
            }
            mDayAndSpeDetailBean!!.info!!.securityRiskHighway = infoBeanX
        }
    }

    //上传图片
    private fun uploadImage() {
        val uploadList = mutableListOf<LocalMedia>()
        // Sends one file per request, the one at mIndex. Stepping through the queue relies on
        // mIndex.
        uploadList.add(selectList[mIndex])
        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(uploadList[0].compressPath)
            val fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            multipartBodyBuilder.addFormDataPart("image", file.name, fileRQ)
        val requestBody = multipartBodyBuilder.build()
        // getLoadDialog() must be non-null here.
        mDSViewModel.apply { uploadImage(requestBody, getLoadDialog()!!) }
    }

    //上传视频
    private fun uploadMedia() {
        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val fileV = File(selectList[mIndex].compressPath)
        // The thumbnail is taken from the compressed video and sent as the "image" part next to
        // the "video" part.
        val bitmap = getVideoThumbnail(selectList[mIndex].compressPath)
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
    private fun getVideoThumbnail(videoPath: String): Bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)

    private fun bitmap2File(bitmap: Bitmap, name: String): String {
        // name starts with "/", so the file sits at the external storage root; "/123" becomes
        // <root>/123.jpg.
        val f = File("${Environment.getExternalStorageDirectory()}${name}.jpg")
        //存在删除文件
        if (f.exists()) {
            f.delete()
        }
        val fOut = FileOutputStream(f)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
        fOut.flush()
        fOut.close()
        return f.absolutePath
    }

    private fun compressVodie(media: LocalMedia, destPath: String) {
        var time = 0L
        VideoCompress.compressVideoLow(
                if (TextUtils.isEmpty(media.realPath)) media.path else media.realPath,
                destPath,
                object : VideoCompress.CompressListener {
                    override fun onStart() {
                        time = System.currentTimeMillis()
                    }

                    override fun onProgress(percent: Float) {
                    }

                    // compressPath must be set before uploadMedia, which reads
                    // selectList[mIndex].compressPath, so this media has to be the element at
                    // mIndex.
                    override fun onSuccess() {
                        val dur = System.currentTimeMillis() - time;
                        media.compressPath = destPath
                        //视频->图片压缩->上传
                        uploadMedia()

                    }

                    override fun onFail() {
                    }
                })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map view must receive each lifecycle call from the activity.
        findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
        // activityRootView must be set before the first resume.
        activityRootView!!.addOnLayoutChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map).onDestroy()
        disposable?.dispose()
        disposable1?.dispose()
    }

    private class MyResultCallback(adapter: GridImageAdapter) : OnResultCallbackListener {
        /**
         * A weak reference lets the adapter be collected after the screen closes; a result that
         * arrives after that is dropped.
         */
        private val mAdapterWeakReference: WeakReference<GridImageAdapter> = WeakReference(adapter)

        override fun onResult(result: List<LocalMedia>) {
            for (media in result) {
            }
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
