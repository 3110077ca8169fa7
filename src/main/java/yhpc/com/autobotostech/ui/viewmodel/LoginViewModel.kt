/*
 * Logs a user in through LoginDataSource and, on success, records the login in shared preferences
 * before publishing the LoginBean.
 */
package yhpc.com.autobotostech.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bradevik.hotelectric.common.utils.SPUtil

import yhpc.com.autobotostech.common.bean.LoginBean
import yhpc.com.autobotostech.common.daohelper.LoginDaoHelper
import yhpc.com.autobotostech.datasource.LoginDataSource
import yhpc.com.autobotostech.http.RequestCallback
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class LoginViewModel: BaseViewModel() {
    private val loginDataSource: LoginDataSource = LoginDataSource(this)
    private val loginDaoHelper: LoginDaoHelper by lazy { LoginDaoHelper() }
    val loginLiveData: MutableLiveData<LoginBean> = MutableLiveData()

    fun login(userName:String,password:String,deviceToken:String){
        loginDataSource.login(userName, password, deviceToken, object : RequestCallback<LoginBean>() {
            override fun onSuccess(data: LoginBean) {
                // Both values are written before postValue, so an observer reacting to
                // loginLiveData already finds isLogin and token stored under these keys.
                SPUtil.saveValue("isLogin", true)
                SPUtil.saveValue("token", data.token.toString())
                loginLiveData.postValue(data)
            }

        })
    }
}
