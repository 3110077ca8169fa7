/*
 * Runs the login screen. The login button checks the username, the password and the agreement box,
 * then sends the username, an MD5 hash of the password and a per-instance device id to
 * LoginViewModel. When the view model's live data posts a result, the observer sets that same id
 * as the push alias and stores the username and province. It then opens the main screen and closes
 * this one. Text watchers show or hide each field's clear icon, and a phone-state permission
 * request is sent on startup.
 */
package yhpc.com.autobotostech.ui.activity

import android.Manifest
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import cn.jpush.android.api.JPushInterface

import com.fondesa.kpermissions.extension.listeners
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.bradevik.hotelectric.common.utils.SPUtil

import java.util.UUID

import kotlinx.android.synthetic.main.activity_login.*

import yhpc.com.autobotostech.MainActivity
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.LoginBean
import yhpc.com.autobotostech.common.utils.MD5Util
import yhpc.com.autobotostech.ui.viewmodel.LoginViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class LoginActivity : BaseActivity() {
    /**
     * Created lazily on first access, so login and initViewModel share one instance and the
     * observer receives the results of requests made here.
     */
    private val loginViewModel: LoginViewModel by lazy { LoginViewModel() }
    //设备标识，登录时上传并用作推送别名
    private var deviceId: String = UUID.randomUUID().toString()
    override fun setIsShowActionBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initViews() {
        // Checks run in order and the first failure shows a toast and stops; for example a
        // username of "  " trims to empty, so the password is never checked.
        tv_login.setOnClickListener {
            //登录
            val userName = et_phone.text.trim().toString()
            if (userName.isEmpty()) {
                Toast.makeText(this, "请输入正确的用户名", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val pwd = et_pwd.text.trim().toString()
            if (pwd.isEmpty()) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (cb_checked.isChecked) {
                // Both fields are trimmed again here, so surrounding spaces never enter the MD5
                // hash.
                login(et_phone.text.trim().toString(), MD5Util.MD5(et_pwd.text.trim().toString()), deviceId)
            } else {
                Toast.makeText(this, "请同意隐患排查《用户协议及隐私保护》", Toast.LENGTH_SHORT).show()
            }
        }
        //权限申请
        permissionsBuilder(Manifest.permission.READ_PHONE_STATE).build().apply {
            send()
            listeners {
                onAccepted {
                    //同意

                }
                onDenied {
                    //拒绝

                }
                onPermanentlyDenied {
                    //禁止再次询问

                }
                onShouldShowRationale { permissions, nonce ->
                    //拒绝
                    nonce.use()
                }
            }
        }

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The icon is visible only while the field has text; clearing it through setText
                // fires this callback again and hides the icon.
                if (s.toString().isNotEmpty()) {
                    iv_phone_clear.visibility = View.VISIBLE
                } else {
                    iv_phone_clear.visibility = View.GONE
                }
            }

        })

        et_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    iv_pwd_clear.visibility = View.VISIBLE
                } else {
                    iv_pwd_clear.visibility = View.GONE
                }
            }

        })

        iv_phone_clear.setOnClickListener {
            et_phone.setText("")
        }

        iv_pwd_clear.setOnClickListener {
            et_pwd.setText("")
        }

        tv_protocol.setOnClickListener {
            startActivity(ProtocolActivity::class.java)
        }


    }

    /**
     *登录
     */
    private fun login(userName: String, pwd: String, deviceToken: String) {
        // Only forwards the request; the result arrives later through loginLiveData, observed in
        // initViewModel.
        loginViewModel.login(userName, pwd, deviceToken)
    }


    override fun initViewModel(): BaseViewModel? {
        // Bound to this activity's lifecycle; the username is read from the field, not the
        // response, while area and areaCode come from the response's province, and finish keeps
        // this screen off the back stack.
        loginViewModel.loginLiveData.observe(this, Observer<LoginBean> {
            JPushInterface.setAlias(this, 0, deviceId)
            JPushInterface.resumePush(this)
            SPUtil.saveValue("userName", et_phone.text.toString().trim())
            SPUtil.saveValue("area", it.user.area.province.name.toString().trim())
            SPUtil.saveValue("areaCode", it.user.area.province.number.toString().trim())
            startActivity(MainActivity::class.java)
            finish()
        })
        return loginViewModel
    }
}
