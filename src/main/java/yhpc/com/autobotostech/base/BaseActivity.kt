/*
 * Base screen class that builds each activity's layout, offers title-bar helpers and acts as the
 * observer for view-model events. onCreate first calls initViewModelEvent and registers with
 * ActivityManagerUtils. It then wraps the subclass layout inside base_activity's header frame,
 * sets it directly, or sets nothing, and finally calls getData before initViews. The title-bar
 * helpers work only when base_activity was used. showLoading and dismissLoading share one lazily
 * created, non-cancelable LoadingDialog.
 */
package yhpc.com.autobotostech.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.utils.ActivityManagerUtils
import yhpc.com.autobotostech.http.IIBaseViewModelEventObserver
import yhpc.com.autobotostech.ui.widget.LoadingDialog
import yhpc.com.autobotostech.viewmodel.BaseViewModel

@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity() ,
    IIBaseViewModelEventObserver {
    /**
     * Callback for taps on the header's right text or image.
     */
    interface OnRightClickListener {
        fun onRightClick();
    }

    private var loadDialog: LoadingDialog? = null

    fun getLoadDialog(): LoadingDialog? {
        return loadDialog
    }

    /**
     * Replacing the field does not dismiss a dialog already showing; showLoading creates a new one
     * only while this is null.
     */
    fun setLoadDialog(loadDialog: LoadingDialog?) {
        this.loadDialog = loadDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModelEvent()
        ActivityManagerUtils.addThis(this)
        // Three outcomes: header plus content by default, bare content when setIsShowActionBar is
        // false, and no content view when setIsShowContentView is also false.
        if (setIsShowActionBar()) {
            setContentView(R.layout.base_activity)
            // Inflated with a null parent, so the layout_ attributes on the subclass root are
            // ignored once it is added to fl_activity_content.
            val inflate = this.layoutInflater.inflate(getLayoutId(), null)
            findViewById<FrameLayout>(R.id.fl_activity_content).addView(inflate)
            findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        } else {
            if (setIsShowContentView()) {
                setContentView(getLayoutId())
            }
        }
        // getData runs before initViews here, the reverse of BaseFragment, so getData must not
        // rely on views set up in initViews.
        getData()
        initViews()
    }

    open fun getData() {

    }

    abstract fun getLayoutId(): Int;
    abstract fun initViews(): Unit;

    /**
     * 如果不想初始化页面的  就用这个  返回true为显示默认界面，false为不显示默认头部
     */
    open fun setIsShowActionBar(): Boolean {
        return true;
    }

    open fun setIsShowContentView(): Boolean {
        return true;
    }

    /**
     * 设置标题栏文字  用这个方法必须保证头部显示true
     */
    fun setTitle(title: String) {
        // tv_title exists only in base_activity; without the header, findViewById returns null and
        // this assignment throws.
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * 设置右边文字这里
     */
    fun setRightText(text: String, listener: OnRightClickListener) {
        // Each call looks tv_right up again and replaces any earlier click listener.
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).text = text
        findViewById<TextView>(R.id.tv_right).setOnClickListener { listener.onRightClick() }
    }

    /**
     * 设置右边图片
     */
    fun setRightImage(resId: Int, listener: OnRightClickListener) {
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(resId)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener { listener.onRightClick() }
    }

    override fun getLContext(): Context {
        return this;
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this;
    }

    override fun finishView():Unit {
        finish();
    }

    override fun pop():Unit {

    }

    /**
     * The dialog is built once from getLContext, made non-cancelable and reused; show is skipped
     * while it is visible, so repeated calls do not stack dialogs.
     */
    override fun showLoading(msg:String) {
        if(loadDialog==null){
            loadDialog= LoadingDialog(getLContext())
            loadDialog?.setCancelable(false)
        }
        if(loadDialog!=null&& !loadDialog!!.isShowing){
            loadDialog?.show()
        }
    }

    override fun dismissLoading() {
        // Does nothing when no dialog has been created yet or it is already hidden.
        if(loadDialog!=null&&loadDialog!!.isShowing){
            loadDialog?.dismiss()
        }
    }

    /**
     * Scoped to this activity, so repeated calls with the same class return the same instance
     * until the activity is finally destroyed.
     */
    fun <T : BaseViewModel> getViewModel(clazz: Class<T>): T =
        ViewModelProviders.of(this)[clazz]

}
