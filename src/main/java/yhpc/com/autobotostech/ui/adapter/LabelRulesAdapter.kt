/*
 * Shows one row per rule entry of a point's property: the entry's description followed by a
 * full-width colon as the label, and a value picked by the entry's type.
 */
package yhpc.com.autobotostech.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.PointDetailBean

class LabelRulesAdapter(context: Context) : BaseQuickAdapter<PointDetailBean.InfoBeanX.PropertyBean.InfoBean, BaseViewHolder>(R.layout.item_popu_label_detail) {
    override fun convert(helper: BaseViewHolder, item: PointDetailBean.InfoBeanX.PropertyBean.InfoBean) {
        helper.setText(R.id.tv_name, item.description + "：")
        // Any other type leaves tv_value as the recycled view last showed it.
        when (item.type) {
            "judge" -> {
                helper.setText(R.id.tv_value, item.option.name)
            }
            "choose" -> {
                helper.setText(R.id.tv_value, item.option.name)
            }
            "input" -> {
                // The value and unit are joined with no space, so value 12 and unit m give 12m.
                helper.setText(R.id.tv_value, item.value + item.unit)
            }
        }
    }

}
