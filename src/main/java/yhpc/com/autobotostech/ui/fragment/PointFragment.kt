/*
 * Shows the troubleshooting list as a RecyclerView whose header holds an auto-looping image banner
 * and an empty-state view, with both lists loaded through PointViewModel and pushed into views by
 * LiveData observers. The observers dereference views and the adapter set up in initViews with !!,
 * so those must exist before any data arrives. Tapping a row opens the detail-writing screen for a
 * result, and a successful return reloads the saved ids from PointDetailDaoHelper into the
 * adapter. String events from RxBus either reload the list or toggle the title dot, and onDestroy
 * ends that subscription.
 */
package yhpc.com.autobotostech.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_point.*
import kotlinx.android.synthetic.main.point_banner_head.view.*
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseFragment
import yhpc.com.autobotostech.common.bean.PointLisBean
import yhpc.com.autobotostech.common.daohelper.PointDetailDaoHelper
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.ui.activity.MessageListActivity
import yhpc.com.autobotostech.ui.adapter.BannerAdapter
import yhpc.com.autobotostech.ui.adapter.PointAdapter
import yhpc.com.autobotostech.ui.point.PointDetailWriteActivity
import yhpc.com.autobotostech.ui.viewmodel.PointViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class PointFragment : BaseFragment(), OnBannerListener<String> {

    private val mPointViewModel by lazy { PointViewModel() }
    private val mPointDetailDaoHelper by lazy { PointDetailDaoHelper() }
    private var mPointAdapter: PointAdapter? = null
    private var head_view: View? = null
    private var banner: Banner<String, BannerAdapter>? = null
    private var disposable: Disposable? = null
    private var ll_no_data: LinearLayout? = null

    /**
     * Matched in onActivityResult to recognise a return from the detail-writing screen.
     */
    private var REQUEST_PONIT_CODE = 96

    private var oldPosition: Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_point

    override fun initViews() {

        setTitle("多发点段排查")


        setRightImage(R.mipmap.ic_notice, object : OnRightClickListener {
            override fun onRightClick() {
                startActivity(MessageListActivity::class.java)
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(activity)
        mPointAdapter = PointAdapter()
        recycler_view.adapter = mPointAdapter

        // Inflated against the RecyclerView's parent for layout params but not attached, because
        // the adapter adds it as a header view.
        head_view = layoutInflater.inflate(
            R.layout.point_banner_head, recycler_view.parent as ViewGroup, false
        )

        banner = head_view!!.findViewById(R.id.banner)
        // The empty-state view lives in the header, so it shows above the rows, not in place of
        // the list.
        ll_no_data = head_view!!.ll_no_data
        mPointAdapter!!.addHeaderView(head_view!!)

        //点击事件
        mPointAdapter!!.setOnItemClickListener { adapter, view, position ->
            oldPosition = position

            val intent = Intent(activity, PointDetailWriteActivity::class.java)
            // The clicked row's id goes under the "id" key, and the request code lets
            // onActivityResult refresh the rows afterwards.
            intent.putExtra("id", (adapter.data[position] as PointLisBean).id)
            startActivityForResult(intent, REQUEST_PONIT_CODE)
        }
        swipe_refresh_p.setColorSchemeColors(resources.getColor(R.color.colorPrimary))
        // Pull-to-refresh reloads only the point list, not the banner, and the list observer turns
        // the spinner off.
        swipe_refresh_p.setOnRefreshListener { mPointViewModel.getPointList() }
        // Events are plain strings: "point" reloads the list, "true" or "false" shows or hides the
        // title dot, and any other value is ignored.
        disposable = RxBus.getInstants().toObservable(String::class.java).subscribe {
            if (it == "point"){
                mPointViewModel.getPointList()
            }
            if(it.toString()=="true"){
                setDotShow(true)
            }
            if(it.toString()=="false"){
                setDotShow(false)
            }
        }
    }

    override fun getData() {
        mPointViewModel.getPointList()
        mPointViewModel.getBannerList(1)
    }

    override fun initViewModel(): BaseViewModel? {

        // Each emission stops the refresh spinner and shows the empty view only when the list has
        // no items. Ids are loaded from the DAO before setList, so the rows bound by setList use
        // the current ids.
        mPointViewModel.pointLisLiveData.observe(this, Observer {
            swipe_refresh_p.isRefreshing = false
            if (it.size > 0) {
                ll_no_data!!.visibility = View.GONE
            } else {
                ll_no_data!!.visibility = View.VISIBLE
            }
            mPointAdapter!!.addIdList(mPointDetailDaoHelper.queryPointDetailAll())
            mPointAdapter!!.setList(it)
        })

        // Each emission appends every bean's img to bannerList and then starts a new BannerAdapter
        // that loops every 3000 ms. A null img throws at the !!.
        mPointViewModel.bannerLisLiveData.observe(this, Observer {
            for (bannerBean in it) {
                bannerList.add(bannerBean.img!!)
            }
            banner!!.setAdapter(BannerAdapter(bannerList))
                .setOnBannerListener(this)
                .setLoopTime(3000)
                .isAutoLoop(true)
                .start()
        })

        return mPointViewModel
    }

    private var bannerList = ArrayList<String>()

    override fun OnBannerClick(data: String?, position: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PONIT_CODE && resultCode == Activity.RESULT_OK) {
            // Reloads the stored ids and redraws every row without fetching the list again.
            mPointAdapter!!.addIdList(mPointDetailDaoHelper.queryPointDetailAll())
            mPointAdapter!!.notifyDataSetChanged()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops RxBus events from reaching this fragment once it is destroyed.
        disposable?.dispose()
    }

}
