/*
 * Binds each LabelListBean to the one-text item layout, showing only the label's name in the tv
 * text view.
 */
package yhpc.com.autobotostech.ui.point.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.LabelListBean

class LabelAdapter() :
    BaseQuickAdapter<LabelListBean, BaseViewHolder>(R.layout.item_one_text) {
    override fun convert(helper: BaseViewHolder, item: LabelListBean) {
        helper.setText(R.id.tv, item.name)
    }
}
