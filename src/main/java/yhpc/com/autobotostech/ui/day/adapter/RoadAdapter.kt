/*
 * Binds road list entries into item_road rows, showing each entry's name in the road text view.
 */
package yhpc.com.autobotostech.ui.day.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.RoadListBean

class RoadAdapter : BaseQuickAdapter<RoadListBean, BaseViewHolder>(R.layout.item_road) {
    init {
        // Taps on the help icon go to the adapter's child-click listener, not its item-click
        // listener.
        addChildClickViewIds(R.id.iv_help)
    }

    override fun convert(helper: BaseViewHolder, item: RoadListBean) {
        helper.setText(R.id.tv_road, item.name)
    }
}
