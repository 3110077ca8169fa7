package yhpc.com.autobotostech.ui.special

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.MyLocationStyle
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.disposables.Disposable
import java.io.Serializable
import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.daohelper.DayAndSpeDetailDaoHelper
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.ui.activity.MapDetailActivity
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.viewmodel.DSViewModel

class SpecialDetailWriteActivity : BaseActivity(), IBaseViewModelEvent, View.OnLayoutChangeListener {

    private val mDSViewModel: DSViewModel by lazy { DSViewModel() }
    private val mDayAndSpeDetailDaoHelper: DayAndSpeDetailDaoHelper by lazy {
        DayAndSpeDetailDaoHelper()
    }
    private var mIndex: Int = 0
    private var mId: Long = 0
    private var mParentId: Long = 0
    private var mMap: AMap? = null
    private var mImgAdapter: GridImageAdapter? = null
    private var selectList: ArrayList<LocalMedia> = ArrayList()
    private var materialList: ArrayList<PointDetailBean.InfoBeanX.MaterialBean> = ArrayList()
    private var labels = ArrayList<String>()
    private var mPropertyList = ArrayList<PointDetailBean.InfoBeanX.PropertyBean>()
    private lateinit var disposable: Disposable
    private lateinit var disposable1: Disposable
    private var activityRootView: View? = null
    //虚拟键盘高度
    private var keyHeight = 0
    //屏幕高度
    private var screenHeight = 0
    var start: Long = 0
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private var ROAD_REQUEST_CODE = 99

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // A drop in the bottom edge larger than keyHeight is taken as the soft keyboard opening,
        // so the action bar is hidden. A rise of the same size shows it again. Zero bounds from a
        // first layout pass never toggle it.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
            this.findViewById<LinearLayout>(R.id.ll_action_ds).visibility = View.GONE
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
            this.findViewById<LinearLayout>(R.id.ll_action_ds).visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_day_detail_write
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The MapView must receive onCreate with the saved state before its map is read or
        // configured.
        this.findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        mMap = this.findViewById<MapView>(R.id.map).map
        val myLocationStyle = MyLocationStyle()

        myLocationStyle.myLocationType(1)

        mMap!!.setMyLocationStyle(myLocationStyle)

        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位

        mMap!!.isMyLocationEnabled = true

        mMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))

        mMap!!.setOnMapClickListener {
            val intent = Intent(this, MapDetailActivity::class.java)
            // The cast selects the Serializable overload of putExtra, so a null bean is still
            // passed under "bean".
            intent.putExtra("bean", mDayAndSpeDetailBean as Serializable?)
            intent.putExtra("isFrom", 1)
            // The chosen coordinate comes back through onActivityResult under
            // Constants.REQUEST_COORDINATE.
            this.startActivityForResult(intent, Constants.REQUEST_COORDINATE)

        }

        // The null check runs before isLocal(), so isLocal() is never called on a null bean.
        // fullData() runs only for a nonzero id with a local bean.
        if (mId != 0L && mDayAndSpeDetailBean != null && mDayAndSpeDetailBean!!.isLocal()) {
            fullData()
        }
    }

}
