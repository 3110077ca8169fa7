package yhpc.com.autobotostech.ui.special

import android.content.Intent
import android.view.View
import java.io.Serializable
import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.ui.point.PositionMapActivity

class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent, View.OnLayoutChangeListener {

    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null

    /** Opens the position map for the given type; the picked coordinate comes back as an activity result. */
    private fun startToMapActivity(type: Int) {
        val intent = Intent(this, PositionMapActivity::class.java)
        // The cast picks the Serializable overload of putExtra; a null bean is sent as null, and a
        // bean that isn't Serializable throws ClassCastException here.
        intent.putExtra("bean", mDayAndSpeDetailBean as Serializable?)
        intent.putExtra("type", type)
        intent.putExtra("isFrom", 1)
        // The result handler must check for this same request code.
        startActivityForResult(intent, Constants.REQUEST_COORDINATE)
    }
}
