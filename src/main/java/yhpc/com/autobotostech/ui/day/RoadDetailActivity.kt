/*
 * Shows the details of one road passed in the Intent extra "bean" as a RoadListBean. initViews
 * casts that extra, then uses it to set the title and road name. It marks the highway level by
 * putting a yes icon beside one radio button and a no icon beside the other. It then fills the
 * number prefix, the number, and the start and end stake fields, showing "000" for any stake part
 * that is null or empty.
 */
package yhpc.com.autobotostech.ui.day

import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.RoadListBean
import yhpc.com.autobotostech.common.utils.ZeroAddUtil

class RoadDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_road_detail
    }

    override fun initViews() {
        // If the extra is missing or is not a RoadListBean, this cast throws and initViews stops
        // before any view is filled.
        val roadListBean = intent.getSerializableExtra("bean") as RoadListBean
        setTitle(roadListBean.name)
        findViewById<TextView>(R.id.tv_road_name).text = roadListBean.name
        // Only a level of 1 marks the highway row. Any other value, for example 2, marks the other
        // row.
        if (roadListBean.highwayLevel.toInt() == 1) {
            //高速
            val drawableYes = resources.getDrawable(R.drawable.ic_radio_yes)
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set
            // first. Here each icon is 50 by 50 pixels.
            drawableYes.setBounds(0, 0, 50, 50);
            findViewById<AppCompatRadioButton>(R.id.rb_high).setCompoundDrawables(
                drawableYes,
                null,
                null,
                null
            )
            // Only the leading icons show the level. This method never sets the buttons' checked
            // state.
            val drawableNo = resources.getDrawable(R.drawable.ic_radio_no)
            drawableNo.setBounds(0, 0, 50, 50);
            findViewById<AppCompatRadioButton>(R.id.rb_other).setCompoundDrawables(
                drawableNo,
                null,
                null,
                null
            )
        } else {
            //其他
            val drawableNo = resources.getDrawable(R.drawable.ic_radio_no)
            drawableNo.setBounds(0, 0, 50, 50);
            findViewById<AppCompatRadioButton>(R.id.rb_high).setCompoundDrawables(
                drawableNo,
                null,
                null,
                null
            )
            val drawableYes = resources.getDrawable(R.drawable.ic_radio_yes)
            drawableYes.setBounds(0, 0, 50, 50);
            findViewById<AppCompatRadioButton>(R.id.rb_other).setCompoundDrawables(
                drawableYes,
                null,
                null,
                null
            )
        }
        // A prefix of exactly "N" leaves whatever text the layout gives tv_load.
        if (!roadListBean.numberPrefix.equals("N")) {
            findViewById<TextView>(R.id.tv_load).text = roadListBean.numberPrefix
        }
        // If the number is null or empty, tv_road_num keeps its layout text.
        if (!roadListBean.numberAssign.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_road_num).text = roadListBean.numberAssign
        }
        if (roadListBean.startStakeMark.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_start_km).text = "000"
        } else {
            findViewById<TextView>(R.id.tv_start_km).text = roadListBean.startStakeMark
        }
        if (roadListBean.startStakeMarkAdd.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_start_m).text = "000"
        } else {
            // Only the metre parts go through ZeroAddUtil.addZero. The kilometre parts are shown
            // exactly as stored.
            findViewById<TextView>(R.id.tv_start_m).text =
                ZeroAddUtil.addZero(roadListBean.startStakeMarkAdd.toString())
        }
        if (roadListBean.endStakeMark.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_end_km).text = "000"
        } else {
            findViewById<TextView>(R.id.tv_end_km).text = roadListBean.endStakeMark
        }
        if (roadListBean.endStakeMarkAdd.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_end_m).text = "000"
        } else {
            findViewById<TextView>(R.id.tv_end_m).text =
                ZeroAddUtil.addZero(roadListBean.endStakeMarkAdd.toString())
        }
    }
}
