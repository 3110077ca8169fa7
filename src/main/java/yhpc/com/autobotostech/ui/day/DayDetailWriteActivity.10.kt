package yhpc.com.autobotostech.ui.day

import android.view.View
import androidx.lifecycle.Observer
import com.bradevik.hotelectric.common.utils.SPUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class DayDetailWriteActivity : BaseActivity(),View.OnLayoutChangeListener{

    private var materialList = ArrayList<PointDetailBean.InfoBeanX.MaterialBean>()

    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null

    private var mIndex = 0

    override fun initViewModel(): BaseViewModel? {
        // Server detail is normalized before display: coordinate X and Y are swapped, and the
        // record is tagged local and server with the current user and today's date.
        getMDSViewModel().dsDetailLiveData.observe(this, Observer {
            // 交换起点和终点坐标的 X、Y 值
            if (!it.info.startCoordinateX.isNullOrEmpty()){
                val s = it.info.startCoordinateX
                it.info.startCoordinateX = it.info.startCoordinateY
                it.info.startCoordinateY = s
            }
            if (!it.info.endCoordinateX.isNullOrEmpty()){
                val s = it.info.endCoordinateX
                it.info.endCoordinateX = it.info.endCoordinateY
                it.info.endCoordinateY = s
            }
            mDayAndSpeDetailBean = it
            mDayAndSpeDetailBean?.id = it.info.id.toLong()
            mDayAndSpeDetailBean?.isLocal = true
            mDayAndSpeDetailBean?.isServer = true
            mDayAndSpeDetailBean?.userName = SPUtil.getString("userName","")
            // updateAt keeps only year-month-day, with no time part.
            val myFormat = SimpleDateFormat("yyyy-MM-dd")
            val myDate = myFormat.format(Date())
            mDayAndSpeDetailBean?.updateAt = myDate
            mDayAndSpeDetailBean?.type = 1
            fullData()
        })
        /*图片*/
        getMDSViewModel().imageLiveData.observe(this, Observer {
            // Each upload result is paired with the selection entry at mIndex, so results must
            // arrive in the order the files were selected. The image and video observers share
            // mIndex, and each result advances it by one.
            var materialBean = PointDetailBean.InfoBeanX.MaterialBean()

            var imageBean = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()

            materialBean.image = imageBean

            // type 2 marks an image entry. The video observer uses type 1.
            materialBean.type = 2

            materialBean.image.id = it.id

            materialBean.image.full = it.fullUrl

            materialBean.image.thumb = it.thumbUrl

            materialBean.image.compressPath = getSelectList()[mIndex].compressPath

            materialBean.image.setCompressed(getSelectList()[mIndex].isCompressed)

            materialBean.image.cutPath = getSelectList()[mIndex].cutPath

            materialBean.image.duration = getSelectList()[mIndex].duration

            materialBean.image.height = getSelectList()[mIndex].height

            materialBean.image.setChecked(getSelectList()[mIndex].isChecked)

            materialBean.image.setCut(getSelectList()[mIndex].isCut)

            materialBean.image.mimeType = getSelectList()[mIndex].mimeType

            materialBean.image.num = getSelectList()[mIndex].num

            materialBean.image.path = getSelectList()[mIndex].path

            materialBean.image.pictureType = getSelectList()[mIndex].pictureType

            materialBean.image.position = getSelectList()[mIndex].position

            materialBean.image.width = getSelectList()[mIndex].width

            materialList.add(materialBean)

            mIndex++
            isImageOrVideo()
        })
        /*视频*/
        getMDSViewModel().mediaLiveData.observe(this, Observer {
            // A video result carries both a cover image and the video, so it.image and it.video
            // must both be non-null.
            var materialBean = PointDetailBean.InfoBeanX.MaterialBean()

            var imageBean = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()

            materialBean.image = imageBean

            var videoBean = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()

            materialBean.video = videoBean

            materialBean.type = 1

            materialBean.image.id = it.image!!.id

            materialBean.image.full = it.image!!.fullUrl

            materialBean.image.thumb = it.image!!.thumbUrl

            materialBean.image.compressPath = getSelectList()[mIndex].compressPath

            materialBean.image.setCompressed(getSelectList()[mIndex].isCompressed)

            materialBean.image.cutPath = getSelectList()[mIndex].cutPath

            materialBean.image.duration = getSelectList()[mIndex].duration

            materialBean.image.height = getSelectList()[mIndex].height

            materialBean.image.setChecked(getSelectList()[mIndex].isChecked)

            materialBean.image.setCut(getSelectList()[mIndex].isCut)

            materialBean.image.mimeType = getSelectList()[mIndex].mimeType

            materialBean.image.num = getSelectList()[mIndex].num

            materialBean.image.path = getSelectList()[mIndex].path

            materialBean.image.pictureType = getSelectList()[mIndex].pictureType

            materialBean.image.position = getSelectList()[mIndex].position

            materialBean.image.width = getSelectList()[mIndex].width

            materialBean.video.id = it.video!!.id

            materialBean.video.url = it.video!!.fullUrl

            // LocalMedia视频路径
            val path = getSelectList()[mIndex].compressPath
            //删除视频，不保存在本地
            val file = File(path)
            if (file.exists()){
                file.delete()
            }

            materialList.add(materialBean)
            mIndex++
            isImageOrVideo()
        })
        getMDSViewModel().subDSDataLiveData.observe(this, Observer {
            // An empty errorData means the whole submission succeeded. errorData must not be null.
            if (it.errorData!!.isEmpty()){
                // The local record is removed only on success, so a failed submit leaves it in
                // place.
                getMDayAndSpeDetailDaoHelper().deleteDayAndSpeDetail(mDayAndSpeDetailBean!!)
                //提交成功后通知刷新天巡回数据
                RxBus.getInstants().post("day")
                finish()
            }else{
                ToastHolder.showToast(this,"提交失败")
            }
            // The loading indicator is dismissed on both success and failure.
            dismissLoading()
        })
        return getMDSViewModel()
    }

}
