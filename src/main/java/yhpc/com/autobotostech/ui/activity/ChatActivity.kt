package yhpc.com.autobotostech.ui.activity

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity

/**
 * The exchange (交流) page. The app has no chat service, so it shows the no-data view.
 */
class ChatActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.layout_no_data
    }

    override fun initViews() {
        setTitle("交流")
    }
}
