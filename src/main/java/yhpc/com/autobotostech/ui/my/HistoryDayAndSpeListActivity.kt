/*
 * Shows a paged history of inspection records of one type, loaded 15 at a time through
 * MyViewModel.getDayAndSpeHistoryList. The page counter is shared by swipe refresh, load-more and
 * the myDayAndSpeLiveData observer. The observer uses it to decide whether to replace or append a
 * batch, and uses the batch size to decide whether more pages exist. Tapping a row opens
 * DayAndSpeDetailActivity. Tapping tv_type on a record with governStatus 2 opens EvaluateActivity
 * for a result, and a successful result marks that row as governStatus 3 in place.
 */
package yhpc.com.autobotostech.ui.my

import android.content.Intent

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DailyInvestigation
import yhpc.com.autobotostech.common.utils.ZeroAddUtil
import yhpc.com.autobotostech.ui.activity.DayAndSpeDetailActivity
import yhpc.com.autobotostech.ui.activity.EvaluateActivity
import yhpc.com.autobotostech.ui.my.adapter.HistoryDayAndSpeAdapter
import yhpc.com.autobotostech.ui.viewmodel.MyViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class HistoryDayAndSpeListActivity : BaseActivity() {
    private var mHistoryDayAndSpeAdapter: HistoryDayAndSpeAdapter? = null
    /**
     * Record type taken from the "type" extra; 1 selects the daily title and any other value the
     * special one, and it is passed on with every request and opened screen.
     */
    private var mType = 0
    /**
     * Adapter index of the record sent for evaluation, read back in onActivityResult.
     */
    private var oldPosition = 0
    private val mMyViewModel: MyViewModel by lazy {
        MyViewModel()
    }

    override fun getLayoutId() = R.layout.activity_history_list
    /**
     * One-based page number of the latest request; the observer treats 1 as a fresh list.
     */
    private var page = 1
    override fun initViews() {
        if (mType == 1) {
            setTitle("日常排查历史记录")
        } else {
            setTitle("专项排查历史记录")
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        mHistoryDayAndSpeAdapter = HistoryDayAndSpeAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mHistoryDayAndSpeAdapter
        mHistoryDayAndSpeAdapter!!.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as DailyInvestigation
            val intent =
                Intent(this@HistoryDayAndSpeListActivity, DayAndSpeDetailActivity::class.java)
            intent.putExtra("id", item.id!!.toLong())
            intent.putExtra("type", mType)
            startActivity(intent)
        }
        mHistoryDayAndSpeAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_type -> {
                    val item = adapter.data[position] as DailyInvestigation
                    // Only records with governStatus 2 open evaluation; a null or any other status
                    // ignores the tap.
                    if (item.governStatus != null && item.governStatus == 2) {
                        oldPosition = position
                        val intent =
                            Intent(this@HistoryDayAndSpeListActivity, EvaluateActivity::class.java)
                        // Heading for the evaluation screen: the highway name, prefix and number,
                        // then the start and end stake marks as "K", the mark, "+" and the extra
                        // value passed through ZeroAddUtil.addZero; the !! calls require
                        // securityRiskHighway to be set.
                        val title =
                            (item.securityRiskHighway!!.name + item.securityRiskHighway!!.numberPrefix + item.securityRiskHighway!!.numberAssign
                                    + "  K" + item.startStakeMark + "+" + ZeroAddUtil.addZero(item.startStakeMarkAdd.toString())
                                    + "  K" + item.endStakeMark + "+" + ZeroAddUtil.addZero(item.endStakeMarkAdd.toString()))
                        intent.putExtra("title", title)
                        intent.putExtra("id", item.id!!.toLong())
                        intent.putExtra("type", mType)
                        startActivityForResult(intent, EVALUATE_REQUEST_CODE)
                    }
                }
            }
        }
        // Page is increased before the request, so the observer sees a value above 1 and appends.
        mHistoryDayAndSpeAdapter!!.loadMoreModule.setOnLoadMoreListener {
            page++
            mMyViewModel.getDayAndSpeHistoryList(mType, page, 15)
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_h).setColorSchemeColors(
            resources.getColor(
                R.color.colorPrimary
            )
        )
        // Resetting page to 1 makes the next response replace the list instead of appending to it.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_h).setOnRefreshListener {
            page = 1
            mMyViewModel.getDayAndSpeHistoryList(mType, 1, 15)
        }

    }

    override fun getData() {
        mType = intent.getIntExtra("type", 0)
        mMyViewModel.getDayAndSpeHistoryList(mType, 1, 15)
    }

    private val EVALUATE_REQUEST_CODE = 112
    override fun initViewModel(): BaseViewModel? {
        mMyViewModel.myDayAndSpeLiveData.observe(this, Observer {
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_h).isRefreshing = false
            // A batch shorter than 15 is taken as the last page. For example, page 1 with 15 rows
            // replaces the list and keeps loading open; then page 2 with 7 rows is appended and
            // loading ends. An empty batch also ends loading.
            if (it.size < 15) {
                if (page == 1) {
                    mHistoryDayAndSpeAdapter!!.setList(it)
                } else {
                    mHistoryDayAndSpeAdapter!!.addData(it)
                }
                mHistoryDayAndSpeAdapter!!.loadMoreModule.loadMoreEnd()
            } else {
                if (page == 1) {
                    mHistoryDayAndSpeAdapter!!.setList(it)
                } else {
                    mHistoryDayAndSpeAdapter!!.addData(it)
                }
                mHistoryDayAndSpeAdapter!!.loadMoreModule.loadMoreComplete()
            }
        })
        return mMyViewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the evaluation request updates the row, which is set to status 3
        // locally and redrawn without reloading the list.
        if (requestCode == EVALUATE_REQUEST_CODE && resultCode == RESULT_OK) {
            val item = mHistoryDayAndSpeAdapter!!.data[oldPosition]
            item.run {
                governStatus = 3
            }
            mHistoryDayAndSpeAdapter!!.notifyItemChanged(oldPosition)
        }
    }
}
