/*
 * Lets the user search labels by typing a term or tapping a saved history entry. Both routes open
 * LabelDetailListActivity with the term as "title" and type 1, and pass on the id, tags, from and
 * taskId extras this screen received. History is read through SearchHistoryUtil. Each submitted
 * term is added and the list reloaded into SearchHistoryAdapter. The clear icon removes the
 * "search" preference and reloads, and a row's child click deletes that one entry.
 */
package yhpc.com.autobotostech.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView.OnEditorActionListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.bradevik.hotelectric.common.utils.SPUtil
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.utils.ActivityManagerUtils
import yhpc.com.autobotostech.common.utils.SearchHistoryUtil
import yhpc.com.autobotostech.ui.adapter.SearchHistoryAdapter
import yhpc.com.autobotostech.ui.point.LabelDetailListActivity

/**
 * 搜索标签<br></br>
  */
class SearchLabelActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_search_label
    }

    /**
     * Created in initViews after the listeners that dereference it are registered; those listeners
     * only fire after initViews returns, so the !! finds it set.
     */
    private var mSearchHistoryAdapter: SearchHistoryAdapter? = null
    override fun initViews() {
        ActivityManagerUtils.add(this)

        var searchList = SearchHistoryUtil.getSearchHistoryList()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Missing int and long extras default to 0, and tags may be null; all are passed on
        // unchanged.
        val id = intent.getIntExtra("id", 0)
        val from = getIntent().getIntExtra("from", 0)
        val tags = getIntent().getStringExtra("tags")
        val taskId = getIntent().getLongExtra("taskId", 0)
        // The search action is consumed even when the trimmed text is empty, so a blank query does
        // nothing; other actions return false and fall through to default handling.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //点击搜索要自己写的事件
                var title  =findViewById<EditText>(R.id.et_search).text.toString().trim()
                if (!TextUtils.isEmpty(title)) {
                    val intent = Intent(this, LabelDetailListActivity::class.java)
                    intent.putExtra("title", title )
                    intent.putExtra("id", id)
                    intent.putExtra("tags", tags)
                    intent.putExtra("from", from)
                    intent.putExtra("type", 1)
                    intent.putExtra("taskId", taskId)

                    startActivity(intent)
                    // The term is saved after the next screen starts, and the list is then reread
                    // from storage rather than edited in memory, so the adapter shows the list as
                    // SearchHistoryUtil stores it.
                    SearchHistoryUtil.addSearchHistoryList(title)
                    searchList = SearchHistoryUtil.getSearchHistoryList()
                    mSearchHistoryAdapter!!.setNewData(searchList)
                }
                return@OnEditorActionListener true
            }
            false
        })
        findViewById<ImageView>(R.id.iv_history).setOnClickListener { v ->
            SPUtil.remove("search")
            searchList = SearchHistoryUtil.getSearchHistoryList()
            mSearchHistoryAdapter!!.setNewData(searchList)
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        mSearchHistoryAdapter = SearchHistoryAdapter()

        findViewById<RecyclerView>(R.id.recycler_view).adapter = mSearchHistoryAdapter
        mSearchHistoryAdapter!!.setNewData(searchList)
        // One position indexes both the stored history and the adapter data, so the two lists must
        // be in the same order; notifyDataSetChanged then redraws every row.
        mSearchHistoryAdapter!!.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            SearchHistoryUtil.delSearchHistoryList(position)
            adapter.data.removeAt(position)
            adapter.notifyDataSetChanged()
        })
        mSearchHistoryAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->

            val intent = Intent(this, LabelDetailListActivity::class.java)
            // The tapped entry's text becomes the title, and the other extras match the
            // typed-search path, so both routes open the list screen the same way.
            intent.putExtra("title", mSearchHistoryAdapter!!.data.get(position))
            intent.putExtra("id", id)
            intent.putExtra("tags", tags)
            intent.putExtra("from", from)
            intent.putExtra("type", 1)
            intent.putExtra("taskId", taskId)
            startActivity(intent)

        })
    }

    override fun setIsShowActionBar(): Boolean {
        return false
    }

}
