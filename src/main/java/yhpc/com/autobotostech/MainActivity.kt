/*
 * Main screen that shows four tab fragments in one container and handles app-wide events. Tab
 * selection drives switchFragment, which hides every added fragment and then shows or adds the
 * chosen one, and currentIndex records the choice so that onActivityResult can route results to
 * that fragment. Setup also asks for location and storage permissions, subscribes to string events
 * on RxBus to handle logout, and starts an update check whose JSON reply CustomUpdateParser turns
 * into an UpdateEntity. Each resume reloads the unread notice count, which initViewModel's
 * observer republishes on RxBus as "true" or "false".
 */
package yhpc.com.autobotostech

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import cn.jpush.android.api.JPushInterface
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.fondesa.kpermissions.extension.listeners
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.google.gson.Gson
import com.bradevik.hotelectric.common.utils.SPUtil
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdateParser
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.AppBeanBase
import yhpc.com.autobotostech.common.bean.TabEntity
import yhpc.com.autobotostech.common.utils.ActivityManagerUtils
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.ui.activity.LoginActivity
import yhpc.com.autobotostech.ui.fragment.DayFragment
import yhpc.com.autobotostech.ui.fragment.MyFragment
import yhpc.com.autobotostech.ui.fragment.PointFragment
import yhpc.com.autobotostech.ui.fragment.SpecialFragment
import yhpc.com.autobotostech.ui.viewmodel.NoticeViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class MainActivity : BaseActivity() {
    /**
     * Created lazily, and shared by onResume, which triggers loads, and initViewModel, which
     * observes the results.
     */
    val mNoticeViewModel: NoticeViewModel by lazy { NoticeViewModel() }
    private var currentIndex = 0
    /**
     * Time of the last back press that showed the exit toast; zero means no such press yet.
     */
    private var exitTime: Long = 0
    /**
     * Kept so that both the logout handler and onDestroy can dispose the RxBus subscription.
     */
    private var disposable: Disposable? = null
    override fun getLayoutId() = R.layout.activity_main

    override fun initViews() {
        initTab()
        switchFragment(0)
        //动态权限申请
        val request = permissionsBuilder(
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).build()
        request.send()
        // Only the rationale case does anything: it uses the nonce. The accepted, denied and
        // permanently denied cases are empty.
        request.listeners {
            //授权成功
            onAccepted {
            }
            //授权失败
            onDenied {
            }
            //永久拒绝
            onPermanentlyDenied {

            }
            //拒绝
            onShouldShowRationale { permissions, nonce ->
                nonce.use()
            }

        }
        // This subscriber gets every String posted on RxBus, including the "true"/"false" unread
        // flags that initViewModel posts, so the code reacts only to "logout".
        disposable = RxBus.getInstants().toObservable(String::class.java).subscribe(Consumer {
            if (it == "logout") {
                // Disposed first so that no later bus event reaches this activity while it is
                // being torn down.
                disposable?.dispose()
                SPUtil.clear()
                //停止推送
                JPushInterface.stopPush(this)
                // All tracked activities are cleared before the login screen starts, so back from
                // login cannot return to a logged-in screen.
                ActivityManagerUtils.clearAllActivityList()
                //退出登录
                startActivity(LoginActivity::class.java)
            }
        })
        // The update check runs on every initViews call, and CustomUpdateParser below decides from
        // the reply whether an update exists.
        XUpdate.newBuild(this)
            .updateUrl("https://updates.example:8000/highway/app/assign/last")
            .themeColor(this.resources.getColor(R.color.colorPrimary))
            .topResId(R.mipmap.ic_update_top)
            .updateParser(CustomUpdateParser())
            .update()
    }

    override fun setIsShowActionBar(): Boolean {
        return false
    }

    /**
     * Tab order here sets the positions that switchFragment and onActivityResult use, so 0 is the
     * point fragment and 3 is the "my" fragment. Both icon arrays must have an entry for every
     * title.
     */
    private val mTitles = arrayOf("多发点段", "日常排查", "专项排查", "我的")

    private val mTabList = ArrayList<CustomTabEntity>()

    private fun initTab() {
        for (i in mTitles.indices) {
            // Index i selects the same tab in all three arrays, and the selected icon comes before
            // the unselected one.
            mTabList.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        findViewById<CommonTabLayout>(R.id.common_tab).setTabData(mTabList)
        findViewById<CommonTabLayout>(R.id.common_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
                // Recorded after the switch so that later activity results go to the fragment now
                // shown.
                currentIndex = position
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    private val mPointFragment by lazy { PointFragment() }
    private val mDayFragment by lazy { DayFragment() }
    private val mSpecialFragment by lazy { SpecialFragment() }
    private val mMyFragment by lazy { MyFragment() }
    private val mIconUnSelectIds = intArrayOf(
        R.mipmap.ic_point_1,
        R.mipmap.ic_day_1, R.mipmap.ic_special_1, R.mipmap.ic_my_1
    )
    private val mIconSelectIds = intArrayOf(
        R.mipmap.ic_point_2,
        R.mipmap.ic_day_2, R.mipmap.ic_special_2, R.mipmap.ic_my_2
    )

    /**
     * switch fragments.
     */
    private fun switchFragment(position: Int) {
        // Every switch is a single transaction: hide all, then show or add one. A position outside
        // 0 to 3 leaves all fragments hidden.
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        when (position) {
            // isAdded tells whether the fragment already exists in the container, so each fragment
            // is added at most once and is only shown afterwards.
            0 -> if (mPointFragment.isAdded) {
                transaction.show(mPointFragment)
            } else {
                transaction.add(
                    R.id.fragmentLayout, mPointFragment
                )
            }
            1 -> if (mDayFragment.isAdded) {
                transaction.show(mDayFragment)
            } else {
                transaction.add(
                    R.id.fragmentLayout, mDayFragment
                )
            }
            2 -> if (mSpecialFragment.isAdded) {
                transaction.show(mSpecialFragment)
            } else {
                transaction.add(
                    R.id.fragmentLayout, mSpecialFragment
                )
            }
            3 -> if (mMyFragment.isAdded) {
                transaction.show(mMyFragment)
            } else {
                transaction.add(
                    R.id.fragmentLayout, mMyFragment
                )
            }
        }

        // commitAllowingStateLoss does not throw when the switch happens after the activity state
        // has been saved.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Only fragments already added are hidden, because lazy instances that have not been added yet
     * are not part of the manager.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (mPointFragment.isAdded) {
            transaction.hide(mPointFragment)
        }
        if (mDayFragment.isAdded) {
            transaction.hide(mDayFragment)
        }
        if (mSpecialFragment.isAdded) {
            transaction.hide(mSpecialFragment)
        }
        if (mMyFragment.isAdded) {
            transaction.hide(mMyFragment)
        }
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // A back key down is always consumed. It exits only if it comes within 2000 ms of the
        // previous toast press. For example, a press at 10000 ms with exitTime 0 shows the toast
        // and sets exitTime to 10000, and a press at 11500 ms calls finish.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(
                    applicationContext, "再按一次退出程序",
                    Toast.LENGTH_SHORT
                ).show()
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the unread count each time the screen comes back, which feeds the observer set
        // up in initViewModel.
        mNoticeViewModel.getUnRead()
    }

    override fun initViewModel(): BaseViewModel? {
        mNoticeViewModel.unReadLiveData.observe(this, {
            var hasUnread = false
            // The count arrives as a string. Null, empty or "0" gives false, and "3" gives true.
            if (!it.isNullOrEmpty() && it.toInt() > 0) {
                hasUnread = true
            }
            RxBus.getInstants().post(hasUnread.toString())
        })
        return mNoticeViewModel
    }

    //解析json
    inner class CustomUpdateParser : IUpdateParser {
        /**
         * Returns null when the reply has no data. Otherwise an update exists only if the server
         * versionCode is above the installed one: server 12 against installed 11 gives an update,
         * and 11 against 11 does not.
         */
        override fun parseJson(json: String): UpdateEntity? {
            val result = Gson().fromJson(json, AppBeanBase::class.java)
            if (result.data != null) {
                val pm: PackageManager = packageManager
                val info: PackageInfo = pm.getPackageInfo(
                    packageName,
                    0
                )
                return UpdateEntity()
                    .setHasUpdate(result.data!!.versionCode!! > info.versionCode)
                    .setIsIgnorable(true)
                    .setForce(true)
                    .setIsIgnorable(false)
                    .setVersionCode(result.data!!.versionCode!!)
                    .setVersionName(result.data!!.versionName)
                    .setUpdateContent(result.data!!.updateContent)
                    .setDownloadUrl(result.data!!.downloadApkUrl)
            }
            return null
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go only to the fragment whose tab was last selected. Index 3 forwards nothing.
        when (currentIndex) {
            0 -> mPointFragment.onActivityResult(requestCode, resultCode, data)
            1 -> mDayFragment.onActivityResult(requestCode, resultCode, data)
            2 -> mSpecialFragment.onActivityResult(requestCode, resultCode, data)
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing again is harmless if logout has already disposed the subscription, and it
        // stops bus events after destruction.
        disposable?.dispose()
    }
}
