package yhpc.com.autobotostech.ui.special

import android.view.View
import com.bradevik.hotelectric.common.utils.SPUtil
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.http.IBaseViewModelEvent

class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent, View.OnLayoutChangeListener {

    private var mId: Long = 0 //特护单的id
    private var mParentId: Long = 0 //特护单的父id
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null

    // Loads the record from the local database or requests it remotely; without an id a new
    // local record is created.
    override fun getData() {
        // A missing extra yields 0, which is treated as "no existing record" and leads to creating
        // a new one.
        mId = intent.getLongExtra("id", 0)
        mParentId = intent.getLongExtra("parentId", 0)

        /**
         * id是服务器上的主键id
         * isLoca=true，那么id是本地创建的id
         */
        if (mId != 0L) {
            mDayAndSpeDetailDaoHelper.clear()
            // The local copy takes priority; the remote detail is only requested when no local
            // record exists.
            if (mDayAndSpeDetailDaoHelper.queryDayAndSpeDetailById(mId) != null) {

                mDayAndSpeDetailBean = mDayAndSpeDetailDaoHelper.queryDayAndSpeDetailById(mId) as DayAndSpeDetailBean
            } else {
                //特护单请求特护单详情的  type = 2
                mDSViewModel.getDSDetail(mId!!, 2)
            }

        }
        else {
            if (mDayAndSpeDetailBean != null) {
            }
            else{
                mDayAndSpeDetailBean = DayAndSpeDetailBean()
                val info = DayAndSpeDetailBean.InfoBeanX()
                // A new local record takes the current time in milliseconds as its id, and isLocal
                // marks that this id was not assigned by the server.
                mDayAndSpeDetailBean!!.id = System.currentTimeMillis()
                mDayAndSpeDetailBean!!.isLocal = true
                mDayAndSpeDetailBean!!.info = info
                mDayAndSpeDetailBean!!.type = 2
                // Falls back to an empty name when none is saved.
                mDayAndSpeDetailBean!!.userName = SPUtil.getString("userName","")
            }
        }
    }
}
