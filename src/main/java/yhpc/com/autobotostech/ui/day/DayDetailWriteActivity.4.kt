package yhpc.com.autobotostech.ui.day

import android.view.View
import android.widget.EditText
import com.luck.picture.lib.entity.LocalMedia
import java.text.SimpleDateFormat
import java.util.Date
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean.InfoBeanX.MaterialBean
import yhpc.com.autobotostech.common.bean.PointDetailBean.InfoBeanX.MaterialBean.ImageBean
import yhpc.com.autobotostech.common.bean.PointDetailBean.InfoBeanX.MaterialBean.VideoBean
import yhpc.com.autobotostech.common.bean.PointDetailBean.InfoBeanX.OtherPropertyBean
import yhpc.com.autobotostech.common.bean.PointDetailBean.InfoBeanX.PropertyBean
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.widget.LineBreakCheckedLayout

class DayDetailWriteActivity : BaseActivity(), View.OnLayoutChangeListener {

    private var mImgAdapter: GridImageAdapter? = null//选择图片的adapter

    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null//结构数据bean

    var selectList: ArrayList<LocalMedia> = ArrayList()//已选材料

    private var materialList: ArrayList<MaterialBean>? = ArrayList()//材料list

    private var mPropertyList: ArrayList<PropertyBean> = ArrayList()//点位对象list

