package yhpc.com.autobotostech.ui.special

import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.MyLocationStyle
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.widget.LineBreakLayout

class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent, View.OnLayoutChangeListener {
    private var mImgAdapter: GridImageAdapter? = null
    private var selectList = ArrayList<LocalMedia>()
    private var mMap: AMap? = null
    private var mIndex = 0
    //已经选的图片或视频地址
    private var materialList = ArrayList<PointDetailBean.InfoBeanX.MaterialBean>()
    //需要编辑的对象
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null

    private fun isImageOrVideo() {
        selectList = mImgAdapter!!.list as ArrayList<LocalMedia>
        // This is the end of a step-by-step walk over the picked media. Each pass handles the item
        // at mIndex, and the walk finishes once mIndex passes the last item.
        if (selectList.isNullOrEmpty() || mIndex > selectList.size - 1) {//为空，上传结束
            val list = arrayListOf<PointDetailBean.InfoBeanX.MaterialBean>()
            // Only items that already carry an imageId go into the result, so an item whose upload
            // never finished is dropped here.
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
                        // Type 1 marks a video and type 2 an image. A video keeps its cover image
                        // as well as its own id and url.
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
            // Materials that were already chosen come after the newly uploaded ones.
            list.addAll(materialList)
            // When nothing was collected, the existing material is left in place rather than
            // replaced with an empty list.
            if (list.isNotEmpty()) mDayAndSpeDetailBean!!.info.material = list
            subData()
        } else {
            val localMedia = selectList[mIndex]
            if (localMedia.imageId.isNullOrEmpty()) {
                if (!PictureMimeType.isHasVideo(localMedia.mimeType)) {
                    uploadImage()
                } else {
                    // The millisecond timestamp gives every compressed copy its own file name.
                    compressVodie(selectList[mIndex], "${Environment.getExternalStorageDirectory()}/${System.currentTimeMillis()}.mp4")
                }
            } else {
                // already uploaded, move on to the next one
                mIndex += 1
                isImageOrVideo()
            }
        }
    }

    private fun clearData() {
        findViewById<EditText>(R.id.et_km).setText("")
        findViewById<EditText>(R.id.et_start_km).setText("")
        findViewById<EditText>(R.id.et_start_m).setText("")
        // The tag is cleared as well as the text, so no old value stays attached to the field.
        findViewById<EditText>(R.id.et_start_m).tag = ""
        findViewById<EditText>(R.id.et_end_km).setText("")
        findViewById<EditText>(R.id.et_end_m).setText("")
        findViewById<EditText>(R.id.et_end_m).tag = ""
        findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.ic_ds_start)
        findViewById<ImageView>(R.id.iv_end).setImageResource(R.mipmap.ic_ds_end)
        mMap!!.clear()
        // clear() empties the map, so the location style is set again to show the current
        // position.
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        mMap!!.setMyLocationStyle(myLocationStyle)
        mMap!!.setMyLocationEnabled(true)
        mMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))
        mImgAdapter!!.list.clear()
        mImgAdapter!!.notifyDataSetChanged()
        findViewById<LineBreakLayout>(R.id.ll_label).removeAllViews()
        findViewById<EditText>(R.id.et_govern).setText("")
    }
}
