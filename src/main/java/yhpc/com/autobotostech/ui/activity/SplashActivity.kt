/*
 * Shows the splash layout for 1000 ms, then opens MainActivity if the stored "isLogin" flag is
 * true or LoginActivity otherwise.
 */
package yhpc.com.autobotostech.ui.activity

import android.os.Handler
import com.bradevik.hotelectric.common.utils.SPUtil
import yhpc.com.autobotostech.MainActivity
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity

/**
 * 启动页<br></br>
 */
class SplashActivity : BaseActivity() {

    override fun setIsShowActionBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun setIsShowContentView(): Boolean {
        return false
    }

    override fun initViews() {
        Handler().postDelayed({
            if (SPUtil.getBoolean("isLogin")){
                startActivity(MainActivity::class.java)
            }else{
                startActivity(LoginActivity::class.java)
            }
            // Finishing after starting the next screen removes the splash from the back stack.
            finish()
        }, 1000)
    }

}
