package yhpc.com.autobotostech.ui.day

import android.view.View
import com.bradevik.hotelectric.common.utils.SPUtil
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.ui.widget.LineBreakCheckedLayout

class DayDetailWriteActivity : BaseActivity(), View.OnLayoutChangeListener {

    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private var mId: Long = 0

    // Loads an existing record from the local database or the server, or prepares a new local one.
    override fun getData() {
        // An id of 0, also the default when the extra is missing, means a new record; any other
        // value edits an existing one.
        mId = intent.getLongExtra("id", 0)
        //修改
        if (mId != 0L) {
            mDayAndSpeDetailDaoHelper.clear()
            if (mDayAndSpeDetailDaoHelper.queryDayAndSpeDetailById(mId) != null) {
                mDayAndSpeDetailBean = mDayAndSpeDetailDaoHelper.queryDayAndSpeDetailById(mId) as DayAndSpeDetailBean
            } else {
                // No local copy exists, so the detail is requested through the view model.
                mDSViewModel.getDSDetail(mId, 1)
            }

        }
        //新建
        else {
            // Keeps a draft that is already built if getData runs again, so its id and fields are
            // not replaced.
            if (mDayAndSpeDetailBean == null) {
                mDayAndSpeDetailBean = DayAndSpeDetailBean()
                val info: DayAndSpeDetailBean.InfoBeanX = DayAndSpeDetailBean.InfoBeanX()
                // The creation time in milliseconds becomes the local id.
                mDayAndSpeDetailBean!!.id = System.currentTimeMillis()
                mDayAndSpeDetailBean!!.isLocal = true
                mDayAndSpeDetailBean!!.info = info
                mDayAndSpeDetailBean!!.type = 1
                mDayAndSpeDetailBean!!.userName = SPUtil.getString("userName", "")
            }
            findViewById<LineBreakCheckedLayout>(R.id.ll_lbc).setLables(lbs, true, false)
        }
    }
}
