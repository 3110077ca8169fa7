package yhpc.com.autobotostech.ui.day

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
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.widget.LineBreakCheckedLayout
import yhpc.com.autobotostech.ui.widget.LineBreakLayout

class DayDetailWriteActivity : BaseActivity(), View.OnLayoutChangeListener {
    private var mMap: AMap? = null
    //前半段数据
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    //后半段数据
    private var materialList = ArrayList<PointDetailBean.InfoBeanX.MaterialBean>()
    private var mImgAdapter: GridImageAdapter? = null
    var selectList = ArrayList<LocalMedia>()


    private var mIndex = 0
    //判断媒体文件是否需要上传
    private fun isImageOrVideo() {
        // selectList becomes the adapter's own list, so it reflects the grid's current contents.
        selectList = mImgAdapter!!.list as ArrayList<LocalMedia>
        // The walk works by index. When mIndex passes the last item, or the list is empty, the
        // else branch builds the material list and submits.
        if (selectList.isNotEmpty() && mIndex <= selectList.size - 1) {
            val localMedia = selectList[mIndex]
            // 已上传过的跳过
            if (!localMedia.imageId.isNullOrEmpty()) {
                // Items that already hold an imageId only move mIndex forward and recurse. The
                // other branches pass the item at the current index on without advancing it.
                mIndex++
                isImageOrVideo()
                return
            }
            //非视频
            if (!PictureMimeType.isHasVideo(localMedia.mimeType)) {
                uploadImage()
                //视频，先进行压缩，再进行上传
            } else {
                val compressPath =
                    Environment.getExternalStorageDirectory().toString() + "/" + System.currentTimeMillis() + ".mp4"
                compressVodie(selectList[mIndex], compressPath)
            }

        } else {
            //获取上传图片成功的list
            val materialBeans = ArrayList<PointDetailBean.InfoBeanX.MaterialBean>()
            for (localMedia in selectList) {
                // Items still without an imageId are left out of the submitted materials.
                if (localMedia.imageId.isNullOrEmpty()) continue
                val bean = PointDetailBean.InfoBeanX.MaterialBean()
                bean.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
                bean.image.id = localMedia.imageId
                bean.image.full = localMedia.full
                bean.image.thumb = localMedia.thumb
                if (!PictureMimeType.isHasVideo(localMedia.mimeType)) {
                    // Type 2 marks an image and 1 a video. A video entry carries both an image and
                    // a video record.
                    bean.type = 2
                } else {
                    bean.type = 1
                    bean.video = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()
                    bean.video.id = localMedia.videoId
                    bean.video.url = localMedia.videoUrl
                }
                materialBeans.add(bean)
            }
            // Materials already in materialList go after the newly uploaded ones.
            materialBeans.addAll(materialList)
            // When nothing was collected, the existing material on the bean is kept rather than
            // replaced with an empty list.
            if (materialBeans.isNotEmpty()) {
                mDayAndSpeDetailBean!!.info.material = materialBeans
            }
            subData()
        }
    }

    //清除总数据
    private fun clearData() {
        findViewById<EditText>(R.id.et_km).setText("")
        findViewById<EditText>(R.id.et_start_km).setText("")
        findViewById<EditText>(R.id.et_start_m).setText("")
        findViewById<EditText>(R.id.et_start_m).tag = ""
        findViewById<EditText>(R.id.et_end_km).setText("")
        findViewById<EditText>(R.id.et_end_m).setText("")
        findViewById<EditText>(R.id.et_end_m).tag = ""
        findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.ic_ds_start)
        findViewById<ImageView>(R.id.iv_end).setImageResource(R.mipmap.ic_ds_end)
        mMap!!.clear()
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.myLocationType(1)//定位一次，且将视角移动到地图中心点
        mMap!!.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mMap!!.isMyLocationEnabled = true  // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
        val cameraUpdate = CameraUpdateFactory.zoomTo(15f)
        mMap!!.moveCamera(cameraUpdate)

        findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).selectedLables.clear()
        findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).removeAllViews()
        findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).setLables(lbs,true,false)
        mImgAdapter!!.list.clear()
        mImgAdapter!!.notifyDataSetChanged()
        findViewById<LineBreakLayout>(R.id.ll_label).removeAllViews()
        findViewById<EditText>(R.id.et_govern).setText("")
    }
}
