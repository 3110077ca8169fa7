/*
 * Sets up process-wide services when the app process starts: attachBaseContext installs MultiDex,
 * then onCreate opens the local database, publishes the instance and DAO session through the
 * companion, and starts push, update checking and crash reporting. The companion fields are shared
 * by the whole app and are filled only in onCreate, so nothing may read them before that runs.
 */
package yhpc.com.autobotostech.basa

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import cn.jpush.android.api.JPushInterface

import com.tencent.bugly.crashreport.CrashReport
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.listener.OnUpdateFailureListener

import greendao.DaoMaster
import greendao.DaoSession

import yhpc.com.autobotostech.common.http.MyIUpdateHttpService
import yhpc.com.autobotostech.common.utils.UpdateGreenDaoHelper

class App : Application() {

    companion object {
        /**
         * Assigned in onCreate after initDao; reading it earlier throws
         * UninitializedPropertyAccessException, and the same holds for daoSession.
         */
        lateinit var context: App

        //数据库操作
        lateinit var daoSession: DaoSession
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed here, before onCreate, so classes from secondary dex files can load when
        // onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Runs before context is assigned, so database setup must use this rather than
        // App.context.
        initDao()
        context = this
        //极光推送
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        //版本更新
        XUpdate.get()
            .debug(false)
            .isWifiOnly(false)                                               //不限于wifi下检查版本更新
            .isGet(true)                                                    //默认设置使用get请求检查版本
            .isAutoMode(false)   //默认非自动模式
            .setOnUpdateFailureListener(OnUpdateFailureListener { error -> error.code }) //设置版本更新出错的监听
            .supportSilentInstall(false)
            .setIUpdateHttpService(MyIUpdateHttpService())
            .init(this)
        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    fun initDao() {
        // Opens the database named yhpc with no custom cursor factory.
        val helper = UpdateGreenDaoHelper(this, "yhpc", null)
        val db = helper.writableDatabase
        val daoMaster = DaoMaster(db)
        daoSession = daoMaster.newSession()
    }

    /**
     * Returns the same companion session, so it shares daoSession's lateinit rule.
     */
    val daoInstant: DaoSession get() {
        return daoSession
    }
}
