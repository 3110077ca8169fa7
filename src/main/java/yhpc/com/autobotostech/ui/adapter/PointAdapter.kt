/*
 * Lists points with a location line, a creation date and an action label. The action label depends
 * on whether investigatedAt is set and whether the point's id is in mIdList, which addIdList fills
 * from point details.
 */
package yhpc.com.autobotostech.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.bean.PointLisBean
import yhpc.com.autobotostech.common.utils.DateUtil
import yhpc.com.autobotostech.common.utils.ZeroAddUtil

class PointAdapter : BaseQuickAdapter<PointLisBean, BaseViewHolder>(R.layout.item_template) {

    /**
     * Ids are stored as strings and compared with item.id.toString().
     */
    private val mIdList: ArrayList<String> = ArrayList()

    override fun convert(helper: BaseViewHolder, item: PointLisBean) {
        // The stake mark shows only when both parts are set; a null or empty areaType adds nothing
        // after the trailing spaces.
        if (item.accidentProneArea!!.startStakeMark != null && item.accidentProneArea!!.startStakeMarkAdd != null) {
            helper.setText(R.id.tv_point, item.accidentProneArea!!.highway!!.name!! + "    K" + item.accidentProneArea!!.startStakeMark + "+" + ZeroAddUtil.addZero(item.accidentProneArea!!.startStakeMarkAdd.toString()) + "    " + if (item.accidentProneArea!!.areaType.isNullOrEmpty()) "" else item.accidentProneArea!!.areaType)
        } else {
            helper.setText(R.id.tv_point, item.accidentProneArea!!.highway!!.name!! + "    " + if (item.accidentProneArea!!.areaType.isNullOrEmpty()) "" else item.accidentProneArea!!.areaType)
        }
        // An empty list gives the same label as an id that is not found: "排查" if never
        // investigated, else "重新排查".
        if (mIdList.isNullOrEmpty()) {
            if (item.investigatedAt.isNullOrEmpty()) {
                helper.setText(R.id.tv_continue, "排查")
            } else {
                helper.setText(R.id.tv_continue, "重新排查")
            }
        } else if (mIdList.contains(item.id.toString())) {
            helper.setText(R.id.tv_continue, "暂存")
        } else {
            if (item.investigatedAt.isNullOrEmpty()) {
                helper.setText(R.id.tv_continue, "排查")
            } else {
                helper.setText(R.id.tv_continue, "重新排查")
            }
        }
        helper.setText(R.id.tv_time, DateUtil.getYYMMDD(item.createdAt.toString()))
    }

    fun addIdList(list: List<PointDetailBean>) {
        // Replaces rather than merges the ids; rows already bound keep their old label until they
        // bind again, because nothing here notifies the adapter.
        mIdList.clear()
        list.forEach {
            mIdList.add(it.id.toString())
        }
    }
}
