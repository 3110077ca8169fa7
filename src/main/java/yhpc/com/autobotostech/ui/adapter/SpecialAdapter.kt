/*
 * Shows each special-list entry as one row with its name, start time and end time.
 */
package yhpc.com.autobotostech.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.SpecialListBean

class SpecialAdapter():BaseQuickAdapter<SpecialListBean,BaseViewHolder>(R.layout.item_special_list) {
    override fun convert(helper: BaseViewHolder, item: SpecialListBean) {
        helper.setText(R.id.tv_s_name,item.name)
        // startAt and endAt are shown as given, with no date formatting here.
        helper.setText(R.id.tv_s_time,item.startAt)
        helper.setText(R.id.tv_e_time,item.endAt)
    }
}
