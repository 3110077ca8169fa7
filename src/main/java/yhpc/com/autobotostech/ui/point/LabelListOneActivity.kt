/*
 * Shows the first level of a label list and routes taps one level deeper. getData reads the route
 * extras, and its "from" value picks one of three LabelViewModel requests. Results arrive through
 * labelDetailLiveData, which initViewModel connects to the adapter. A tapped row opens
 * LabelDetailListActivity when it is two-level, or LabelListTwoActivity otherwise. Each next
 * screen, including the search screen, receives the same id, from, taskId and tags, so the chain
 * keeps its context.
 */
package yhpc.com.autobotostech.ui.point

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.LabelListBean
import yhpc.com.autobotostech.common.utils.ActivityManagerUtils
import yhpc.com.autobotostech.ui.activity.OtherLabelActivity
import yhpc.com.autobotostech.ui.activity.SearchLabelActivity
import yhpc.com.autobotostech.ui.point.adapter.LabelAdapter
import yhpc.com.autobotostech.ui.viewmodel.LabelViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class LabelListOneActivity : BaseActivity() {

    /**
     * Created on first use, so initViewModel and getData share one instance and the observer sees
     * the requests that getData starts.
     */
    private val labelViewModel by lazy { LabelViewModel() }

    private var mId = 0
    private var mLabelAdapter: LabelAdapter? = null

    /**
     * Route selector read from the "from" extra. The values 1, 2 and 3 choose the request in
     * getData; any other value sends no request and leaves the list empty.
     */
    private var from = 0
    private var taskId: Long = 0
    /**
     * Becomes null after getData when the "tags" extra is absent.
     */
    private var tags: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_label_one
    }

    override fun initViews() {
        ActivityManagerUtils.add(this)
        setTitle("隐患属性特征库")
        setRightImage(R.mipmap.ic_search, object : OnRightClickListener {
            override fun onRightClick() {
//                跳转搜索页面
                val intent = Intent(this@LabelListOneActivity, SearchLabelActivity::class.java)
                intent.putExtra("id", mId)
                intent.putExtra("from", from)
                intent.putExtra("tags", tags)
                intent.putExtra("taskId", taskId)
                startActivity(intent)
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        mLabelAdapter = LabelAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mLabelAdapter
        findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
        //        点击进入下一级
        mLabelAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                //        两级 三级
                val intent: Intent
                // The row at the tapped position. Its isTwoLevel flag alone decides which screen
                // opens; the extras below are the same for both targets.
                val labelListBean: LabelListBean = mLabelAdapter!!.data.get(position)
                if (labelListBean.isTwoLevel) {
                    //        两级 直接跳转列表
                    intent = Intent(this@LabelListOneActivity, LabelDetailListActivity::class.java)
                } else {
                    //        三级 布局加载
                    intent = Intent(this@LabelListOneActivity, LabelListTwoActivity::class.java)
                }
                intent.putExtra("id", mId)
                intent.putExtra("title", mLabelAdapter!!.data.get(position).getName())
                intent.putExtra("number", mLabelAdapter!!.data.get(position).getNumber())
                intent.putExtra("from", from)
                intent.putExtra("taskId", taskId)
                // The tapped row's category is forwarded, and LabelListTwoActivity uses it only in
                // its from == 3 request.
                intent.putExtra("category", mLabelAdapter!!.data.get(position).getCategory())
                intent.putExtra("tags", tags)
                startActivity(intent)

            }

        })
        findViewById<TextView>(R.id.tv_other).setOnClickListener {
//                其它
            startActivity(OtherLabelActivity::class.java)
        }
    }

    override fun initViewModel(): BaseViewModel? {
        labelViewModel.labelDetailLiveData.observe(this, Observer {
            // Uses the adapter built in initViews, so initViews must run before the first value is
            // delivered or the !! throws. setList replaces the whole list with each result.
            mLabelAdapter!!.setList(it)
        })
        return labelViewModel
    }

    override fun getData() {
        //        获取传的id 与原先一致保存。
        from = intent.getIntExtra("from", 0)
        mId = intent.getIntExtra("id", 0)
        taskId = intent.getLongExtra("taskId", 0)
        tags = intent.getStringExtra("tags")
        // Every branch passes "00" and 1, while LabelListTwoActivity passes the tapped row's
        // number and 2.
        when (from) {
            1 ->
//        巡检点
                labelViewModel.getPointLabelList(mId, "00", 1)
            2 ->
//        日报
                labelViewModel.getDayLabelList(mId, "00", 1, tags!!)
            3 ->
//        特殊
                labelViewModel.getSpeLabelList(mId, "00", 1, 0, taskId)
        }
    }
}
