/*
 * Shows the areas to be checked under one parent id, merging records saved locally with the area
 * list that the view model returns, and opens a write screen to add or edit an entry. initViews
 * sets up the title, the add button, the list, the row click handler, an RxBus reload trigger and
 * pull-to-refresh. getData reads the parent id from the intent, loads local records through the
 * DAO helper and then asks the view model for remote data. The observer registered in
 * initViewModel merges both sources into mDsList and hands it to the adapter. onActivityResult
 * uses oldPosition to mark the returned row.
 */
package yhpc.com.autobotostech.ui.special

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.bradevik.hotelectric.common.utils.SPUtil

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_special_list.*

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DSListBean
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.SpecialListAllotBean
import yhpc.com.autobotostech.common.daohelper.DayAndSpeDetailDaoHelper
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.ui.adapter.DayAdapter
import yhpc.com.autobotostech.ui.viewmodel.DSViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class SpecialListActivity :BaseActivity() {

    private var disposable: Disposable?  = null
    private var ll_no_data:LinearLayout? = null

    private var mDayAdapter:DayAdapter? = null
    /**
     * Index of the last clicked row, which onActivityResult uses to mark that row.
     */
    private var oldPosition = 0
    /**
     * Request code for editing an existing row; onActivityResult acts only on this code.
     */
    private var REQUEST_DAY_CODE = 94
    private var REQUEST_SPECISL_CODE = 95
    /**
     * mList holds local records for parentId, and mDsList is the merged list shown by the adapter.
     */
    private var mList:ArrayList<DayAndSpeDetailBean> = arrayListOf()
    private var mDsList:ArrayList<DSListBean> = arrayListOf()


    override fun getLayoutId(): Int {
        return R.layout.activity_special_list

    }

    override fun initViews() {
        // Falls back to a fixed title when the extra is null or empty.
        val title = intent.getStringExtra("title")
        if (title.isNullOrEmpty()){
            setTitle("专项排查")
        }else{
            setTitle(title)
        }
        // Adding passes only parentId and the title, with no id, and expects no result back.
        setRightText("添加",object :OnRightClickListener{
            override fun onRightClick() {
                val intent = Intent()
                intent.setClass(this@SpecialListActivity, SpecialDetailWriteActivity::class.java)
                intent.putExtra("parentId",parentId!!)
                intent.putExtra("title",title)
                startActivity(intent)
            }
        })
        recycler_view.layoutManager = LinearLayoutManager(this)
        mDayAdapter = DayAdapter()
        recycler_view.adapter = mDayAdapter
        ll_no_data = layoutInflater.inflate(R.layout.layout_no_data,recycler_view.parent as ViewGroup,false) as LinearLayout
        // Passes the row's id, the parent id and the highway name as the title, and starts the
        // screen for a result so the row can be flagged on return.
        mDayAdapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                oldPosition = position
                val item = adapter.data[position] as DSListBean
                val intent = Intent()
                intent.setClass(this@SpecialListActivity, SpecialDetailWriteActivity::class.java)
                intent.putExtra("id",item.id)
                intent.putExtra("parentId",parentId!!)
                intent.putExtra("title",item.securityRiskHighway!!.name)
                startActivityForResult(intent,REQUEST_DAY_CODE)
            }
        })
        // Any "spe" string posted on RxBus reloads the data; the subscription is disposed in
        // onDestroy.
        disposable = RxBus.getInstants().toObservable(String::class.java).subscribe({
            if (it == "spe"){
                getData()
            }
        })
        swipe_refresh.setColorSchemeColors(resources.getColor(R.color.colorPrimary))
        swipe_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                getData()
            }
        })
    }
    /**
     * Starts at 0 until getData replaces it with the intent's "id".
     */
    private var parentId: Long? = 0
    override fun getData() {
        // The parent id arrives as a string and is parsed with toLong, which throws on non-numeric
        // text.
        val stringExtra = intent.getStringExtra("id")
        parentId = stringExtra.toLong()
        // Reads local records, passing 2 and the parent id, and casts the result to ArrayList.
        mList = mDayAndSpeDetailDaoHelper.queryAllDayAndSpeList(2,parentId!!) as ArrayList<DayAndSpeDetailBean>
        // The response arrives asynchronously through the observer set in initViewModel.
        mDSViewModel.getSpecialAllotList(parentId!!)
    }



    override fun initViewModel(): BaseViewModel? {
        // On each response, this stops the refresh spinner, shows the introduction text and
        // rebuilds mDsList from scratch.
        mDSViewModel.specialAllotListDataLiveData.observe(this,Observer<SpecialListAllotBean>{
            swipe_refresh.isRefreshing = false
            tv_desc.text = it.introductions
            mDsList.clear()
            // locally saved records are shown as already checked
            if (mList.isNotEmpty()){
                // Each local record becomes a DSListBean that copies the stake marks and highway
                // from its info and is flagged isTs.
                mList.forEach{
                    val dsListBean = DSListBean()
                    dsListBean.endStakeMark = it.info.endStakeMark
                    dsListBean.endStakeMarkAdd = it.info.endStakeMarkAdd
                    dsListBean.id = it.id
                    dsListBean.securityRiskHighway = it.info.securityRiskHighway!!
                    dsListBean.startStakeMark = it.info.startStakeMark
                    dsListBean.startStakeMarkAdd = it.info.startStakeMarkAdd
                    dsListBean.updatedAt = it.updateAt.toString()
                    dsListBean.isTs = true
                    mDsList.add(dsListBean)
                }
            }

            // allotted areas not yet saved locally go to the front
            if (mDsList.isNotEmpty()){
                // Each missing area goes in at index 0, which reverses them. For example, local
                // [L] plus areas [A, B] gives [A, L] and then [B, A, L].
                it.securityRiskArea!!.forEach{item ->
                    if (mDsList.indexOf(item) <= -1){
                        mDsList.add(0,item)
                    }
                }
            }else{
                // With no local records, the areas keep their original order.
                mDsList.addAll(0,it.securityRiskArea!!)
            }
            // A stored nonzero "sp_id" also flags the row with the same id as checked.
            val sp_id = SPUtil.getLong("sp_id")
            if (sp_id != 0L){
                mDsList.forEach {   ids ->

                    if (ids.id == sp_id){
                        ids.isTs = true
                    }
                }
            }
            if (mDsList.size == 0){
                mDayAdapter?.setEmptyView(R.layout.layout_no_data)
            }
            mDayAdapter?.setList(mDsList)
        })
        return mDSViewModel
    }
    /**
     * Created on first use, in getData.
     */
    private val mDayAndSpeDetailDaoHelper by lazy {
        DayAndSpeDetailDaoHelper()
    }

    private val mDSViewModel by lazy{ DSViewModel()}
    /**
     * Marks only the clicked row and redraws just that item, without reloading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DAY_CODE && resultCode == Activity.RESULT_OK ){
            val item = mDayAdapter?.data!![oldPosition]
            item.isTs = true
            mDayAdapter!!.notifyItemChanged(oldPosition)
        }
    }

    /**
     * Stops the RxBus subscription from outliving the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
