package yhpc.com.autobotostech.ui.special

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.luck.picture.lib.entity.LocalMedia
import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.ZeroAddUtil
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.widget.LineBreakLayout

class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent,
    View.OnLayoutChangeListener {
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private var mImgAdapter: GridImageAdapter? = null //图片

    private var selectList: ArrayList<LocalMedia>? = ArrayList<LocalMedia>()

    private var labels = ArrayList<String>()

    private var mPropertyList = ArrayList<PointDetailBean.InfoBeanX.PropertyBean>()

    // Fills the screen's fields from the loaded detail bean: road name, speed limit, materials,
    // coordinates, stake marks, property labels and suggestions.
    private fun fullData() {
        //路名
        if (mDayAndSpeDetailBean!!.info.securityRiskHighway.numberPrefix.isNullOrEmpty() || mDayAndSpeDetailBean!!.info.securityRiskHighway.numberPrefix == "N") {
            // A missing or empty prefix, or the prefix "N", shows only the road name; otherwise
            // name, prefix and number are joined with no separator, so name "G", prefix "X" and
            // number "12" give "GX12".
            findViewById<EditText>(R.id.et_road).setText(mDayAndSpeDetailBean!!.info.securityRiskHighway.name)
        } else {
            findViewById<EditText>(R.id.et_road).setText(
                mDayAndSpeDetailBean!!.info.securityRiskHighway.name + mDayAndSpeDetailBean!!.info.securityRiskHighway.numberPrefix + mDayAndSpeDetailBean!!.info.securityRiskHighway.numberAssign
            )
        }
        //公里数
        if (!mDayAndSpeDetailBean!!.info.speedLimit.isNullOrEmpty()) {
            // Left untouched when the speed limit is null or empty, so the field keeps its
            // previous text.
            findViewById<EditText>(R.id.et_km).setText(mDayAndSpeDetailBean!!.info.speedLimit.toString())
        }
        //设施图片
        if (!mDayAndSpeDetailBean!!.info.material.isNullOrEmpty() && mDayAndSpeDetailBean!!.info.material.size > 0) {
            for (it in mDayAndSpeDetailBean!!.info.material) {
                var m = LocalMedia()
                // An entry with an image id is rebuilt from the server fields and hostUrl; an
                // entry without one is copied field by field from its stored image.
                if (!it.image.id.isNullOrEmpty()) {
                    m.imageId = it.image.id
                    m.full = it.image.full
                    m.thumb = it.image.thumb
                    m.setCompressPath(null)
                    m.setCompressed(false)
                    m.setCutPath(null)
                    m.setDuration(0)
                    m.setHeight(55)
                    m.setChecked(false)
                    m.setCut(false)
                    // Placeholder only; both branches below overwrite the MIME type.
                    m.setMimeType("0")
                    m.setNum(0)
                    // The entry is treated as a video only when it has a video with a non-empty
                    // id; otherwise it is shown as a JPEG image from its thumbnail.
                    if (it.video == null || it.video.id.isNullOrEmpty()) {
                        m.setPath(mDayAndSpeDetailBean!!.hostUrl + it.image.thumb)
                        m.pictureType = "image/jpeg"
                        m.setMimeType("image/jpeg")
                    } else {
                        m.setPath(mDayAndSpeDetailBean!!.hostUrl + it.video.url)
                        m.videoId = it.video.id
                        m.videoUrl = it.video.url
                        m.pictureType = "video/mp4"
                        m.setMimeType("video/mp4")
                    }
                    m.position = 0
                    m.setWidth(55)
                } else {
                    m.setRealPath(it.video.realPath)
                    m.setCompressPath(it.image.compressPath)
                    m.setCompressed(it.image.isCompressed())
                    m.setCutPath(it.image.cutPath)
                    m.setDuration(it.image.duration)
                    m.setHeight(it.image.height)
                    m.setChecked(it.image.isChecked)
                    m.setCut(it.image.isCut)
                    m.setMimeType(it.image.mimeType)
                    m.setNum(it.image.num)
                    m.setPath(it.image.path)
                    m.pictureType = it.image.pictureType
                    m.position = it.image.position
                    m.setWidth(it.image.width)
                }
                // Items are appended to what selectList already holds, so calling this twice lists
                // each item twice.
                selectList!!.add(m)
            }
            // The adapter gets the list first and is then told to redraw.
            mImgAdapter!!.setList(selectList)
            mImgAdapter!!.notifyDataSetChanged()
        }
        //起始经纬
        if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.ic_start_right)
        }
        // Only startCoordinateX is checked before adding the start marker.
        if (!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            addMarker(Constants.RESULT_START_COORDINATE_CODE)
        }
        //终止经纬
        if (!mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_end).setImageResource(R.mipmap.ic_end_right)
        }
        // Only endCoordinateX is checked before adding the end marker.
        if (!mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            addMarker(Constants.RESULT_END_COORDINATE_CODE)
        }
        //桩号
        if (!mDayAndSpeDetailBean!!.info.startStakeMark.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_start_km).setText(mDayAndSpeDetailBean!!.info.startStakeMark)
        }
        if (!mDayAndSpeDetailBean!!.info.startStakeMarkAdd.isNullOrEmpty()) {
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_start_m), false, mDayAndSpeDetailBean!!.info.startStakeMarkAdd)
        }
        if (!mDayAndSpeDetailBean!!.info.endStakeMark.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_end_km).setText(mDayAndSpeDetailBean!!.info.endStakeMark)
        }
        if (!mDayAndSpeDetailBean!!.info.endStakeMarkAdd.isNullOrEmpty()) {
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_end_m), false, mDayAndSpeDetailBean!!.info.endStakeMarkAdd)
        }
        //设施类型
        if (!mDayAndSpeDetailBean!!.info.property.isNullOrEmpty()) {
            for (it in mDayAndSpeDetailBean!!.info.property) {
                labels.add(it.name)
                mPropertyList.add(it)
            }
        }
        //其他设施类型
        if (!mDayAndSpeDetailBean!!.info.otherProperty.isNullOrEmpty()) {
            // Other properties become PropertyBeans holding only name and material, so labels and
            // mPropertyList stay in the same order, one entry each.
            for (it in mDayAndSpeDetailBean!!.info.otherProperty) {
                labels.add(it.name)
                val p = PointDetailBean.InfoBeanX.PropertyBean()
                p.setName(it.name)
                p.setMaterial(it.material)
                mPropertyList.add(p)
            }
        }
        // Runs even when both lists are empty, so the label view always receives the current
        // labels.
        findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels, false)
        //治理方案建议
        if (!mDayAndSpeDetailBean!!.info.suggestions.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_govern).setText(mDayAndSpeDetailBean!!.info.suggestions)
        }
    }
}
