package yhpc.com.autobotostech.ui.day

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.MyLocationStyle
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.disposables.Disposable
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_day_detail_write.*
import yhpc.com.autobotostech.Constants
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.daohelper.DayAndSpeDetailDaoHelper
import yhpc.com.autobotostech.ui.activity.MapDetailActivity
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.viewmodel.DSViewModel

/**
 * Form screen for a day-detail record, with a map for picking its location; it also listens for
 * layout changes to track the soft keyboard.
 */
class DayDetailWriteActivity : BaseActivity(), View.OnLayoutChangeListener {
    private var mMap: AMap? = null
    private var mId: Long = 0L
    private var mPropertyList: ArrayList<PointDetailBean.InfoBeanX.PropertyBean> = arrayListOf()
    private var mIndex = 0
    private var labels: ArrayList<String> = arrayListOf()
    var selectList = arrayListOf<LocalMedia>()
    private var mDayAndSpeDetailBean: DayAndSpeDetailBean? = null
    private var activityRootView: View? = null
    private var disposable: Disposable? = null
    private var disposable1: Disposable? = null
    private var keyHeight = 0
    private var screenHeight = 0
    private var mImgAdapter: GridImageAdapter? = null
    private val mDSViewModel by lazy { DSViewModel() }
    private val mDayAndSpeDetailDaoHelper by lazy { DayAndSpeDetailDaoHelper() }
    private var materialList: ArrayList<PointDetailBean.InfoBeanX.MaterialBean> = arrayListOf()
    // 路段类型选项
    private var lbs: ArrayList<String> = arrayListOf(
        "长下坡路段", "急弯路段", "临水临崖路段", "平面交叉口及开口", "桥梁", "隧道",
        "占道施工路段", "恶劣天气频发路段", "其他"
    )
    /**
     * Must differ from Constants.REQUEST_COORDINATE so the two results can be told apart.
     */
    private var ROAD_REQUEST_CODE = 99

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // The non-zero checks skip the first layout pass, when there is no previous bottom to
        // compare; only a change larger than keyHeight counts as the keyboard.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) { //软件盘升起
            val et = findViewById<LinearLayout>(R.id.ll_action_ds)
            et.visibility = View.GONE
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {//软键盘收起
            val et = findViewById<LinearLayout>(R.id.ll_action_ds)
            et.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_day_detail_write
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must get onCreate before map.map is read, or the AMap instance is not ready.
        map.onCreate(savedInstanceState)
        mMap = map.map
        //定位蓝点
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(1)
        mMap!!.myLocationStyle = myLocationStyle
        mMap!!.isMyLocationEnabled = true
        mMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))//设置缩放级别
        mMap!!.setOnMapClickListener {
            val intent = Intent(this@DayDetailWriteActivity, MapDetailActivity::class.java)
            // The cast keeps a null bean allowed, so the extra is simply null when no record is
            // loaded.
            intent.putExtra("bean", mDayAndSpeDetailBean as Serializable?)
            intent.putExtra("isFrom", 1)
            startActivityForResult(intent, Constants.REQUEST_COORDINATE)
        }
        // Only a locally stored record with a non-zero id is loaded back into the form.
        if (mId != 0L && mDayAndSpeDetailBean != null && mDayAndSpeDetailBean!!.isLocal) {
            fullData()
        }


    }


}
