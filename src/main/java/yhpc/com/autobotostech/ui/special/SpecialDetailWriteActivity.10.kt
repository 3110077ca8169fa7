package yhpc.com.autobotostech.ui.special

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.bradevik.hotelectric.common.utils.SPUtil
import com.luck.picture.lib.entity.LocalMedia
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.viewmodel.BaseViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent, View.OnLayoutChangeListener {

    private val materialList: ArrayList<PointDetailBean.InfoBeanX.MaterialBean> = arrayListOf()
    private val selectList: ArrayList<LocalMedia> = arrayListOf()
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private var mIndex = 0

    override fun initViewModel(): BaseViewModel? {
        mDSViewModel.dsDetailLiveData.observe(this, Observer {
            // Swap X and Y of the start and end coordinates
            if (!it.info.startCoordinateX.isNullOrEmpty()) {
                // Only X is checked, so a non-empty X is swapped even when Y is empty or null.
                val temp = it.info.startCoordinateX
                it.info.startCoordinateX = it.info.startCoordinateY
                it.info.startCoordinateY = temp
            }
            if (!it.info.endCoordinateX.isNullOrEmpty()) {
                val temp = it.info.endCoordinateX
                it.info.endCoordinateX = it.info.endCoordinateY
                it.info.endCoordinateY = temp
            }
            mDayAndSpeDetailBean = it
            // The bean id is taken from info.id, converted to Long.
            mDayAndSpeDetailBean!!.id = mDayAndSpeDetailBean!!.info.id.toLong()
            mDayAndSpeDetailBean!!.isLocal = true
            mDayAndSpeDetailBean!!.isServer = true
            mDayAndSpeDetailBean!!.userName = SPUtil.getString("userName", "")
            // The date has day precision only, with no time part.
            val myFormat = SimpleDateFormat("yyyy-MM-dd")
            val myDate = myFormat.format(Date())
            mDayAndSpeDetailBean!!.updateAt = myDate
            mDayAndSpeDetailBean!!.type = 2
            fullData()
        })
        mDSViewModel.imageLiveData.observe(this, Observer {
            val endTime = System.currentTimeMillis()
            Log.e("zzw", "用时 = ${endTime - start}")
            Log.e("zzw", "照片上传成功")
            val m = PointDetailBean.InfoBeanX.MaterialBean()
            m.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
            // Image results are stored with type 2 and video results with type 1, and both copy
            // the same local media fields.
            m.type = 2
            m.image.id = it.id
            Log.e("zzw", "image.id=${it.id}")
            m.image.full = it.fullUrl
            m.image.thumb = it.thumbUrl
            // selectList[mIndex] must be the item this upload result belongs to, so results have
            // to arrive in selectList order. mIndex must stay below selectList.size, or this line
            // throws.
            m.image.compressPath = selectList[mIndex].compressPath
            m.image.compressed = selectList[mIndex].isCompressed
            m.image.cutPath = selectList[mIndex].cutPath
            m.image.duration = selectList[mIndex].duration
            m.image.height = selectList[mIndex].height
            m.image.checked = selectList[mIndex].isChecked
            m.image.cut = selectList[mIndex].isCut
            m.image.mimeType = selectList[mIndex].mimeType
            m.image.num = selectList[mIndex].num
            m.image.path = selectList[mIndex].path
            m.image.pictureType = selectList[mIndex].pictureType
            m.image.position = selectList[mIndex].position
            m.image.width = selectList[mIndex].width
            materialList.add(m)
            Log.e("materialList", "materialList=${materialList.size}")
            // Advance only after the material is added, so the next result reads the next selected
            // item.
            mIndex += 1
            isImageOrVideo()
        })

        mDSViewModel.mediaLiveData.observe(this, Observer {
            Log.e("zzw", "视频上传成功")
            val m = PointDetailBean.InfoBeanX.MaterialBean()
            m.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
            m.video = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()
            m.type = 1
            m.image.id = it.image!!.id
            m.image.full = it.image!!.fullUrl
            m.image.thumb = it.image!!.thumbUrl
            m.image.compressPath = selectList[mIndex].compressPath
            m.image.compressed = selectList[mIndex].isCompressed
            m.image.cutPath = selectList[mIndex].cutPath
            m.image.duration = selectList[mIndex].duration
            m.image.height = selectList[mIndex].height
            m.image.checked = selectList[mIndex].isChecked
            m.image.cut = selectList[mIndex].isCut
            m.image.mimeType = selectList[mIndex].mimeType
            m.image.num = selectList[mIndex].num
            m.image.path = selectList[mIndex].path
            m.image.pictureType = selectList[mIndex].pictureType
            m.image.position = selectList[mIndex].position
            m.image.width = selectList[mIndex].width
            m.video.id = it.video!!.id
            m.video.url = it.video!!.fullUrl
            // Remove the compressed local copy once the video is uploaded
            val file = File(selectList[mIndex].compressPath)
            // The delete result is ignored, so a failed delete does not stop the material from
            // being added.
            if (file.exists()) {
                file.delete()
            }
            materialList.add(m)
            mIndex += 1
            isImageOrVideo()
        })

        mDSViewModel.subDSDataLiveData.observe(this@SpecialDetailWriteActivity, Observer {
            // The loading indicator is dismissed before the result is checked, so it closes on
            // failure too.
            dismissLoading()
            val dsList = it.errorData
            // An empty errorData means every record was accepted: the local copy is deleted, "spe"
            // is posted and the screen closes. Otherwise the local record is kept and only a toast
            // is shown. A null errorData throws here.
            if (dsList!!.isEmpty()) {
                mDayAndSpeDetailDaoHelper.deleteDayAndSpeDetail(mDayAndSpeDetailBean!!)
                RxBus.getInstants().post("spe")
                finish()
            } else {
                ToastHolder.showToast(this@SpecialDetailWriteActivity, "提交失败")
            }
        })
        return mDSViewModel
    }


}
