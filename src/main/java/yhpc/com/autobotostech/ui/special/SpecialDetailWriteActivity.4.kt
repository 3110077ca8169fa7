package yhpc.com.autobotostech.ui.special

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.bradevik.hotelectric.common.utils.SPUtil
import com.luck.picture.lib.entity.LocalMedia
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter

class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent, View.OnLayoutChangeListener {
    private var mParentId: Long = 0  // 父ID
    private var mId: Long = 0
    private var mImgAdapter: GridImageAdapter? = null  // 图片adpater
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private var selectList: ArrayList<LocalMedia> = ArrayList<LocalMedia>()
    private var materialList: ArrayList<PointDetailBean.InfoBeanX.MaterialBean> = ArrayList()
    private var mPropertyList: ArrayList<PointDetailBean.InfoBeanX.PropertyBean> = ArrayList()

    /**
     * Copies the form values and the selected media into the detail bean, saves it and closes the screen.
     */
    private fun setData() {
        mDayAndSpeDetailBean!!.parentId = mParentId
        // The date is day-only in the device's default time zone, a 10-character string such as
        // "yyyy-MM-dd"; the time of day is not kept.
        val myFormat = SimpleDateFormat("yyyy-MM-dd")
        val inputDateStr = myFormat.format(Date())
        mDayAndSpeDetailBean!!.updateAt = inputDateStr
        if (!(findViewById<EditText>(R.id.et_km).text.isNullOrEmpty())) {
            // Unlike the stake marks, the speed limit is stored untrimmed, and its check does not
            // trim, so whitespace-only input is kept as is.
            mDayAndSpeDetailBean!!.info.speedLimit = findViewById<EditText>(R.id.et_km).text.toString()
        } else {
            mDayAndSpeDetailBean!!.info.speedLimit = ""
        }
        if (findViewById<EditText>(R.id.et_start_km).text.toString().trim().isNotEmpty()) {
            mDayAndSpeDetailBean!!.info.startStakeMark = findViewById<EditText>(R.id.et_start_km).text.toString().trim()
        } else {
            mDayAndSpeDetailBean!!.info.startStakeMark = ""
        }
        // the stake mark additions are read from the view tag, not from the shown text
        if (findViewById<EditText>(R.id.et_start_m).text.toString().trim().isNotEmpty()) {
            // The visible text only decides whether the tag is read; a null tag would be saved as
            // the string "null".
            mDayAndSpeDetailBean!!.info.startStakeMarkAdd = findViewById<EditText>(R.id.et_start_m).tag.toString().trim()
        } else {
            mDayAndSpeDetailBean!!.info.startStakeMarkAdd = ""
        }
        if (findViewById<EditText>(R.id.et_end_km).text.toString().trim().isNotEmpty()) {
            mDayAndSpeDetailBean!!.info.endStakeMark = findViewById<EditText>(R.id.et_end_km).text.toString().trim()
        } else {
            mDayAndSpeDetailBean!!.info.endStakeMark = ""
        }
        if (findViewById<EditText>(R.id.et_end_m).text.toString().trim().isNotEmpty()) {
            mDayAndSpeDetailBean!!.info.endStakeMarkAdd = findViewById<EditText>(R.id.et_end_m).tag.toString().trim()
        } else {
            mDayAndSpeDetailBean!!.info.endStakeMarkAdd = ""
        }


        if (!(findViewById<EditText>(R.id.et_govern).text.isNullOrEmpty())) {
            mDayAndSpeDetailBean!!.info.suggestions = findViewById<EditText>(R.id.et_govern).text.toString().trim()
        } else {
            mDayAndSpeDetailBean!!.info.suggestions = ""
        }
        selectList = mImgAdapter!!.getList() as ArrayList<LocalMedia>
        // Every selected item becomes one material with both an image and a video part, so readers
        // never see a null part.
        if (selectList!!.isNotEmpty()) {
            for (media in selectList!!) {
                val material = PointDetailBean.InfoBeanX.MaterialBean()
                material.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
                material.video = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()
                material.image.compressPath = media.compressPath
                material.image.isCompressed = media.isCompressed
                material.image.cutPath = media.cutPath
                material.image.duration = media.duration
                material.image.height = media.height
                material.image.isChecked = media.isChecked
                material.image.isCut = media.isCut
                material.image.mimeType = media.mimeType
                material.image.num = media.num
                material.image.path = media.path
                material.image.pictureType = media.pictureType
                material.image.position = media.position
                material.image.width = media.width
                material.image.id = media.imageId
                material.image.full = media.full
                material.image.thumb = media.thumb
                material.video.id = media.videoId
                material.video.url = media.videoUrl
                material.video.realPath = media.realPath
                materialList.add(material)
            }
        }
        // materialList is not cleared here, so a second call in the same screen appends the same
        // media again.
        mDayAndSpeDetailBean!!.info.material = materialList


        // Both property lists are emptied or created before refilling, so re-saving the same bean
        // does not duplicate entries and a null list never reaches the add calls.
        if (mDayAndSpeDetailBean!!.info.otherProperty.isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.otherProperty = ArrayList()
        } else {
            mDayAndSpeDetailBean!!.info.otherProperty.clear()
        }
        if (mDayAndSpeDetailBean!!.info.property.isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.property = ArrayList()
        } else {
            mDayAndSpeDetailBean!!.info.property.clear()
        }
        // properties without an id are user-added and go to otherProperty
        mPropertyList.forEach {
            if (it.id == 0) {
                val propertyBean = PointDetailBean.InfoBeanX.OtherPropertyBean()
                propertyBean.name = it.name
                propertyBean.material = it.material
                mDayAndSpeDetailBean!!.info.otherProperty.add(propertyBean)
            } else {
                mDayAndSpeDetailBean!!.info.property.add(it)
            }
        }
        // The bean is stored before "spe" is posted, so listeners that reload from the store see
        // this save.
        getMDayAndSpeDetailDaoHelper().insertDayAndSpeDetail(mDayAndSpeDetailBean!!)
        RxBus.getInstants().post("spe")
        // mId is kept under "sp_id" so it survives this screen being finished.
        SPUtil.saveValue("sp_id", mId)
        // The result is set before finish() so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
