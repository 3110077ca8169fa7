/*
 * Fragment counterpart of BaseActivity that wraps every subclass layout inside base_fragment's
 * header frame and observes view-model events. initViewModelEvent runs in onCreate, the view tree
 * is built in onCreateView and kept in mView, and onActivityCreated then calls initViews before
 * getData. The header helpers look views up in mView and force non-null with !!, so they throw if
 * called before onCreateView. Loading uses one lazily created, non-cancelable dialog.
 */
package yhpc.com.autobotostech.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.http.IIBaseViewModelEventObserver
import yhpc.com.autobotostech.ui.widget.LoadingDialog
import yhpc.com.autobotostech.viewmodel.BaseViewModel

abstract class BaseFragment : Fragment() ,
    IIBaseViewModelEventObserver {
    interface OnRightClickListener {
        fun onRightClick()
    }

    private var loadDialog: LoadingDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModelEvent()
    }

    /**
     * Root of base_fragment, kept so the header helpers can reach tv_title, tv_right, rl_right and
     * tv_dot; it stays null until onCreateView.
     */
    private var mView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Unlike BaseActivity there is no opt-out, so every fragment gets the header layout; both
        // inflations pass a null parent, so root layout_ attributes from XML are ignored.
        mView = inflater.inflate(R.layout.base_fragment, null)
        // The !! throws if base_fragment has no fl_content view.
        val flContent = mView?.findViewById<FrameLayout>(R.id.fl_content)!!
        val view = inflater.inflate(getLayoutId(), null)
        flContent.addView(view)
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initViews runs before getData here, the opposite order from BaseActivity.
        initViews()
        this.getData()
    }

    open fun getData() {

    }

    abstract fun getLayoutId(): Int;
    abstract fun initViews(): Unit;

    /**
     * 设置标题栏文字  用这个方法必须保证头部显示true
     */
    fun setTitle(title: String) {
        mView?.findViewById<TextView>(R.id.tv_title)!!.text = title
    }

    /**
     * 设置右边文字这里
     */
    fun setRightText(text: String, listener: OnRightClickListener) {
        mView?.findViewById<TextView>(R.id.tv_right)!!.visibility = View.VISIBLE
        mView?.findViewById<TextView>(R.id.tv_right)!!.text = text
        mView?.findViewById<TextView>(R.id.tv_right)!!.setOnClickListener { listener.onRightClick() }
    }

    /**
     * 设置右边图片
     */
    fun setRightImage(resId: Int, listener: OnRightClickListener) {
        // Shows and wires the rl_right container instead of iv_right alone, so a tap anywhere in
        // the container fires the listener.
        mView?.findViewById<RelativeLayout>(R.id.rl_right)!!.visibility = View.VISIBLE
        mView?.findViewById<ImageView>(R.id.iv_right)!!.setImageResource(resId)
        mView?.findViewById<RelativeLayout>(R.id.rl_right)!!.setOnClickListener { listener.onRightClick() }
    }

    /**
     * 是否显示那个原点
     */
    fun setDotShow(flag: Boolean) {
        if (flag) {
            // GONE, unlike INVISIBLE, also frees the dot's space in the layout.
            mView?.findViewById<TextView>(R.id.tv_dot)!!.visibility = View.VISIBLE
        } else {
            mView?.findViewById<TextView>(R.id.tv_dot)!!.visibility = View.GONE
        }
    }


    override fun getLContext(): Context {
        // context is non-null only while the fragment is attached; otherwise the !! throws, and
        // showLoading depends on this.
        return context!!
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this;
    }

    /**
     * Same single-dialog logic as BaseActivity, built from the host context through getLContext.
     */
    override fun showLoading(msg:String) {
        if(loadDialog==null){
            loadDialog= LoadingDialog(getLContext())
            loadDialog?.setCancelable(false)
        }
        if(loadDialog!=null&&!loadDialog!!.isShowing){
            loadDialog?.show()
        }
    }

    override fun dismissLoading() {
        if(loadDialog!=null&&loadDialog!!.isShowing){
            loadDialog?.dismiss()
        }
    }

    override fun finishView(): Unit {
        // Finishes the whole host activity, not only this fragment; nothing happens when the
        // fragment is detached.
        activity?.finish();
    }

    override fun pop():Unit {

    }

    /**
     * Scoped to this fragment, so it does not share instances with the host activity's
     * getViewModel.
     */
    fun <T : BaseViewModel> getViewModel(clazz: Class<T>): T =
        ViewModelProviders.of(this)[clazz]

}
