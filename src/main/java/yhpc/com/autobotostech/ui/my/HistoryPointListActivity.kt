/*
 * Shows a paged, pull-to-refresh list of past accident-prone point records, and lets the user open
 * a record's details or start an evaluation of it. initViews wires up the adapter, the click
 * handlers, load-more and refresh. getData asks for the first page, and the observer set up in
 * initViewModel either replaces or appends rows. The shared page counter decides both which page
 * is requested and how the result is merged. oldPosition carries the tapped row across the
 * evaluation round trip so onActivityResult can update it.
 */
package yhpc.com.autobotostech.ui.my

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_history_list.*
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.AccidentInvestigation
import yhpc.com.autobotostech.ui.activity.EvaluateActivity
import yhpc.com.autobotostech.ui.my.adapter.HistoryPointAdapter
import yhpc.com.autobotostech.ui.point.PointDetailActivity
import yhpc.com.autobotostech.ui.viewmodel.MyViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class HistoryPointListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_history_list
    }

    private var mHistoryPointAdapter: HistoryPointAdapter? = null
    override fun initViews() {
        setTitle("多发点段历史记录")
        recycler_view.layoutManager = LinearLayoutManager(this)
        mHistoryPointAdapter = HistoryPointAdapter(true)
        recycler_view.adapter = mHistoryPointAdapter
        mHistoryPointAdapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, PointDetailActivity::class.java)
            // Only the record's id is passed; the detail screen is left to load the rest.
            intent.putExtra("id", (adapter.data[position] as AccidentInvestigation).id)
            startActivity(intent)
        }
        mHistoryPointAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_type) {
                val item = adapter.data[position] as AccidentInvestigation
                // Only rows with governStatus 2 start an evaluation; taps on any other status do
                // nothing.
                if (item.governStatus != null && item.governStatus == 2) {
                    // Index into the adapter's current data, read back in onActivityResult once
                    // the evaluation returns.
                    oldPosition = position
                    //评价
                    var desc = item.accidentProneArea!!.highway!!.name
                    if (item.accidentProneArea!!.startStakeMark != null) {
                        desc += ("  K" + item.accidentProneArea!!.startStakeMark)
                    }
                    if (item.accidentProneArea!!.startStakeMarkAdd != null) {
                        desc += ("+" + item.accidentProneArea!!.startStakeMarkAdd)
                    }
                    if (item.accidentProneArea!!.areaType != null && item.accidentProneArea!!.areaType!!.isNotEmpty()) {
                        desc += ("  " + item.accidentProneArea!!.areaType)
                    }
                    val intent = Intent(this, EvaluateActivity::class.java)
                    intent.putExtra("title", desc)
                    intent.putExtra("id", item.id!!.toLong())
                    intent.putExtra("type", 3)
                    // The type value 3 is passed to EvaluateActivity together with the record id.
                    startActivityForResult(intent, EVALUATE_REQUEST_CODE)
                }
            }
        }
        mHistoryPointAdapter!!.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The page is raised before the request, so the observer sees page > 1 and appends
                // instead of replacing.
                page++
                mMyViewModel.getPointHistoryList(page, 15)
            }

        })

        swipe_refresh_h.setColorSchemeColors(resources.getColor(R.color.colorPrimary))

        swipe_refresh_h.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to 1 makes the observer replace the list with setList rather than
                // append.
                page = 1
                mMyViewModel.getPointHistoryList(page, 15)
            }

        })
    }

    private val mMyViewModel: MyViewModel by lazy {
        MyViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EVALUATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //评价成功
            val item = mHistoryPointAdapter!!.data[oldPosition]
            // Status 3 is set locally and only this row is redrawn, with no reload from the view
            // model.
            item.governStatus = 3
            mHistoryPointAdapter!!.notifyItemChanged(oldPosition)
        }
    }

    private var oldPosition = 0
    private val EVALUATE_REQUEST_CODE = 111

    override fun getData() {
        // page starts at 1, so the first load replaces the list.
        mMyViewModel.getPointHistoryList(page, 15)
    }

    private var page = 1
    override fun initViewModel(): BaseViewModel? {
        mMyViewModel.myPointHistoryLiveData.observe(this, Observer<List<AccidentInvestigation>> {
            // Every result stops the refresh spinner, whether it came from a refresh or from
            // load-more.
            swipe_refresh_h.isRefreshing = false
            // A page shorter than 15 means there is no more data, so loadMoreEnd stops further
            // paging. A full page calls loadMoreComplete so the next scroll asks for more. For
            // example, 15 rows leave paging on, while 9 rows end it.
            if (it.size < 15) {
                //加载完成
                if (page == 1) {
                    mHistoryPointAdapter!!.setList(it)
                } else {
                    mHistoryPointAdapter!!.addData(it)
                }
                mHistoryPointAdapter!!.loadMoreModule.loadMoreEnd()
            } else {
                if (page == 1) {
                    mHistoryPointAdapter!!.setList(it)
                } else {
                    mHistoryPointAdapter!!.addData(it)
                }
                mHistoryPointAdapter!!.loadMoreModule.loadMoreComplete()
            }

        })
        return mMyViewModel
    }

}
