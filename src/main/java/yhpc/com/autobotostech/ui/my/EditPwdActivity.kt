/*
 * Lets the user change their password: tapping tv_sure validates three text fields in sure(),
 * sends the old and new passwords to MyViewModel.editPwd after MD5Util.MD5, and the edPwdLiveData
 * observer set up in initViewModel saves the emitted value as the "token" preference, shows a
 * success toast and closes the screen.
 */
package yhpc.com.autobotostech.ui.my

import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bradevik.hotelectric.common.utils.SPUtil

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.utils.MD5Util
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.ui.viewmodel.MyViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class EditPwdActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_edit_pwd

    override fun initViews() {
        setTitle("修改密码")
        findViewById<TextView>(R.id.tv_sure).setOnClickListener { sure() }
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast; each value is
     * trimmed first, so input of only spaces counts as empty.
     */
    private fun sure() {
        val oldPwd = findViewById<EditText>(R.id.et_old_pwd).text.toString().trim()
        if (oldPwd.isEmpty()) {
            ToastHolder.showToast(this, "请输入原密码")
            return
        }
        val newPwd = findViewById<EditText>(R.id.et_new_pwd).text.toString().trim()
        if (newPwd.isEmpty()) {
            ToastHolder.showToast(this, "请输入新密码")
            return
        }
        val againPwd = findViewById<EditText>(R.id.et_again_pwd).text.toString().trim()
        if (againPwd.isEmpty()) {
            ToastHolder.showToast(this, "请输入新密码")
            return
        }

        // A length of 6 passes this check, while 5 is rejected.
        if (newPwd.length < 6 || againPwd.length < 6) {
            ToastHolder.showToast(this, "密码必须大于6位")
            return
        }

        if (newPwd != againPwd) {
            ToastHolder.showToast(this, "两次输入的密码不一致")
            return
        }

        // Only the hashed values are sent; the confirmation copy is not sent, since it equals
        // newPwd by this point.
        mMyViewModel.editPwd(MD5Util.MD5(oldPwd), MD5Util.MD5(newPwd))
    }

    private val mMyViewModel: MyViewModel by lazy {
        MyViewModel()
    }

    /**
     * The observer's lifecycle is tied to this activity, and the value it receives replaces the
     * saved token.
     */
    override fun initViewModel(): BaseViewModel? {
        mMyViewModel.edPwdLiveData.observe(this, Observer {
            SPUtil.saveValue("token", it)
            ToastHolder.showToast(this, "密码修改成功")
            finish()
        })
        return mMyViewModel
    }


}
