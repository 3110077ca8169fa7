package yhpc.com.autobotostech.ui.special

import android.util.Log
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.RequestBody
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDataBean
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.Material
import yhpc.com.autobotostech.common.bean.OtherProperty
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.bean.Property
import yhpc.com.autobotostech.http.IBaseViewModelEvent

// Gathers the edited fields, converts the lists to JSON and submits the detail data to the server.
class SpecialDetailWriteActivity : BaseActivity(),IBaseViewModelEvent,View.OnLayoutChangeListener {

    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private var mParentId: Long = 0
    private var mPropertyList: ArrayList<PointDetailBean.InfoBeanX.PropertyBean> = arrayListOf()

    private fun subData() {
        // An empty field leaves the stored speed limit unchanged rather than clearing it. The text
        // is sent untrimmed, unlike the suggestions below.
        if (findViewById<EditText>(R.id.et_km).text != null && findViewById<EditText>(R.id.et_km).text.isNotEmpty()) {
            mDayAndSpeDetailBean!!.info.speedLimit = findViewById<EditText>(R.id.et_km).text.toString()
        }
        if (findViewById<EditText>(R.id.et_govern).text != null && findViewById<EditText>(R.id.et_govern).text.isNotEmpty()) {
            mDayAndSpeDetailBean!!.info.suggestions = findViewById<EditText>(R.id.et_govern).text.toString().trim()
        }
        // Both lists are emptied or created before being refilled from mPropertyList, so
        // submitting again does not duplicate entries.
        if (mDayAndSpeDetailBean!!.info.otherProperty.isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.otherProperty = arrayListOf()
        } else {
            mDayAndSpeDetailBean!!.info.otherProperty.clear()
        }
        if (mDayAndSpeDetailBean!!.info.property.isNullOrEmpty()) {
            mDayAndSpeDetailBean!!.info.property = arrayListOf()
        } else {
            mDayAndSpeDetailBean!!.info.property.clear()
        }
        // Properties without an id are custom ones and go to otherProperty
        mPropertyList.forEach {
            // Only the name and material of a custom property are kept. Its info entries are not
            // carried into otherProperty.
            if (it.id == 0) {
                val otherProperty =
                    PointDetailBean.InfoBeanX.OtherPropertyBean()
                otherProperty.name = it.name
                otherProperty.material = it.material
                mDayAndSpeDetailBean!!.info.otherProperty.add(otherProperty)
            } else {
                mDayAndSpeDetailBean!!.info.property.add(it)
            }
        }
        val sX = mDayAndSpeDetailBean!!.info.startCoordinateY
        val sY = mDayAndSpeDetailBean!!.info.startCoordinateX
        val ex = mDayAndSpeDetailBean!!.info.endCoordinateY
        val ey = mDayAndSpeDetailBean!!.info.endCoordinateX
        val skm = mDayAndSpeDetailBean!!.info.startStakeMark.toString()
        val sm = mDayAndSpeDetailBean!!.info.startStakeMarkAdd.toString()
        val ekm = mDayAndSpeDetailBean!!.info.endStakeMark.toString()
        val em = mDayAndSpeDetailBean!!.info.endStakeMarkAdd.toString()
        val sl = mDayAndSpeDetailBean!!.info.speedLimit
        val sg = mDayAndSpeDetailBean!!.info.suggestions
        val sqId = mDayAndSpeDetailBean!!.info.securityRiskHighway.id
        // Throws if the highway record has no id.
        val dData = DayAndSpeDataBean(
            sX, sY, ex, ey, sl, sg, skm, sm, ekm, em, sqId!!, mParentId
        )
        // The arrays start empty, so material, property and otherProperty are always sent, as []
        // when nothing is added.
        var pData = JsonParser().parse(Gson().toJson(dData)).asJsonObject
        var mList = JsonParser().parse(Gson().toJson(arrayListOf<Material>())).asJsonArray
        var pList = JsonParser().parse(Gson().toJson(arrayListOf<Property>())).asJsonArray
        var oList =
            JsonParser().parse(Gson().toJson(arrayListOf<OtherProperty>())).asJsonArray
        if (mDayAndSpeDetailBean!!.info.material != null) {
            Log.e("zzw", "info=" + mDayAndSpeDetailBean!!.info.material.size)
            mDayAndSpeDetailBean!!.info.material.forEach {
                var videoId: String? = null
                var imageId: String? = null
                // Type 1 carries both an image and a video id. Other types send only the image id,
                // with the video id left null.
                if (it.type == 1) {
                    imageId = it.image.id
                    videoId = it.video.id
                } else {
                    imageId = it.image.id
                    Log.e("zzw", "it.image.id=" + it.image.id)
                }
                mList.add(
                    JsonParser().parse(
                        Gson().toJson(
                            Material(
                                imageId, it.type, videoId
                            )
                        )
                    ).asJsonObject
                )
            }
        }
        if (mDayAndSpeDetailBean!!.info.property != null) {
            mDayAndSpeDetailBean!!.info.property.forEach {
                val id = it.id
                val l = arrayListOf<Material>()
                it.material.forEach {
                    var videoId: String? = null
                    var imageId: String? = null
                    if (it.type == 1) {
                        imageId = it.image.id
                        videoId = it.video.id
                    } else {
                        imageId = it.image.id
                    }
                    val m =
                        Material(imageId, it.type, videoId)
                    l.add(m)
                }
                // A null id is not equal to 0, so such a property lands in this list and throws
                // here.
                val p = Property(id!!, l)
                val pJson =
                    JsonParser().parse(Gson().toJson(p)).asJsonObject
                // Each info entry becomes a top-level field of the property object, named by its
                // key. Input entries send their typed value and others send the chosen option's
                // value. A repeated key keeps the last value.
                it.info.forEach {
                    if (it.type == "input") {// 输入
                        pJson.addProperty(it.key, it.value)
                    } else {
                        pJson.addProperty(it.key, it.option.value)
                    }
                }
                pList.add(pJson)
            }
        }
        if (mDayAndSpeDetailBean!!.info.otherProperty != null) {
            mDayAndSpeDetailBean!!.info.otherProperty.forEach {
                val l = arrayListOf<Material>()
                it.material.forEach {
                    var videoId: String? = null
                    var imageId: String? = null
                    if (it.type == 1) {
                        imageId = it.image.id
                        videoId = it.video.id
                    } else {
                        imageId = it.image.id
                    }
                    val m =
                        Material(imageId, it.type, videoId)
                    l.add(m)
                }
                val o = OtherProperty(l, it.name)
                val oJson =
                    JsonParser().parse(Gson().toJson(o)).asJsonObject
                oList.add(oJson)
            }
        }
        // These replace any same-named fields already serialized from dData.
        pData.add("material", mList)
        pData.add("property", pList)
        pData.add("otherProperty", oList)
        Log.e("zzw", pData.toString())
        // A record that is already on the server is resubmitted under its own id. Otherwise it is
        // sent as new data.
        if (mDayAndSpeDetailBean!!.isServer) {
            getMDSViewModel().subAgainDSData(mDayAndSpeDetailBean!!.id!!,
                    RequestBody.create(MediaType.parse("application/json"), pData.toString()),
                    getLoadDialog()!!)
        } else {
            getMDSViewModel().subDSData(2,
                RequestBody.create(MediaType.parse("application/json"), pData.toString())
                , getLoadDialog()!!)
        }
    }
}
