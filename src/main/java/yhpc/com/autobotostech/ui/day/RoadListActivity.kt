/*
 * Lists roads so the user can pick one to return to the caller, open its details, delete it with a
 * long press, or add a new one. initViews sets up the RecyclerView, RoadAdapter and listeners.
 * initViewModel observes the list and delete LiveData of one shared RoadViewModel, and getData
 * starts a load. A confirmed delete stores its row in delPosition, and the delete observer later
 * removes that row. When AddRoadActivity returns RESULT_OK, the list is loaded again.
 */
package yhpc.com.autobotostech.ui.day

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.RoadListBean
import yhpc.com.autobotostech.common.utils.DialogUtil
import yhpc.com.autobotostech.ui.day.adapter.RoadAdapter
import yhpc.com.autobotostech.ui.viewmodel.RoadViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class RoadListActivity : BaseActivity() {
    /**
     * Created lazily on first use. The listeners, the observers and getData all share this one
     * instance.
     */
    private val roadViewModel by lazy { RoadViewModel() }
    /**
     * Passed as the request code when opening AddRoadActivity. onActivityResult only checks
     * resultCode and never compares against this value.
     */
    private var ROAD_RESPONSE_CODE = 98
    override fun getLayoutId(): Int {
        return R.layout.activity_road
    }

    private var mRoadAdapter: RoadAdapter? = null
    override fun initViews() {
        setTitle("选择公路")
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            val intent = Intent(this, AddRoadActivity::class.java)
            startActivityForResult(intent, ROAD_RESPONSE_CODE)
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(this)
        mRoadAdapter = RoadAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mRoadAdapter
        // Tapping a row puts that road under "road" with RESULT_OK and closes the screen. A caller
        // only receives it if it started this activity for a result.
        mRoadAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val road = adapter.data[position] as RoadListBean
                val intent = Intent()
                intent.putExtra("road", road)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        mRoadAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only taps on iv_help are handled. The road is passed under "bean", the key
                // RoadDetailActivity reads.
                if (view.id == R.id.iv_help) {
                    val roadListBean: RoadListBean = adapter.data[position] as RoadListBean
                    val intent = Intent(this@RoadListActivity, RoadDetailActivity::class.java)
                    intent.putExtra("bean", roadListBean)
                    startActivity(intent)
                }
            }
        })
        mRoadAdapter!!.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                // Nothing is deleted until the dialog is confirmed. The position is the one
                // captured at the long press.
                DialogUtil.show(this@RoadListActivity, "您确定要删除吗?", object : DialogUtil.SureListener {
                    override fun onSureListener() {
                        roadViewModel.delRoad((adapter.data[position] as RoadListBean).id)
                        // Only the latest confirmed position is kept here, and the delete observer
                        // reads it when the result arrives.
                        delPosition = position
                    }
                })

                // Returning true consumes the long press.
                return true
            }
        })

    }

    internal var delPosition = 0

    override fun initViewModel(): BaseViewModel? {
        // setList replaces the adapter's whole data with each emitted list.
        roadViewModel.roadListLiveData.observe(this, Observer {
            mRoadAdapter!!.setList(it)
        })
        //删除
        roadViewModel.delRoadLiveData.observe(this, Observer {
            // The emitted value is ignored and the row is removed locally instead of reloading.
            // For example, confirming row 2 calls delRoad with that road's id and sets delPosition
            // to 2, so the next emission removes row 2.
            mRoadAdapter!!.data.removeAt(delPosition)
            mRoadAdapter!!.notifyDataSetChanged()
        })
        return roadViewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reloads the list, whatever the request code.
        if (resultCode == RESULT_OK) {
            getData()
        }
    }

    /**
     * Only starts the load. The rows arrive through the roadListLiveData observer registered in
     * initViewModel.
     */
    override fun getData() {
        roadViewModel.getRoadList()
    }
}
