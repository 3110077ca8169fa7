package yhpc.com.autobotostech.ui.day

import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.RequestBody
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.DayDataBean
import yhpc.com.autobotostech.common.bean.Material
import yhpc.com.autobotostech.common.bean.OtherProperty
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.bean.Property
import yhpc.com.autobotostech.ui.widget.LineBreakCheckedLayout

class DayDetailWriteActivity : BaseActivity() , View.OnLayoutChangeListener {

    private var mDayAndSpeDetailBean : DayAndSpeDetailBean? = null
    private var mPropertyList = ArrayList<PointDetailBean.InfoBeanX.PropertyBean>()


/**********************************提交点数据************************************/
    private fun subData() {

    
        // An empty field leaves the stored speed limit unchanged rather than clearing it. Tags and
        // suggestions below follow the same rule.
        if (!findViewById<EditText>(R.id.et_km).text.isNullOrEmpty()){
            mDayAndSpeDetailBean!!.info.speedLimit = findViewById<EditText>(R.id.et_km).text.toString()
        }

 
        if (findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).selectedLables.size > 0){
            mDayAndSpeDetailBean!!.info.tags = findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).selectedLables
        }


        if (!findViewById<EditText>(R.id.et_govern).text.isNullOrEmpty()){
            // Whitespace-only input passes the empty check and is stored as an empty string after
            // trimming.
            mDayAndSpeDetailBean!!.info.suggestions = findViewById<EditText>(R.id.et_govern).text.toString().trim()
        }

         // otherProperty and property are rebuilt from mPropertyList on every submit. Clearing
         // them first keeps a repeated submit from adding each entry twice.
         if (mDayAndSpeDetailBean!!.info.otherProperty.isNullOrEmpty()){
            mDayAndSpeDetailBean!!.info.otherProperty = ArrayList()
        }else{
            mDayAndSpeDetailBean!!.info.otherProperty.clear()
        }

        if (mDayAndSpeDetailBean!!.info.property.isNullOrEmpty()){
            mDayAndSpeDetailBean!!.info.property = ArrayList()
        }else{
            mDayAndSpeDetailBean!!.info.property.clear()
        }

        // Entries without an id are custom properties and go to otherProperty
        mPropertyList.forEach {
            if (it.id == 0){
                val other = PointDetailBean.InfoBeanX.OtherPropertyBean().apply {
                    name = it.name
                    material = it.material
                }

                mDayAndSpeDetailBean!!.info.otherProperty.add(other)
            }else{
                mDayAndSpeDetailBean!!.info.property.add(it)
            }

        }

        val data = DayDataBean(
            mDayAndSpeDetailBean!!.info.startCoordinateY,
            mDayAndSpeDetailBean!!.info.startCoordinateX,
            mDayAndSpeDetailBean!!.info.endCoordinateY,
            mDayAndSpeDetailBean!!.info.endCoordinateX,
            mDayAndSpeDetailBean!!.info.speedLimit,
            mDayAndSpeDetailBean!!.info.suggestions,
            mDayAndSpeDetailBean!!.info.startStakeMark.toString(),
            mDayAndSpeDetailBean!!.info.startStakeMarkAdd.toString(),
            mDayAndSpeDetailBean!!.info.endStakeMark.toString(),
            mDayAndSpeDetailBean!!.info.endStakeMarkAdd.toString(),
            mDayAndSpeDetailBean!!.info.securityRiskHighway.id,
            mDayAndSpeDetailBean!!.info.tags

        )

        // The bean is turned into a JsonObject so the material, property and otherProperty arrays
        // can be attached to it as JSON below.
        val pData = JsonParser().parse(Gson().toJson(data)).asJsonObject

        // Serialising an empty list gives an empty array, so "material" is sent as [] when there
        // are no materials.
        val mString = Gson().toJson(arrayListOf<Material>())
        val mList = JsonParser().parse(mString).asJsonArray

        if (mDayAndSpeDetailBean!!.info!!.material != null){
            mDayAndSpeDetailBean!!.info!!.material!!.forEach {
                // Type 1 carries both an image and a video id. Any other type sends only the image
                // id and leaves video null.
                var video : String? = null
                val image : String?
                if (it.type == 1){
                    image = it.image.id
                    video = it.video.id
                }else{
                    image = it.image.id
                }
                mList.add(JsonParser().parse(Gson().toJson(Material(image,it.type,video))).asJsonObject)
            }
        }

        val pString = Gson().toJson(arrayListOf<Property>())
        val pList = JsonParser().parse(pString).asJsonArray

        if (mDayAndSpeDetailBean!!.info!!.property != null){

            mDayAndSpeDetailBean!!.info.property.forEach {
                val id = it.id

                val l = arrayListOf<Material>()
                it.material.forEach {
                    var video : String? = null
                    val image : String?
                    if (it.type == 1){
                        image = it.image.id
                        video = it.video.id
                    }else{
                        image = it.image.id
                    }
                    l.add(Material(image,it.type,video))
                }

                val p = Property(id,l)
                val pJson = JsonParser().parse(Gson().toJson(p)).asJsonObject

                // Each info entry becomes a flat key on the property object. "input" entries send
                // their typed value, others the value of the chosen option. A key equal to an
                // existing member such as id replaces it.
                it.info.forEach {
                    if (it.type.equals("input")){
                        pJson.addProperty(it.key,it.value)
                    }else{
                        pJson.addProperty(it.key,it.option.value)
                    }
                }

                pList.add(pJson)
            }
        }

        val oString = Gson().toJson(arrayListOf<OtherProperty>())
        val oList = JsonParser().parse(oString).asJsonArray

        if (mDayAndSpeDetailBean!!.info!!.otherProperty != null){
            mDayAndSpeDetailBean!!.info.otherProperty.forEach {
                val o = OtherProperty(arrayListOf<Material>().apply {
                    it.material.forEach {
                        var video : String? = null
                        val image : String?
                        if (it.type == 1){
                            image = it.image.id
                            video = it.video.id
                        }else{
                            image = it.image.id
                        }
                        this.add(Material(image,it.type,video))
                    }
                },it.name)

                val oJson = JsonParser().parse(Gson().toJson(o)).asJsonObject

                oList.add(oJson)
            }
        }



        // All three arrays are always attached, even when empty.
        pData.add("material",mList)
        pData.add("property",pList)
        pData.add("otherProperty",oList)


        // A record already on the server is resubmitted under its id. Otherwise it goes out as a
        // new submission.
        if (mDayAndSpeDetailBean!!.isServer){
            mDSViewModel.subAgainDSData(
                mDayAndSpeDetailBean!!.id,
                RequestBody.create(MediaType.parse("application/json"),pData.toString()),
                loadDialog!!)
        }else{
            mDSViewModel.subDSData(1, RequestBody.create(MediaType.parse("application/json"), pData.toString()), loadDialog!!)
        }

    }

}
