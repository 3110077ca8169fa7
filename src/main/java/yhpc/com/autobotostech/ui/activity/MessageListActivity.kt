/*
 * Pages through the message list 15 items at a time, with pull-to-refresh starting again from page
 * 1 and the adapter's load-more module asking for the next page. The page field is shared state:
 * the listeners change it before calling getMsgList, and the observer reads it to decide whether
 * to replace or append the results. Tapping a message marks it read and opens
 * MessageDetailListActivity with its id.
 */
package yhpc.com.autobotostech.ui.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.MessageListBean
import yhpc.com.autobotostech.common.utils.ActivityManagerUtils
import yhpc.com.autobotostech.ui.adapter.MessageAdapter
import yhpc.com.autobotostech.ui.viewmodel.MsgViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

/**
 * 消息
 */
class MessageListActivity : BaseActivity() {

    private val mMsgViewModel: MsgViewModel by lazy { MsgViewModel() }

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }

    override fun initViews() {
        ActivityManagerUtils.add(this)
        setTitle("消息")
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mMessageAdapter = MessageAdapter()
        recyclerView.adapter = mMessageAdapter
        mMessageAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = adapter.data[position] as MessageListBean
                // MessageDetailListActivity reads this back with getIntExtra, so the id must be
                // put as an Int.
                startActivity(Intent(this@MessageListActivity, MessageDetailListActivity::class.java).apply {
                    putExtra("id", data.id)
                })
                // The read flag (2) is only changed locally, and only this row is redrawn.
                data.isRead = 2
                adapter.notifyItemChanged(position)
            }
        })

        mMessageAdapter!!.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Incremented before the request so the observer sees page > 1 and appends.
                page += 1
                mMsgViewModel.getMsgList(page, 15)
            }
        })

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setColorSchemeColors(
                resources.getColor(
                        R.color.colorPrimary
                )
        )
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(object :
                SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Reset to 1 so the observer replaces the list instead of appending to it.
                page = 1
                mMsgViewModel.getMsgList(page, 15)
            }
        })
    }

    /**
     * Assigned in initViews; the observer dereferences it with !!.
     */
    private var mMessageAdapter: MessageAdapter? = null
    /**
     * Starts at 1, so getData's first request loads the first page.
     */
    private var page = 1

    override fun getData() {
        mMsgViewModel.getMsgList(page, 15)
    }

    override fun initViewModel(): BaseViewModel? {
        mMsgViewModel.messageLiveData.observe(this, Observer<List<MessageListBean>> {
            val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            // The spinner stops on every result, whether it came from a refresh or a load-more.
            swipeRefreshLayout.isRefreshing = false
            // A page shorter than the page size means there is nothing more to load
            if (it.size < 15) {
                // Page 1 replaces the list, and later pages are appended.
                if (page == 1) {
                    mMessageAdapter!!.setList(it)
                } else {
                    mMessageAdapter!!.addData(it)
                }
                mMessageAdapter!!.loadMoreModule.loadMoreEnd()
            } else {
                if (page == 1) {
                    mMessageAdapter!!.setList(it)
                } else {
                    mMessageAdapter!!.addData(it)
                }
                mMessageAdapter!!.loadMoreModule.loadMoreComplete()
            }
        })
        return mMsgViewModel
    }
}