    // 把填写的内容写入bean并保存到数据库
    private fun setData() {

        // The date is kept to the day, with no time part, in the device's default locale and time
        // zone.
        val temp = SimpleDateFormat("yyyy-MM-dd")
        val word = temp.format(Date())
        // mDayAndSpeDetailBean must be set before setData runs, or every !! here throws.
        mDayAndSpeDetailBean!!.updateAt = word
        val sped = findViewById<EditText>(R.id.et_km)
        // An empty field is stored as "" rather than null, so later reads need no null check.
        if (!sped.getText().isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.setSpeedLimit((findViewById<View>(R.id.et_km) as EditText).getText().toString())
        } else {

            mDayAndSpeDetailBean!!.info.setSpeedLimit("")

        }

        // With no labels chosen, tags become an empty list, never null.
        if (findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).getSelectedLables().size > 0) {
            mDayAndSpeDetailBean!!.info.setTags(findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).getSelectedLables())
        } else {
            mDayAndSpeDetailBean!!.info.setTags(ArrayList())
        }


        // 位置里程
        val startKm = findViewById<EditText>(R.id.et_start_km).text.toString().trim()
        // Stake marks are trimmed before the check, so a blank field counts as empty and saves "".
        if (!startKm.isEmpty()) {
            mDayAndSpeDetailBean!!.info.setStartStakeMark((findViewById<View>(R.id.et_start_km) as EditText).getText().toString().trim())
        } else {
            mDayAndSpeDetailBean!!.info.setStartStakeMark("")

        }

        // 位置里程
        val startM = findViewById<EditText>(R.id.et_start_m).text.toString().trim()
        if (!startM.isEmpty()) {
            mDayAndSpeDetailBean!!.info.setStartStakeMarkAdd(
                (findViewById<View>(R.id.et_start_m) as EditText).getTag().toString().trim()
            )
        } else {
            mDayAndSpeDetailBean!!.info.setStartStakeMarkAdd("")

        }


        // 位置里程
        val endKm = findViewById<EditText>(R.id.et_end_km).getText().toString().trim()
        if (!endKm.isEmpty()) {
            mDayAndSpeDetailBean!!.info.setEndStakeMark((findViewById<View>(R.id.et_end_km) as EditText).getText().toString().trim())
        } else {
            mDayAndSpeDetailBean!!.info.setEndStakeMark("")

        }

        // 位置里程
        val endM = findViewById<EditText>(R.id.et_end_m).getText().toString().trim()
        if (!endM.isEmpty()) {
            mDayAndSpeDetailBean!!.info.setEndStakeMarkAdd(
                (findViewById<View>(R.id.et_end_m) as EditText).getTag().toString().trim()
            )
        } else {
            mDayAndSpeDetailBean!!.info.setEndStakeMarkAdd("")

        }
        val govern = findViewById<EditText>(R.id.et_govern)
        // This check uses the untrimmed text, so whitespace-only input passes it and is saved as
        // "".
        if (!govern.getText().isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.setSuggestions((findViewById<View>(R.id.et_govern) as EditText).getText().toString().trim())
        } else {
            mDayAndSpeDetailBean!!.info.setSuggestions("")
        }

        // This cast throws ClassCastException if the adapter's list is not an ArrayList.
        selectList = mImgAdapter!!.getList() as ArrayList<LocalMedia>
        if (!selectList.isEmpty()) {
            // Every selected item gets both an image and a video sub-bean, so neither is null
            // whatever the media type.
            for (localMedia: LocalMedia in selectList) {
                val bean: MaterialBean = MaterialBean()
                bean.image = ImageBean()
                bean.video = VideoBean()
                bean.image.compressPath = localMedia.getCompressPath()
                bean.image.setCompressed(localMedia.isCompressed())
                bean.image.cutPath = localMedia.getCutPath()
                bean.image.duration = localMedia.getDuration()
                bean.image.height = localMedia.getHeight()
                bean.image.setChecked(localMedia.isChecked())
                bean.image.setCut(localMedia.isCut())
                bean.image.mimeType = localMedia.getMimeType()
                bean.image.num = localMedia.getNum()
                bean.image.path = localMedia.getPath()
                bean.image.pictureType = localMedia.pictureType
                bean.image.position = localMedia.position
                bean.image.width = localMedia.getWidth()
                bean.image.id = localMedia.imageId
                bean.image.full = localMedia.full
                bean.image.thumb = localMedia.thumb
                bean.video.id = localMedia.videoId
                bean.video.url = localMedia.videoUrl
                bean.video.realPath = localMedia.getRealPath()
                materialList!!.add(bean)
            }
        }


        mDayAndSpeDetailBean!!.info.setMaterial(materialList)


        // Both property lists are emptied before refilling: a new list if null or empty, otherwise
        // cleared in place. The saved bean then holds only what mPropertyList has now.
        if (mDayAndSpeDetailBean!!.info.getOtherProperty() == null || mDayAndSpeDetailBean!!.info.getOtherProperty()
                .isEmpty()
        ) {
            mDayAndSpeDetailBean!!.info.setOtherProperty(ArrayList())
        } else {
            mDayAndSpeDetailBean!!.info.getOtherProperty().clear()
        }
        if (mDayAndSpeDetailBean!!.info.getProperty() == null || mDayAndSpeDetailBean!!.info.getProperty()
                .isEmpty()
        ) {
            mDayAndSpeDetailBean!!.info.setProperty(ArrayList())
        } else {
            mDayAndSpeDetailBean!!.info.getProperty().clear()
        }
        //mPropertyList集合有的  数据库没有的插到数据库
        for (propertyBean: PropertyBean in mPropertyList) {
            // An id of 0 marks a property with no database row yet. It is saved to otherProperty
            // as name and material only; properties with an id are stored whole in property.
            if (propertyBean.getId() == 0) {
                val bean: OtherPropertyBean = OtherPropertyBean()
                bean.name = propertyBean.getName()
                bean.material = propertyBean.getMaterial()
                mDayAndSpeDetailBean!!.info.getOtherProperty().add(bean)
            } else {
                mDayAndSpeDetailBean!!.info.getProperty().add(propertyBean)
            }
        }

        // The bean is written first, then "day" is posted on RxBus, so subscribers read the saved
        // data before this screen closes with RESULT_OK.
        mDayAndSpeDetailDaoHelper.insertDayAndSpeDetail(mDayAndSpeDetailBean!!)
        RxBus.getInstants().post("day")
        setResult(RESULT_OK)
        finish()
    }
}
