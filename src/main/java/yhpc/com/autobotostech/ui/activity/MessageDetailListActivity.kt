/*
 * Shows the entries of one message: it reads the "id" extra, asks MsgViewModel for that message's
 * detail list, and shows the result in a RecyclerView through MessageDetailAdapter. Tapping an
 * entry opens a screen chosen by the entry's investigationStatus and then its type. The LiveData
 * observer uses mMessageDetailAdapter with !!, so initViews must create the adapter before the
 * list arrives.
 */
package yhpc.com.autobotostech.ui.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.MsgDetailListBean
import yhpc.com.autobotostech.common.utils.ActivityManagerUtils
import yhpc.com.autobotostech.ui.adapter.MessageDetailAdapter
import yhpc.com.autobotostech.ui.day.DayDetailWriteActivity
import yhpc.com.autobotostech.ui.point.PointDetailActivity
import yhpc.com.autobotostech.ui.point.PointDetailWriteActivity
import yhpc.com.autobotostech.ui.special.SpecialDetailWriteActivity
import yhpc.com.autobotostech.ui.viewmodel.MsgViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class MessageDetailListActivity : BaseActivity() {
    /**
     * Created on first use and shared by getData and initViewModel, so the request and the
     * observer work on the same LiveData.
     */
    private val mMsgViewModel: MsgViewModel by lazy { MsgViewModel() }
    /**
     * Stays null until initViews runs; the click setup and the LiveData observer both dereference
     * it with !!.
     */
    private var mMessageDetailAdapter: MessageDetailAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_message_detail
    }

    override fun initViews() {
        ActivityManagerUtils.add(this)
        setTitle("消息详情")

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mMessageDetailAdapter = MessageDetailAdapter()
        recyclerView.adapter = mMessageDetailAdapter
        mMessageDetailAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast holds because the observer only ever fills this adapter with
                // MsgDetailListBean lists.
                val data = adapter.data[position] as MsgDetailListBean
                val intent = Intent()
                // Items still under investigation open the editable screens
                if (data.investigationStatus == 1) {
                    // Type 1 goes to the Point screen, type 2 to the Day screen, and any other
                    // value, including null, falls through to the Special screen.
                    when {
                        data.type == 1 -> {
                            intent.setClass(this@MessageDetailListActivity, PointDetailWriteActivity::class.java)
                            // Only the type-1 branches pass id without converting it, so the Point
                            // screens must read the extra as the type of data.id; the other
                            // branches put a Long.
                            intent.putExtra("id", data.id)
                        }
                        data.type == 2 -> {
                            intent.setClass(this@MessageDetailListActivity, DayDetailWriteActivity::class.java)
                            // The !! throws if the entry has no id.
                            intent.putExtra("id", data.id!!.toLong())
                        }
                        else -> {
                            intent.setClass(this@MessageDetailListActivity, SpecialDetailWriteActivity::class.java)
                            intent.putExtra("id", data.id!!.toLong())
                        }
                    }
                }else{
                    // Entries no longer under investigation open read-only screens.
                    when {
                        data.type == 1 -> {
                            intent.setClass(this@MessageDetailListActivity, PointDetailActivity::class.java)
                            intent.putExtra("id", data.id)
                        }
                        data.type == 2 -> {
                            intent.setClass(this@MessageDetailListActivity, DayAndSpeDetailActivity::class.java)
                            intent.putExtra("id", data.id!!.toLong())
                            // Day and Special entries share one screen, told apart by this extra:
                            // item type 2 sends 1, any other type sends 2.
                            intent.putExtra("type",1)
                        }
                        else -> {
                            intent.setClass(this@MessageDetailListActivity, DayAndSpeDetailActivity::class.java)
                            intent.putExtra("id", data.id!!.toLong())
                            intent.putExtra("type",2)
                        }
                    }
                }
                  // Every branch sets a target class, so the intent always resolves to one of the
                  // screens above.
                  startActivity(intent)
            }
        })
    }

    override fun getData() {
        // A missing extra requests id 0.
        mMsgViewModel.getMsgDetailList(intent.getIntExtra("id", 0))
    }

    override fun initViewModel(): BaseViewModel? {
        // Each emission replaces the whole list.
        mMsgViewModel.messageDetailLiveData.observe(this, Observer<List<MsgDetailListBean>> {
            mMessageDetailAdapter!!.setList(it)
        })
        return mMsgViewModel
    }
}
