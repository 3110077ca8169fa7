/*
 * Shows the usage-instructions layout with the title 使用说明 and nothing else.
 */
package yhpc.com.autobotostech.ui.activity

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity

class UseActivity  : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_use
    }

    override fun initViews() {
        setTitle("使用说明")
    }
}
