/*
 * Screen for adding a road: it collects a name, an optional type code and number, optional start
 * and end stakes (kilometres plus metres), and a level, then passes them to RoadViewModel.addRoad.
 * The type comes from a drop-down popup whose rows line up by index with typeList, and the level
 * comes from a radio group. subData checks the fields in order and stops at the first failure with
 * a toast. The activity sets RESULT_OK and closes only when roadLiveData emits.
 */
package yhpc.com.autobotostech.ui.day

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_add_road.*
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.utils.ZeroAddUtil
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.ui.adapter.PopuStringAdapter
import yhpc.com.autobotostech.ui.viewmodel.RoadViewModel
import yhpc.com.autobotostech.ui.widget.PopWindowUtil
import yhpc.com.autobotostech.viewmodel.BaseViewModel

//添加公路
class AddRoadActivity:BaseActivity() {
    /**
     * One lazy instance is shared by subData, which calls addRoad, and initViewModel, which
     * observes it, so the result reaches the observer.
     */
    private val roadViewModel by lazy {
        RoadViewModel()
    }
    /**
     * An empty value means no type was picked, and then a road number is not required. It is
     * uppercased on submit, so "x" is sent as "X".
     */
    var type = ""//国道G–省道S–县道x–乡道y
    private var popu: PopupWindow? = null
    private var listView: ListView? = null
    private var popWindowUtil: PopWindowUtil? = null
    /**
     * Set to 1 when rb_high is checked and 2 otherwise, then sent as a string.
     */
    private var highwayLevel = 1//高速级别
    /**
     * Must stay index-aligned with the display list in initViews: position 2, "县道X", stores "x".
     */
    val typeList = arrayListOf("G", "S", "x", "y")
    override fun getLayoutId(): Int {
        return R.layout.activity_add_road
    }

