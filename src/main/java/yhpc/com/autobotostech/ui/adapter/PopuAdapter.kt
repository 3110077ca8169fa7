package yhpc.com.autobotostech.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.LabelListBean

/**
 * One row per option of a "choose" rule, showing the option's name.
 */
class PopuAdapter : BaseQuickAdapter<LabelListBean.RulesBean.OptionsBean, BaseViewHolder>(R.layout.item_popu) {
    override fun convert(helper: BaseViewHolder, item: LabelListBean.RulesBean.OptionsBean) {
        helper.setText(R.id.tv_popu, item.name)
    }
}
