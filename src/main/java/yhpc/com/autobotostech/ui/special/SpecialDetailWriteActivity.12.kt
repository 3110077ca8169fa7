package yhpc.com.autobotostech.ui.special

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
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
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.viewmodel.DSViewModel

class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent, View.OnLayoutChangeListener {
    private var activityRootView: View? = null
    private var disposable: Disposable? = null
    private var disposable1: Disposable? = null
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private var mIndex = 0

    private val mDSViewModel: DSViewModel by lazy {
        DSViewModel()
    }
    private val mDayAndSpeDetailDaoHelper: DayAndSpeDetailDaoHelper by lazy {
        DayAndSpeDetailDaoHelper()
    }
    private var selectList = ArrayList<LocalMedia>()
    /**
     * Must differ from Constants.REQUEST_COORDINATE so the two result branches stay apart.
     */
    private var ROAD_REQUEST_CODE = 99
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constants.REQUEST_COORDINATE -> {
                // Only the start and end result codes update the icon and marker. Any other result
                // code is ignored.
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
                    // On RESULT_OK the "road" extra must be present and be a RoadListBean.
                    // mDayAndSpeDetailBean and its info must already be set.
                    val road = data!!.getSerializableExtra("road") as RoadListBean
                    val way = DayAndSpeDetailBean.InfoBeanX.SecurityRiskHighway()
                    way.id = road.id
                    way.name = road.name
                    way.startStakeMark = road.startStakeMark
                    way.startStakeMarkAdd = road.startStakeMarkAdd
                    way.endStakeMark = road.endStakeMark
                    way.endStakeMarkAdd = road.endStakeMarkAdd
                    way.highwayLevel = road.highwayLevel
                    // With prefix "N", only the name is shown and numberAssign is not copied.
                    // Otherwise the field shows name, prefix and number joined, so name "X",
                    // prefix "A" and number 3 give "XA3".
                    if (road.numberPrefix.equals("N")) {
                        findViewById<EditText>(R.id.et_road).setText(way.name)
                        way.numberPrefix = "N"
                    } else {
                        way.numberAssign = road.numberAssign
                        way.numberPrefix = road.numberPrefix
                        findViewById<EditText>(R.id.et_road).setText("" + way.name + way.numberPrefix + way.numberAssign)
                    }
                    // A road of a different highwayLevel replaces the whole info with a fresh one
                    // that holds only this road, then clearData() runs and the method returns.
                    // Data entered for the old level is dropped.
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
     * Sends only selectList[mIndex], as one "image" part. Its compressPath must already be set.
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
        mDSViewModel.uploadImage(body, loadDialog!!)

    }


    /**
     * Sends two parts: a JPEG thumbnail as "image" and the compressed video as "video". Both come
     * from selectList[mIndex].compressPath.
     */
    private fun uploadMedia() {

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        //构建body：视频缩略图和视频
        val fileV = File(selectList[mIndex].compressPath)
        // The leading "/" joins the millisecond name to the storage root, so 123 becomes
        // "<root>/123.jpg".
        val fileI = File(bitmap2File( getVideoThumbnail (selectList[mIndex].compressPath),"/"+System.currentTimeMillis()))
        val fileImage = RequestBody.create(MediaType.parse("multipart/form-data"), fileI)
        val fileVideo = RequestBody.create(MediaType.parse("multipart/form-data"), fileV)
        builder.addFormDataPart("image", fileI.name, fileImage)
        builder.addFormDataPart("video", fileV.name, fileVideo)
        val body = builder.build()
        mDSViewModel.uploadMedia(body, loadDialog!!)

    }

    private fun getVideoThumbnail(path: String): Bitmap {

        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)

    }

    private fun bitmap2File(bitmap: Bitmap, name: String): String {
        val f = File(Environment.getExternalStorageDirectory().toString() + name + ".jpg"
        )
        // Removes an existing file at the same path first, so a repeated name overwrites it.
        if (f.exists()) {
            f.delete()
        }
        val fOut = FileOutputStream(f)
        // 100 is the highest JPEG quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
        fOut.flush()
        fOut.close()
        return f.absolutePath
    }

    /**
     * Holds the adapter weakly so a pending picker result does not keep it alive. Results that
     * arrive after it is collected are dropped.
     */
    private class MyResultCallback(adapter: GridImageAdapter) :
        OnResultCallbackListener {
        private val mAdapterWeakReference: WeakReference<GridImageAdapter>

        override fun onResult(result: List<LocalMedia>) {
            for (media in result) {

            }
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get()!!.setList(result)
                mAdapterWeakReference.get()!!.notifyDataSetChanged()
            }
        }

        override fun onCancel() {}

        init {
            mAdapterWeakReference = WeakReference(adapter)
        }
    }




    /**
     * media must be selectList[mIndex], because uploadMedia reads that slot, not media.
     */
    private fun compressVodie(media: LocalMedia, destPath: String) {
        var time: Long = 0
        // realPath wins when it is non-empty; otherwise path is used.
        val path = if (TextUtils.isEmpty(media.realPath)) media.path else media.realPath
        VideoCompress.compressVideoLow(path, destPath,
            object : VideoCompress.CompressListener {
                override fun onStart() {
                    time = System.currentTimeMillis()
                    Log.e("zzw", "VideoCompress---->开始")
                }

                override fun onSuccess() {
                    // Elapsed milliseconds since onStart.
                    val time = System.currentTimeMillis() - time
                    // compressPath must be set before uploadMedia(), which reads it.
                    media.compressPath = destPath
                    Log.e("zzw", "VideoCompress---->成功,用时 = $time")
                    uploadMedia()

                }

                // On failure nothing is uploaded; it is only logged.
                override fun onFail() {
                    Log.e("zzw", "VideoCompress---->失败")
                }

                override fun onProgress(percent: Float) {
                }
            })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map view is told of each lifecycle step so it can save, resume, pause and free its
        // own state.
        findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
        // activityRootView must be set before the first onResume.
        activityRootView!!.addOnLayoutChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map).onDestroy()
        // Disposing stops pending subscriptions from calling back after destroy.
        if (disposable != null) disposable!!.dispose()
        if (disposable1 != null) disposable1!!.dispose()
    }


}
