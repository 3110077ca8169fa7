/*
 * Shows the daily inspection list under a banner header, merging records stored on the device with
 * records fetched by the view model. initViews builds the list and inserts the inflated header. It
 * also wires pull-to-refresh and RxBus events to getData and requests banners and the unread
 * count. initViewModel registers the observers that rebuild the list and start the banner. getData
 * reloads local records into mList before asking for remote ones, so the list observer merges the
 * latest local snapshot. Tapping a row remembers its position and opens the write screen for a
 * result; a successful result marks that row as filled in.
 */
package yhpc.com.autobotostech.ui.fragment

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.day_banner_head.view.*
import kotlinx.android.synthetic.main.fragment_day.*

import yhpc.com.autobotostech.MainActivity
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseFragment
import yhpc.com.autobotostech.common.bean.BannerBean
import yhpc.com.autobotostech.common.bean.DSListBean
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.daohelper.DayAndSpeDetailDaoHelper
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.ui.activity.MessageListActivity
import yhpc.com.autobotostech.ui.adapter.BannerAdapter
import yhpc.com.autobotostech.ui.adapter.DayAdapter
import yhpc.com.autobotostech.ui.day.DayDetailWriteActivity
import yhpc.com.autobotostech.ui.viewmodel.DSViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class DayFragment : BaseFragment(), OnBannerListener<String> {


    override fun getLayoutId(): Int {
        return R.layout.fragment_day
    }

    override fun initViews() {
        setTitle("日常排查")
        setRightImage(R.mipmap.ic_notice, object : OnRightClickListener{
            override fun onRightClick() {
                startActivity(MessageListActivity::class.java)
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(activity)
        mDayAdapter = DayAdapter()
        recycler_view.adapter = mDayAdapter
        // The parent only supplies layout params for the header; with attachToRoot false, the
        // header is added to the list through addHeaderView instead.
        val parent = recycler_view.parent as ViewGroup
        head_view = layoutInflater.inflate(R.layout.day_banner_head, parent, false)
        banner = head_view!!.findViewById(R.id.banner)
        ll_no_data = head_view!!.findViewById(R.id.ll_no_data)
        mDayAdapter!!.addHeaderView(head_view!!)

        head_view!!.tv_write.setOnClickListener {
            startActivity(DayDetailWriteActivity::class.java)
        }

        // The position here indexes the adapter's data, not counting the header. It is kept so
        // onActivityResult can find the same row, and the id tells the write screen which record
        // to open.
        mDayAdapter!!.setOnItemClickListener { adapter, view, position ->
            oldPosition = position
            val ds = adapter.data[position] as DSListBean
            val intent = Intent()
            intent.setClass(activity!!, DayDetailWriteActivity::class.java)
            intent.putExtra("id", ds.id)
            startActivityForResult(intent, REQUEST_DAY_CODE)
        }

        // "day" reloads the list, while "true" and "false" toggle the notice dot; any other
        // string, including null, matches nothing. The subscription lasts until onDestroy.
        disposable = RxBus.getInstants().toObservable(String::class.java)
                .subscribe(object :Consumer<String>{
                    override fun accept(event: String?) {
                        if (event=="day"){
                            getData()
                        }
                        if (event.toString() == "true"){
                            setDotShow(true)
                        }
                        if (event.toString() == "false"){
                            setDotShow(false)
                        }
                    }
                })

         swipe_refresh_d.setColorSchemeColors(resources.getColor(R.color.colorPrimary))
         swipe_refresh_d.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                getData()
            }
        })

        // Banners arrive through bannerLisLiveData. The unread request goes through the host's
        // view model, so the cast throws unless the host is MainActivity.
        mDSViewModel.getBannerList(2)
        (activity as MainActivity).mNoticeViewModel.getUnRead()
    }

    override fun getData() {
        // The cast only succeeds if the helper returns an ArrayList.
        mList =mDayAndSpeDetailDaoHelper.queryAllDayAndSpeList(1) as ArrayList<DayAndSpeDetailBean>
        mDSViewModel.getDSAgainList(1)
    }

    override fun initViewModel(): BaseViewModel? {
        mDSViewModel.dsListLiveData.observe(this, object : Observer<List<DSListBean>> {
            override fun onChanged(list: List<DSListBean>?) {
                swipe_refresh_d.isRefreshing = false
                // The list is rebuilt from scratch on every emission, so repeated reloads do not
                // pile up entries.
                mDsList.clear()
                // Locally stored records are shown as already filled in
                if (mList.isNotEmpty()){
                    mList.forEach {
                        val ds = DSListBean()
                        // Every local record needs a non-null info and securityRiskHighway, or
                        // this throws.
                        ds.endStakeMark = it.info!!.endStakeMark
                        ds.endStakeMarkAdd = it.info!!.endStakeMarkAdd
                        ds.id = it.id
                        ds.securityRiskHighway = it.info!!.securityRiskHighway!!
                        ds.startStakeMark = it.info!!.startStakeMark
                        ds.startStakeMarkAdd = it.info!!.startStakeMarkAdd
                        ds.updatedAt = it.updateAt.toString()
                        ds.isTs = true
                        mDsList.add(ds)
                    }
                }
                // Each fetched item is inserted at index 0 unless contains, which relies on
                // DSListBean's equals, finds it. For example, local [L] and remote [A, B] give [B,
                // A, L]. With no local records, the fetched order is kept as is.
                if (mDsList.isNotEmpty()){
                    list!!.forEach {
                        if (!mDsList.contains(it)){
                            mDsList.add(0,it)
                        }
                    }
                }else{
                    mDsList.addAll(0, list!!)
                }
                // The empty-state view lives in the header, so it appears above the empty list.
                if (mDsList.size > 0){
                    ll_no_data!!.visibility = View.GONE
                }else{
                    ll_no_data!!.visibility = View.VISIBLE
                }
                mDayAdapter!!.setList(mDsList)
            }
        })
        mDSViewModel.bannerLisLiveData.observe(this, object : Observer<List<BannerBean?>?> {
            override fun onChanged(banners: List<BannerBean?>?) {
                // A null entry or a null img throws.
                for (bannerBean in banners!!){
                    bannerList.add(bannerBean!!.img!!)
                }
                // Pages advance automatically every 3000 ms, and clicks come back to
                // OnBannerClick.
                banner!!.setAdapter(BannerAdapter(bannerList))
                        .setOnBannerListener(this@DayFragment)
                        .setLoopTime(3000)
                        .isAutoLoop(true)
                        .start()
            }
        })
        return mDSViewModel
    }

    override fun OnBannerClick(data: String?, position: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops RxBus events from calling getData after the fragment is destroyed.
        disposable?.dispose()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DAY_CODE){
            if (resultCode == Activity.RESULT_OK){
                // Marks the last-opened row as filled in without reloading. For example, tapping
                // the third data row stores 2.
                val item = mDayAdapter!!.data[oldPosition]
                item.isTs = true
                // +1 accounts for the header view
                mDayAdapter!!.notifyItemChanged(oldPosition+1)
                Log.e("zzw", "day")
                Log.e("zzw", oldPosition.toString())
            }
        }
    }
    private var head_view:View?= null
    private var banner:Banner<String, BannerAdapter> ?= null
    private var ll_no_data:LinearLayout? = null
    private var disposable: Disposable?= null
    private var mDayAdapter: DayAdapter?=null
    /**
     * Data index of the last tapped row, read only when the write screen returns RESULT_OK.
     */
    private var oldPosition = 0
    private val mDayAndSpeDetailDaoHelper by lazy {
        DayAndSpeDetailDaoHelper()
    }
    private val mDSViewModel:DSViewModel by lazy{
        DSViewModel()
    }
    private var bannerList:ArrayList<String>  = ArrayList()
    /**
     * Local records from the last getData, each turned into a DSListBean with isTs set.
     */
    private var mList :ArrayList<DayAndSpeDetailBean> = ArrayList()
    /**
     * Merged list handed to the adapter.
     */
    private var mDsList :ArrayList<DSListBean> = ArrayList()
    /**
     * Ties the write screen's result to the check in onActivityResult.
     */
    private var REQUEST_DAY_CODE = 95


}