    override fun initViews() {
        val list = ArrayList<String>()
        list.add("国道G")
        list.add("省道S")
        list.add("县道X")
        list.add("乡道Y")
        setTitle("添加公路")
        setRightText("确定", object : BaseActivity.OnRightClickListener {
            override fun onRightClick() {
                // Clearing focus fires the metre fields' focus listeners with hasFocus false
                // before subData reads their tags.
                et_start_m.clearFocus()
                et_end_m.clearFocus()
                subData()
            }
        })
        // A new popup and adapter are built on every tap.
        ll_popu.setOnClickListener {
            val contentView =
                LayoutInflater.from(this).inflate(R.layout.popu_recyclerview, null, false)

            val recyclerView = contentView.findViewById<RecyclerView>(R.id.rl_popu)
            //给RecyclerView添加布局管理器，不添加不显示
            recyclerView.layoutManager = LinearLayoutManager(this)
            //给RecyclerView添加适配器，不添加不显示
            val adapter = PopuStringAdapter()
            recyclerView.adapter = adapter
            adapter.setNewData(list)
            //PopupWindow 宽，高
            val window = PopupWindow(contentView, WRAP_CONTENT, WRAP_CONTENT, true)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.isOutsideTouchable = true
            window.isTouchable = true
            // Shifted 200 px left and 20 px down from the ic_more anchor.
            window.showAsDropDown(ic_more, -200, 20)

            adapter.setOnItemClickListener { _, _, position ->
                type = typeList[position]
                tv_load_type.text = list.get(position)
                window.dismiss()

            }

        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set first. The
        // initial icons mark rb_high as chosen, which matches highwayLevel's default of 1.
        val drawable = resources.getDrawable(R.drawable.ic_radio_yes)
        drawable.setBounds(0, 0, 50, 50)//第一0是距左边距离，第二0是距上边距离，50分别是长宽
        rb_high.setCompoundDrawables(drawable, null, null, null)
        val drawable1 = resources.getDrawable(R.drawable.ic_radio_no)
        drawable1.setBounds(0, 0, 50, 50)//第一0是距左边距离，第二0是距上边距离，50分别是长宽
        rb_other.setCompoundDrawables(drawable1, null, null, null)
        // Any checked id other than rb_high counts as level 2, and the two icons swap.
        radio_group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == R.id.rb_high) {
                    highwayLevel = 1
                    val drawable = resources.getDrawable(R.drawable.ic_radio_yes)
                    drawable.setBounds(0, 0, 50, 50)//第一0是距左边距离，第二0是距上边距离，50分别是长宽
                    rb_high.setCompoundDrawables(drawable, null, null, null)
                    val drawable1 = resources.getDrawable(R.drawable.ic_radio_no)
                    drawable1.setBounds(0, 0, 50, 50)//第一0是距左边距离，第二0是距上边距离，50分别是长宽
                    rb_other.setCompoundDrawables(drawable1, null, null, null)
                } else {
                    highwayLevel = 2
                    val drawable = resources.getDrawable(R.drawable.ic_radio_yes)
                    drawable.setBounds(0, 0, 50, 50)//第一0是距左边距离，第二0是距上边距离，50分别是长宽
                    rb_other.setCompoundDrawables(drawable, null, null, null)
                    val drawable1 = resources.getDrawable(R.drawable.ic_radio_no)
                    drawable1.setBounds(0, 0, 50, 50)//第一0是距左边距离，第二0是距上边距离，50分别是长宽
                    rb_high.setCompoundDrawables(drawable1, null, null, null)
                }
            }
        })

        // Runs on both gaining and losing focus, passing the current trimmed text.
        et_start_m.setOnFocusChangeListener { v, hasFocus ->
            ZeroAddUtil.addZero(et_start_m, hasFocus, et_start_m.text.toString().trim())
        }

        et_end_m.setOnFocusChangeListener { v, hasFocus ->
            ZeroAddUtil.addZero(et_end_m, hasFocus, et_end_m.text.toString().trim())
        }

    }


    /**
     * Every check returns early, so addRoad is never called with a failing field.
     */
    private fun subData() {
        if (et_road_name.text == null || et_road_name.text.isBlank()
        ) {
            ToastHolder.showToast(this, "请输入公路名称")
            return
        }
        val roadName = et_road_name.text.toString().trim()//公路名称
        val roadNum = et_road_num.text.toString().trim()//公路编号
        //如果公路类型选择了，但是编号没填写
        if (type.isNotEmpty() && roadNum.isEmpty()) {
            ToastHolder.showToast(this, "请输入公路编号")
            return
        }
        var startKM = et_start_km.text.toString().trim()//起点公里
        var startM = ""
        // Metres are accepted only with a kilometre value. The metre value is then taken from the
        // field's tag, not its text.
        if (et_start_m.text.toString().trim().isNotEmpty()) {
            if (startKM.isEmpty()) {
                ToastHolder.showToast(this, "请输入起点公里桩")
                return
            }
            startM = et_start_m.tag.toString().trim()
        }
        var endKM = et_end_km.text.toString().trim()//终点公里
        var endM = ""
        if (et_end_m.text.toString().trim().isNotEmpty()) {
            if (endKM.isEmpty()) {
                ToastHolder.showToast(this, "请输入终点公里桩")
                return
            }
            endM = et_end_m.tag.toString().trim()
        }
        // The order is checked only when both kilometre values exist. For example, a start of 12
        // km 300 m gives 12300 and an end of 12 km gives 12000, which is rejected.
        if (startKM.isNotEmpty() && endKM.isNotEmpty()) {//如果有起点桩号和终点桩号
            var startMileage = startKM.toInt() * 1000 + (if (startM.isNotEmpty()) startM.toInt() else 0)//起点里程
            var endMileage = endKM.toInt() * 1000 + (if (endM.isNotEmpty()) endM.toInt() else 0)//终点里程
            if (endMileage < startMileage) {
                ToastHolder.showToast(this, "起点桩号要小于终点桩号")
                return
            }
        }
        // The raw kilometre and metre strings are sent, not the combined mileage.
        roadViewModel.addRoad(roadName, type.toUpperCase(), roadNum, startKM, startM, endKM, endM, highwayLevel.toString())


    }

    /**
     * Any emission, whatever its value, counts as success. Returning the view model hands it to
     * BaseActivity.
     */
    override fun initViewModel(): BaseViewModel? {
        roadViewModel.roadLiveData.observe(this, Observer {
            setResult(Activity.RESULT_OK)
            finish()
        })
        return roadViewModel
    }


}
