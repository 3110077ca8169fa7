/*
 * Shows the special inspection list and switches the notice dot on the title. initViews wires the
 * list, pull-to-refresh and an RxBus subscription for dot events. getData asks DSViewModel for the
 * list, and the LiveData observer set in initViewModel fills the adapter and stops the refresh
 * spinner. The bus subscription lasts until onDestroy disposes it.
 */
package yhpc.com.autobotostech.ui.fragment

import android.content.Intent

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_special.*

import yhpc.com.autobotostech.MainActivity
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseFragment
import yhpc.com.autobotostech.common.bean.SpecialListBean
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.ui.activity.MessageListActivity
import yhpc.com.autobotostech.ui.adapter.SpecialAdapter
import yhpc.com.autobotostech.ui.special.SpecialListActivity
import yhpc.com.autobotostech.ui.viewmodel.DSViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

/**
 * The special inspection allotments. A tap opens that allotment's list.
 */
class SpecialFragment : BaseFragment() {

    /**
     * Built directly on first use, so it lives exactly as long as this fragment instance.
     */
    private val mDSViewModel by lazy { DSViewModel() }
    private var mSpecialAdapter: SpecialAdapter? = null
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.fragment_special

    override fun initViews() {
        setTitle("专项排查")
        setRightImage(R.mipmap.ic_notice, object : OnRightClickListener {
            override fun onRightClick() {
                startActivity(MessageListActivity::class.java)
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(activity)
        mSpecialAdapter = SpecialAdapter()
        recycler_view.adapter = mSpecialAdapter
        // Shown whenever the adapter holds no items, which includes the time before the first
        // response arrives.
        mSpecialAdapter!!.setEmptyView(R.layout.layout_no_data)
        mSpecialAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as SpecialListBean
            // The tapped item's name becomes the title of the list page.
            val intent = Intent(activity, SpecialListActivity::class.java)
            // SpecialListActivity reads "id" as a String.
            intent.putExtra("id", item.id)
            intent.putExtra("title", item.name)
            startActivity(intent)
        }

        swipe_refresh_s.setColorSchemeColors(resources.getColor(R.color.colorPrimary))
        // A pull reloads through getData. The observer in initViewModel turns the spinner off when
        // the list arrives.
        swipe_refresh_s.setOnRefreshListener { getData() }
        // "true" and "false" show or hide the notice dot.
        disposable = RxBus.getInstants().toObservable(String::class.java).subscribe {
            // Every String posted on the bus arrives here, including "logout". Only these two
            // exact values change the dot.
            if (it == "true") {
                setDotShow(true)
            }
            if (it == "false") {
                setDotShow(false)
            }
        }
        (activity as MainActivity).mNoticeViewModel.getUnRead()
    }

    override fun getData() {
        mDSViewModel.getSpecialList()
    }

    override fun initViewModel(): BaseViewModel? {
        // The fragment is the owner, so updates stop once it is destroyed. Each update replaces
        // the whole list and ends the refresh.
        mDSViewModel.specialListDataLiveData.observe(this, Observer {
            swipe_refresh_s.isRefreshing = false
            mSpecialAdapter!!.setList(it)
        })
        return mDSViewModel
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the subscription to the app-wide bus, which would otherwise keep a reference to
        // this fragment after it is gone.
        disposable?.dispose()
    }
}
