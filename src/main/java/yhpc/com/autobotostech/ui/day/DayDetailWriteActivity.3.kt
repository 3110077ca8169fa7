package yhpc.com.autobotostech.ui.day

import android.content.Intent
import android.view.View
import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.ui.point.PositionMapActivity

class DayDetailWriteActivity : BaseActivity(), View.OnLayoutChangeListener {
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null

    /**
     * Opens the position map screen for the current day detail record,
     * expecting a coordinate back as the activity result.
     */
    private fun startToMapActivity(type: Int) {
        val intent = Intent(this, PositionMapActivity::class.java)
        // Extras are looked up by string key, so renaming any key here silently breaks the screen
        // that reads it.
        intent.putExtra("bean", mDayAndSpeDetailBean)
        intent.putExtra("type", type)
        intent.putExtra("isFrom", 1)
        // The request code tags the returned coordinate so the result handler can recognise it.
        startActivityForResult(intent, Constants.REQUEST_COORDINATE)
    }
}
