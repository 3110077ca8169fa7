package yhpc.com.autobotostech.ui.day

import android.view.View
import android.widget.EditText
import com.bradevik.hotelectric.common.utils.SPUtil
import com.tencent.bugly.crashreport.CrashReport
import java.text.SimpleDateFormat
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.ui.widget.LineBreakCheckedLayout

class DayDetailWriteActivity : BaseActivity(),
    View.OnLayoutChangeListener {

    /**
     * This must be set before checkedData runs; every access uses !! and throws if it is null.
     */
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null

    /**
     * 检查数据
     * @return true 检查合法
     */
    private fun checkedData(): Boolean {
        //检查公路
        val etRoad = findViewById<EditText>(R.id.et_road)
        // Checks run in order and stop at the first failure, showing one toast. Stake fields are
        // written into the bean as each check passes, so a later failure leaves the earlier ones
        // already updated.
        if (etRoad.text.toString().isNullOrEmpty()) {
            ToastHolder.showToast(this, "请先选择公路")
            return false
        }

        //检查已选择的标签
        val llLbc = findViewById<LineBreakCheckedLayout>(R.id.ll_lbc)
        if (llLbc.selectedLables.size == 0) {
            ToastHolder.showToast(this, "请把信息填写完整")
            return false
        }

        //检查起点坐标
        if (mDayAndSpeDetailBean!!.info.startCoordinateX.isNullOrEmpty()) {
            ToastHolder.showToast(this, "请选择起点坐标")
            return false
        }
        // This parse only validates the value. The result is discarded, and only a parse failure
        // is reported.
        try {
            java.lang.Double.parseDouble(mDayAndSpeDetailBean!!.info.startCoordinateX.toString())
        } catch (e: Exception) {
            val time = System.currentTimeMillis()
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val timeNow = formatter.format(time)

            val state = Thread.currentThread().priority
            CrashReport.postException(
                state,
                "日常排查-请选择起点坐标(操作用户：${SPUtil.getString("userName")}）[${e.message}]",
                mDayAndSpeDetailBean!!.info.startCoordinateX,
                timeNow,
                null
            )
            e.printStackTrace()
            ToastHolder.showToast(
                this,
                "选择的起点坐标不合法"
            )
            return false
        }

        //检查终点坐标
        if (mDayAndSpeDetailBean!!.info.endCoordinateX.isNullOrEmpty()) {
            ToastHolder.showToast(this, "请选择终点坐标")
            return false
        }
        try {
            java.lang.Double.parseDouble(mDayAndSpeDetailBean!!.info.endCoordinateX.toString())
        } catch (e: Exception) {
            val time = System.currentTimeMillis()
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val timeNow = formatter.format(time)

            val state = Thread.currentThread().priority
            CrashReport.postException(
                state,
                "日常排查-请选择终点坐标(操作用户：${SPUtil.getString("userName")}）[${e.message}]",
                mDayAndSpeDetailBean!!.info.endCoordinateX,
                timeNow,
                null
            )
            e.printStackTrace()
            ToastHolder.showToast(
                this,
                "选择的终点坐标不合法"
            )
            return false
        }

        //检查起点公里桩
        val startKm = findViewById<EditText>(R.id.et_start_km)
        // Trimmed, so input of only spaces counts as empty. The road check above does not trim.
        if (startKm.text.toString().trim().isNullOrEmpty()) {
            ToastHolder.showToast(this, "请输入起点公里桩")
            return false
        } else {
            mDayAndSpeDetailBean!!.info.startStakeMark =
                findViewById<EditText>(R.id.et_start_km).text.toString().trim()
        }

        //检查起点百米桩
        val startM = findViewById<EditText>(R.id.et_start_m)
        if (startM.text.toString().trim().isNullOrEmpty()) {
            ToastHolder.showToast(this, "请输入起点百米桩")
            return false
        } else {
            // The hundred-metre value is read from the field's tag, not its text; the text is only
            // tested for emptiness. A null tag becomes "null" and makes the parseInt below throw.
            mDayAndSpeDetailBean!!.info.startStakeMarkAdd =
                findViewById<EditText>(R.id.et_start_m).tag.toString().trim()
        }

        //检查终点公里桩
        val endKm = findViewById<EditText>(R.id.et_end_km)
        if (endKm!!.text.toString().trim().isNullOrEmpty()) {
            ToastHolder.showToast(this, "请输入终点公里桩")
            return false
        } else {
            mDayAndSpeDetailBean!!.info.endStakeMark =
                findViewById<EditText>(R.id.et_end_km).text.toString().trim()
        }

        //检查终点百米桩
        val endM = findViewById<EditText>(R.id.et_end_m)
        if (endM!!.text.toString().trim().isNullOrEmpty()) {
            ToastHolder.showToast(this, "请输入终点百米桩")
            return false
        } else {
            // Same as the start field: the stored value comes from the tag, and the text is only
            // checked for emptiness.
            mDayAndSpeDetailBean!!.info.endStakeMarkAdd =
                findViewById<EditText>(R.id.et_end_m).tag.toString().trim()
        }

        //起点桩号
        val startPoint: Int =
            ((Integer.parseInt(mDayAndSpeDetailBean!!.info.startStakeMark) * 1000) + Integer.parseInt(
                mDayAndSpeDetailBean!!.info.startStakeMarkAdd
            ))
        //公路起点桩号
        var startPointRoad = 0
        //公路终点桩号
        var endPointRoad = 0
        //检查起点桩号是否大于公路起点桩号
        if (!mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMark.isNullOrEmpty()) {
            // Kilometres × 1000 plus the add part, for example "12" and "350" give 12350. A
            // missing add counts as 0. Non-numeric text throws NumberFormatException, which is not
            // caught here. Kilometres above 2147483 overflow Int.
            startPointRoad =
                (Integer.parseInt(mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMark) * 1000) + if (
                    !mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMarkAdd.isNullOrEmpty()
                ) {
                    Integer.parseInt(mDayAndSpeDetailBean!!.info.securityRiskHighway.startStakeMarkAdd.toString())
                } else {
                    0
                }

            // Equal to the road's start passes.
            if (startPoint < startPointRoad) {
                ToastHolder.showToast(this, "必须要大于公路的起点桩号")
                return false
            }
        }
        //终点桩号
        val endPoint: Int =
            ((Integer.parseInt(mDayAndSpeDetailBean!!.info.endStakeMark) * 1000) + Integer.parseInt(
                mDayAndSpeDetailBean!!.info.endStakeMarkAdd
            ))
        //检查终点桩号是否小于公路终点
        if (!mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMark.isNullOrEmpty()) {

            endPointRoad =
                (Integer.parseInt(mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMark) * 1000) + if (
                    !mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMarkAdd.isNullOrEmpty()
                ) {
                    Integer.parseInt(mDayAndSpeDetailBean!!.info.securityRiskHighway.endStakeMarkAdd.toString())
                } else {
                    0
                }
            // Equal to the road's end passes.
            if (endPoint > endPointRoad) {
                ToastHolder.showToast(this, "必须要小于公路的终点桩号")
                return false
            }
        }

        //检查起终点桩号
        if (startPoint > endPoint) {
            ToastHolder.showToast(this, "起点桩号要小于终点桩号")
            return false
        }

        return true
    }

}
