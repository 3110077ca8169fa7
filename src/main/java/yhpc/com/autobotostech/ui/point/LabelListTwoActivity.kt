/*
 * Shows the second level of the label list for one row picked in LabelListOneActivity. getData
 * reads the forwarded extras, including that row's number and category. It then asks
 * LabelViewModel for the matching sub-list according to "from", and initViewModel feeds each
 * result into the adapter. Tapping any row opens LabelDetailListActivity with level 3 and the same
 * id, from, taskId and tags.
 */
package yhpc.com.autobotostech.ui.point

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.utils.ActivityManagerUtils
import yhpc.com.autobotostech.ui.point.adapter.LabelAdapter
import yhpc.com.autobotostech.ui.viewmodel.LabelViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class LabelListTwoActivity : BaseActivity() {

    private val labelViewModel by lazy { LabelViewModel() }

    private var mId = 0
    private var mLabelAdapter: LabelAdapter? = null
    private var from = 0
    private var number = ""
    private var taskId: Long = 0
    private var tags: String? = ""
    /**
     * Read from the extras; only the from == 3 request uses it.
     */
    private var category = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_label_list_two
    }

    override fun initViews() {
        ActivityManagerUtils.add(this)
        setTitle("隐患属性特征库")
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        mLabelAdapter = LabelAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mLabelAdapter
        //        点击进入详情列表
        mLabelAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val intent = Intent(this@LabelListTwoActivity, LabelDetailListActivity::class.java)
                intent.putExtra("id", mId)
                intent.putExtra("from", from)
                intent.putExtra("number", mLabelAdapter!!.data.get(position).getNumber())
                intent.putExtra("title", mLabelAdapter!!.data.get(position).getName())
                // Fixed at 3 on this route; the direct route for two-level rows in
                // LabelListOneActivity sends no level extra.
                intent.putExtra("level", 3)
                intent.putExtra("taskId", taskId)
                intent.putExtra("category", mLabelAdapter!!.data.get(position).getCategory())
                intent.putExtra("tags", tags)
                startActivity(intent)
            }

        })
    }

    override fun initViewModel(): BaseViewModel? {
        labelViewModel.labelDetailLiveData.observe(this, Observer {
            // The adapter from initViews must already exist when the first result arrives; setList
            // replaces the list wholesale.
            mLabelAdapter!!.setList(it)
        })
        return labelViewModel
    }

    override fun getData() {
        //        获取传的id 与原先一致保存。
        mId = intent.getIntExtra("id", 0)
        from = intent.getIntExtra("from", 0)
        // The parent row's number chooses which sub-list is fetched. Each request pairs it with 2,
        // where the first screen used "00" and 1.
        val number = intent.getStringExtra("number")
        tags = intent.getStringExtra("tags")
        taskId = intent.getLongExtra("taskId", 0)
        category = intent.getIntExtra("category", 0)
        // A from value other than 1, 2 or 3 sends no request, so the list stays empty.
        when (from) {
            1 -> {
//        巡检点
                labelViewModel.getPointLabelList(mId, number, 2)
            }
            2 -> {
//        日报
                labelViewModel.getDayLabelList(mId, number, 2, tags!!)
            }
            3 -> {
//        特殊
                labelViewModel.getSpeLabelList(mId, number, 2, category, taskId)
            }
        }
    }
}
