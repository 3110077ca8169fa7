package yhpc.com.autobotostech.ui.special

import android.view.View
import android.widget.EditText
import com.bradevik.hotelectric.common.utils.SPUtil
import com.tencent.bugly.crashreport.CrashReport
import java.text.SimpleDateFormat
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.http.IBaseViewModelEvent

class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent, View.OnLayoutChangeListener {

    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null

    /**
     * 工具方法--判断录入的数据是否合法
     */
    private fun checkedData(): Boolean {
        val roadName: String = findViewById<EditText>(R.id.et_road).text.toString()
        if (roadName.isEmpty()) {
            ToastHolder.showToast(this, "请先选择公路")
            return false
        }

        // The bean must be set before this runs, or !! throws.
        if (mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            ToastHolder.showToast(this, "请选择起点坐标")
            return false
        }

        // The parse only proves the coordinate is numeric, and the result is dropped. A failure is
        // reported with the user name, raw value and time before the toast.
        try {
            mDayAndSpeDetailBean!!.info.startCoordinateX.toString().toDouble()
        } catch (e: Exception) {
            val timeNow = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis())
            CrashReport.postException(
                Thread.currentThread().priority, "专项排查-请选择起点坐标" +
                        "(操作用户：" + SPUtil.getString("userName") + "）" +
                        "[" + e.message + "]",
                mDayAndSpeDetailBean!!.info.startCoordinateX, timeNow, null
            )
            e.printStackTrace()
            ToastHolder.showToast(this, "选择的起点坐标不合法")
            return false
        }

        if (mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            ToastHolder.showToast(this, "请选择终点坐标")
            return false
        }

        try {
            mDayAndSpeDetailBean!!.info.endCoordinateX.toString().toDouble()
        } catch (e: Exception) {
            val timeNow = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis())
            CrashReport.postException(
                Thread.currentThread().priority, "专项排查-请选择终点坐标" +
                        "(操作用户：" + SPUtil.getString("userName") + "）" +
                        "[" + e.message + "]",
                mDayAndSpeDetailBean!!.info.endCoordinateX, timeNow, null
            )
            e.printStackTrace()
            ToastHolder.showToast(this, "选择的终点坐标不合法")
            return false
        }

        if (findViewById<EditText>(R.id.et_start_km).text.toString().trim().isEmpty()) {
            ToastHolder.showToast(this, "请输入起点公里桩")
            return false
        }

        // The bean is updated as each field passes, so a later failure returns false with earlier
        // stake values already written.
        mDayAndSpeDetailBean!!.info.startStakeMark = findViewById<EditText>(R.id.et_start_km).text.toString().trim()

        if (findViewById<EditText>(R.id.et_start_m).text.toString().trim().isEmpty()) {
            ToastHolder.showToast(this, "请输入起点百米桩")
            return false
        }
        // The stored value is read from the field's tag, not its text, while the emptiness check
        // above tests only the text.
        mDayAndSpeDetailBean!!.info.startStakeMarkAdd = findViewById<EditText>(R.id.et_start_m).tag.toString().trim()


        if (findViewById<EditText>(R.id.et_end_km).text.toString().trim().isEmpty()) {
            ToastHolder.showToast(this, "请输入终点公里桩")
            return false
        }

        mDayAndSpeDetailBean!!.info.endStakeMark = findViewById<EditText>(R.id.et_end_km).text.toString().trim()

        if (findViewById<EditText>(R.id.et_end_m).text.toString().trim().isEmpty()) {
            ToastHolder.showToast(this, "请输入终点百米桩")
            return false
        }

        mDayAndSpeDetailBean!!.info.endStakeMarkAdd = findViewById<EditText>(R.id.et_end_m).tag.toString().trim()

        /*桩号换算为米，起止桩号须在公路的起止桩号范围内*/
        val curStartMile: Int =
            (mDayAndSpeDetailBean!!.info.startStakeMark.toInt() * 1000) + mDayAndSpeDetailBean!!.info.startStakeMarkAdd.toInt()
        // The road-range check runs only when the road has a start stake, so an empty one allows
        // any start.
        if (!mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMark.isNullOrEmpty()) {
            // A missing road hundred-metre part counts as 0. For example, road start 5 with an
            // empty add gives 5000.
            val roadStartMile: Int =
                (mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMark.toInt() * 1000) + if (mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMarkAdd.isNullOrEmpty())
                    0
                else
                    mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMarkAdd.toString()
                        .toInt()

            if (curStartMile < roadStartMile) {
                ToastHolder.showToast(this, "必须要大于公路的起点桩号")
                return false
            }
        }

        // Same conversion as the start, e.g. end stake 12 with 300 gives 12300. Non-integer stake
        // text makes toInt throw, which is not caught in this method.
        val curEndMile: Int =
            (mDayAndSpeDetailBean!!.info.endStakeMark.toInt() * 1000) + mDayAndSpeDetailBean!!.info.endStakeMarkAdd.toInt()

        if (!mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMark.isNullOrEmpty()) {
            val roadEndMile: Int =
                (mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMark.toInt() * 1000) + if (mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMarkAdd.isNullOrEmpty())
                    0
                else
                    mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMarkAdd.toString().toInt()
            if (curEndMile > roadEndMile) {
                ToastHolder.showToast(this, "必须要小于公路的终点桩号")
                return false
            }
        }

        // Equal start and end positions pass.
        if (curStartMile > curEndMile) {
            ToastHolder.showToast(this, "起点桩号要小于终点桩号")
            return false
        }

        return true
    }

}
