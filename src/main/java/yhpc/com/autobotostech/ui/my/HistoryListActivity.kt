/*
 * Shows a history screen with three lists: accident-prone point investigations, daily
 * investigations and special investigations. All three are filled from one HistoryListBean that
 * MyViewModel publishes. initViews creates the adapters and click handlers, initViewModel
 * subscribes to myHistoryLiveData, and onResume asks for a reload, so the lists refresh whenever
 * the screen returns to the foreground. Because the observer dereferences the adapters with !!,
 * data must not arrive before initViews has created them. Taps on a row's tv_type open
 * EvaluateActivity only when governStatus is 2, passing a built title, the id as Long and a type
 * code (3 point, 1 daily, 2 special).
 */
package yhpc.com.autobotostech.ui.my

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_history.*
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.AccidentInvestigation
import yhpc.com.autobotostech.common.bean.DailyInvestigation
import yhpc.com.autobotostech.common.bean.HistoryListBean
import yhpc.com.autobotostech.common.utils.ZeroAddUtil
import yhpc.com.autobotostech.ui.activity.DayAndSpeDetailActivity
import yhpc.com.autobotostech.ui.activity.EvaluateActivity
import yhpc.com.autobotostech.ui.my.adapter.HistoryDayAndSpeAdapter
import yhpc.com.autobotostech.ui.my.adapter.HistoryPointAdapter
import yhpc.com.autobotostech.ui.point.PointDetailActivity
import yhpc.com.autobotostech.ui.viewmodel.MyViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class HistoryListActivity :BaseActivity(){
    /**
     * Built directly on first access rather than obtained from a provider, so each activity
     * instance gets its own view model.
     */
    private val mMyViewModel: MyViewModel by lazy {
        MyViewModel()
    }

    /**
     * Assigned once in initViews; the daily and special lists use separate instances of the same
     * adapter class.
     */
    private var mHistoryAdapter : HistoryPointAdapter?=null
    private var mHistoryDayAdapter : HistoryDayAndSpeAdapter?=null
    private var mHistorySpeAdapter : HistoryDayAndSpeAdapter?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_history
    }
    /**
     * Left empty because loading is triggered from onResume instead.
     */
    override fun getData() {

    }
    override fun initViewModel(): BaseViewModel? {
        // The observer is bound to this activity's lifecycle; the view model returned below is the
        // one that does the loading.
        mMyViewModel.myHistoryLiveData.observe(this, Observer<HistoryListBean> {
            // A null or empty list changes nothing here, so the section keeps whatever it last
            // showed and its container keeps its current visibility.
            if (it.accidentInvestigationList != null && it.accidentInvestigationList!!.size > 0) {
                mHistoryAdapter!!.setList(it.accidentInvestigationList)
                ll_point.visibility = View.VISIBLE
            }
            if (it.dailyInvestigationList != null && it.dailyInvestigationList!!.size > 0) {
                mHistoryDayAdapter!!.setNewData(it.dailyInvestigationList)
                ll_day.visibility = View.VISIBLE
            }
            if (it.specialInvestigationList != null && it.specialInvestigationList!!.size > 0) {
                mHistorySpeAdapter!!.setNewData(it.specialInvestigationList)
                ll_spe.visibility = View.VISIBLE
            }
        })
        return mMyViewModel
    }
    override fun initViews() {
        setTitle("历史记录")
        recycler_view_point.layoutManager = LinearLayoutManager(this)
        mHistoryAdapter = HistoryPointAdapter(false)
        recycler_view_point.adapter = mHistoryAdapter
        recycler_view_point.isNestedScrollingEnabled = false

        recycler_view_day.layoutManager = LinearLayoutManager(this)
        mHistoryDayAdapter = HistoryDayAndSpeAdapter()
        recycler_view_day.adapter = mHistoryDayAdapter
        recycler_view_day.isNestedScrollingEnabled = false

        recycler_view_spe.layoutManager = LinearLayoutManager(this)
        mHistorySpeAdapter = HistoryDayAndSpeAdapter()
        recycler_view_spe.adapter = mHistorySpeAdapter
        recycler_view_spe.isNestedScrollingEnabled = false

        // The point detail screen receives the id in its stored type, whereas the other screens
        // receive it converted to Long.
        mHistoryAdapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@HistoryListActivity, PointDetailActivity::class.java)
            intent.putExtra("id", (adapter.data[position] as AccidentInvestigation).id)
            startActivity(intent)
        }
        mHistoryAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_type -> {
                    val item = adapter.data[position] as AccidentInvestigation
                    val governStatus = item.governStatus
                    // Any governStatus other than 2, or a null one, makes the tap do nothing.
                    if (governStatus != null) {
                        if (governStatus == 2) {
                            // Throws if the item lacks accidentProneArea or highway. For example,
                            // name "X", startStakeMark 12, startStakeMarkAdd 300 and areaType
                            // "curve" give the title "X  K12+300  curve". Missing parts are simply
                            // left out.
                            var desc = item.accidentProneArea!!.highway!!.name
                            if (item.accidentProneArea!!.startStakeMark != null) {
                                desc += "  K${item.accidentProneArea!!.startStakeMark}"
                            }
                            if (item.accidentProneArea!!.startStakeMarkAdd != null) {
                                desc += "+${item.accidentProneArea!!.startStakeMarkAdd}"
                            }
                            // An empty areaType is skipped as well as a null one, so the title
                            // never ends in stray spaces.
                            if (item.accidentProneArea!!.areaType != null && item.accidentProneArea!!.areaType!!.isNotEmpty()) {
                                desc += "  ${item.accidentProneArea!!.areaType}"
                            }
                            val intent = Intent(this@HistoryListActivity, EvaluateActivity::class.java)
                            intent.putExtra("title", desc)
                            intent.putExtra("id", item.id!!.toLong())
                            // Type 3 marks a point evaluation, in contrast to 1 for daily and 2
                            // for special below.
                            intent.putExtra("type", 3)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        // Daily rows open DayAndSpeDetailActivity with type 1.
        mHistoryDayAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as DailyInvestigation
            startToDetail(item.id!!,1)
        }
        mHistoryDayAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_type -> {
                    val item = adapter.data[position] as DailyInvestigation
                    val governStatus = item.governStatus
                    if (governStatus != null) {
                        if (governStatus == 2) {
                            val intent = Intent(this@HistoryListActivity, EvaluateActivity::class.java)
                            // The title is the highway name, numberPrefix and numberAssign joined
                            // together, then the start and end stake marks. Each plus-offset is
                            // turned into a string and passed through ZeroAddUtil.addZero. For
                            // example, name "A", prefix "G", assign "15", start 3 and end 5 give
                            // "AG15  K3+…  K5+…", with each "…" being addZero's output.
                            intent.putExtra("title", item.securityRiskHighway!!.name + item.securityRiskHighway!!.numberPrefix + item.securityRiskHighway!!.numberAssign + "  K" + item.startStakeMark + "+" + ZeroAddUtil.addZero(item.startStakeMarkAdd.toString()) + "  K" + item.endStakeMark + "+" + ZeroAddUtil.addZero(item.endStakeMarkAdd.toString()))
                            intent.putExtra("id", item.id!!.toLong())
                            intent.putExtra("type", 1)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        mHistorySpeAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as DailyInvestigation
            startToDetail(item.id!!,2)
        }
        mHistorySpeAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_type -> {
                    val item = adapter.data[position] as DailyInvestigation
                    val governStatus = item.governStatus
                    if (governStatus != null) {
                        if (governStatus == 2) {
                            val intent = Intent(this@HistoryListActivity, EvaluateActivity::class.java)
                            intent.putExtra("title", item.securityRiskHighway!!.name + item.securityRiskHighway!!.numberPrefix + item.securityRiskHighway!!.numberAssign + "  K" + item.startStakeMark + "+" + ZeroAddUtil.addZero(item.startStakeMarkAdd.toString()) + "  K" + item.endStakeMark + "+" + ZeroAddUtil.addZero(item.endStakeMarkAdd.toString()))
                            intent.putExtra("id", item.id!!.toLong())
                            intent.putExtra("type", 2)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        tv_point_all.setOnClickListener {
            // Uses BaseActivity's class-based startActivity, whereas the daily and special "all"
            // links go through startToHistory with a type.
            startActivity(HistoryPointListActivity::class.java)
        }
        tv_day_all.setOnClickListener {
            startToHistory(1)
        }
        tv_spe_all.setOnClickListener {
            startToHistory(2)
        }
    }

    /**
     * Opens the full daily (type 1) or special (type 2) history list.
     */
    private fun startToHistory(type: Int){
        val intent = Intent(this, HistoryDayAndSpeListActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * The Int id is widened to Long, matching the id extra type sent to EvaluateActivity.
     */
    private fun startToDetail(id: Int,type:Int){
        val intent = Intent(this, DayAndSpeDetailActivity::class.java)
        intent.putExtra("id", id.toLong())
        intent.putExtra("type", type)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one and each return from a detail or
        // evaluation screen, so changes made there show up here.
        mMyViewModel.getHistoryList()
    }

}
