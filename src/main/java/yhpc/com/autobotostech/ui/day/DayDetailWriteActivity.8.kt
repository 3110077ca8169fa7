package yhpc.com.autobotostech.ui.day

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
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.widget.LineBreakCheckedLayout
import yhpc.com.autobotostech.ui.widget.LineBreakLayout

class DayDetailWriteActivity : BaseActivity(), View.OnLayoutChangeListener {
    private var mPropertyList: ArrayList<PointDetailBean.InfoBeanX.PropertyBean> = ArrayList()
    private var mImgAdapter: GridImageAdapter?=null
    private var selectList: ArrayList<LocalMedia> = ArrayList()
    private var labels: ArrayList<String> = ArrayList()
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null

    // Fills the form fields and lists from the loaded day detail data.
    private fun fullData() {
        // Precondition: mDayAndSpeDetailBean must be loaded before this runs, or the !! throws a
        // NullPointerException.
        var securityRiskHighway = mDayAndSpeDetailBean!!.info.securityRiskHighway
        // With no prefix, or the prefix "N", only the name is shown. Otherwise name, prefix and
        // number are joined with no separator, so name "G", prefix "X" and number "12" show as
        // "GX12".
        if(securityRiskHighway.numberPrefix.isNullOrEmpty()||securityRiskHighway.numberPrefix=="N"){
            findViewById<EditText>(R.id.et_road).setText(securityRiskHighway.name)
        }else{
            findViewById<EditText>(R.id.et_road).setText("${securityRiskHighway.name}${securityRiskHighway.numberPrefix}${securityRiskHighway.numberAssign}")
        }
        if (!mDayAndSpeDetailBean!!.info.tags.isNullOrEmpty()) {
            if(mDayAndSpeDetailBean!!.info.tags!!.size>0) {
                mDayAndSpeDetailBean!!.info.tags!!.forEach {
                    // toInt().toString() turns a tag like "03" into "3". A tag that is not an
                    // integer throws NumberFormatException.
                    findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).selectedLables.add(it.toInt().toString())
                }
            }
        }
        // The selections have to be added before setLables, so they are in place when the labels
        // are built.
        findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).setLables(lbs, true, false)
        if(!mDayAndSpeDetailBean!!.info.speedLimit.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_km).setText(mDayAndSpeDetailBean!!.info.speedLimit.toString())
        }
        /**
         * 资料
         */
        if (!mDayAndSpeDetailBean!!.info.material.isNullOrEmpty()) {
            if(mDayAndSpeDetailBean!!.info.material!!.size>0) {
                mDayAndSpeDetailBean!!.info.material!!.forEach {
                    var media:LocalMedia  = LocalMedia()
                    // An empty image id marks local media, whose fields are copied as they are. A
                    // present id marks server media, built in the else branch.
                    if (it.image.id.isNullOrEmpty()) {
                        media.realPath = it.video.realPath
                        media.compressPath = it.image.compressPath
                        media.isCompressed = it.image.isCompressed
                        media.cutPath = it.image.cutPath
                        media.duration = it.image.duration
                        media.height = it.image.height
                        media.isChecked = it.image.isChecked
                        media.isCut = it.image.isCut
                        media.mimeType = it.image.mimeType
                        media.num = it.image.num
                        media.path = it.image.path
                        media.pictureType = it.image.pictureType
                        media.position = it.image.position
                        media.width = it.image.width
                    } else {
                        // Server media gets fixed placeholder values, such as a 55 by 55 size. The
                        // path is hostUrl followed by the relative url.
                        media.imageId = it.image.id
                        media.full = it.image.full
                        media.thumb = it.image.thumb
                        media.compressPath = null
                        media.isCompressed = false
                        media.cutPath = null
                        media.duration = 0L
                        media.height = 55
                        media.isChecked = false
                        media.isCut = false
                        // This placeholder is always overwritten below, by either the video or the
                        // image type.
                        media.mimeType = 0.toString()
                        media.num = 0
                        // A video with an id takes precedence. Its url becomes the path, and the
                        // image thumb is used only when there is no video.
                        if (it.video != null && !it.video.id.isNullOrEmpty()) {
                            media.path = "${mDayAndSpeDetailBean!!.hostUrl}${it.video.url}"
                            media.videoId = it.video.id
                            media.videoUrl = it.video.url
                            media.pictureType = "video/mp4"
                            media.mimeType = "video/mp4"
                        } else {
                            media.path = "${mDayAndSpeDetailBean!!.hostUrl}${it.image.thumb}"
                            media.pictureType = "image/jpeg"
                            media.mimeType = "image/jpeg"
                        }
                        media.position = 0
                        media.width = 55
                    }
                    // selectList is appended to and never cleared, so calling this twice shows
                    // every item twice.
                    selectList.add(media)
                }
                mImgAdapter!!.setList(selectList)
                mImgAdapter!!.notifyDataSetChanged()
            }
        }
        // Only the X coordinate decides whether the start marker is shown. Y is not checked.
        if(!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.ic_start_right)
        }
        if(!mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            addMarker(Constants.RESULT_START_COORDINATE_CODE)
        }
        if(!mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_end).setImageResource(R.mipmap.ic_end_right)
        }
        if(!mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            addMarker(Constants.RESULT_END_COORDINATE_CODE)
        }
        if(!mDayAndSpeDetailBean!!.info.startStakeMark.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_start_km).setText(mDayAndSpeDetailBean!!.info.startStakeMark)
        }
        if(!mDayAndSpeDetailBean!!.info.startStakeMarkAdd.isNullOrEmpty()) {
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_start_m),false,mDayAndSpeDetailBean!!.info.startStakeMarkAdd!!)
        }
        if(!mDayAndSpeDetailBean!!.info.endStakeMark.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_end_km).setText(mDayAndSpeDetailBean!!.info.endStakeMark)
        }
        if(!mDayAndSpeDetailBean!!.info.endStakeMarkAdd.isNullOrEmpty()) {
            ZeroAddUtil.addZero(findViewById<EditText>(R.id.et_end_m),false,mDayAndSpeDetailBean!!.info.endStakeMarkAdd!!)

        }
        // labels and mPropertyList stay index-aligned. Entries from property come first, then
        // those from otherProperty.
        if (!mDayAndSpeDetailBean!!.info.property.isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.property!!.forEach {
                labels.add(it.name)
                mPropertyList.add(it)
            }
        }
        if (!mDayAndSpeDetailBean!!.info.otherProperty.isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.otherProperty!!.forEach {
                labels.add(it.name)
                // An otherProperty entry keeps only its name and material when it is turned into a
                // PropertyBean.
                var propertyBean: PointDetailBean.InfoBeanX.PropertyBean = PointDetailBean.InfoBeanX.PropertyBean()
                propertyBean.setName(it.name)
                propertyBean.setMaterial(it.material)
                mPropertyList.add(propertyBean)
            }
        }
        //调用setLables方法并将一个集合传递进去
        findViewById<LineBreakLayout>(R.id.ll_label).setLables(labels, false)

        if(!mDayAndSpeDetailBean!!.info.suggestions.isNullOrEmpty()){
            findViewById<EditText>(R.id.et_govern).setText(mDayAndSpeDetailBean!!.info.suggestions)
        }
    }
}
