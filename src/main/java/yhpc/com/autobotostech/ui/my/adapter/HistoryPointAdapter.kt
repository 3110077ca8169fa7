/*
 * Binds AccidentInvestigation records into item_history_template rows for a paged list with
 * load-more support. convert styles tv_type by governStatus, builds a label from the
 * accident-prone area's highway name plus an optional stake mark, stake add and area type, and
 * shows a short date from the area's updatedAt. isShowLine chooses between a divider under every
 * row and hiding it under the final row. tv_type is registered as a child click view in init, and
 * only status 2 makes it clickable.
 */
package yhpc.com.autobotostech.ui.my.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.AccidentInvestigation
import yhpc.com.autobotostech.common.utils.DateUtil

/**
 * isShowLine is a public var read on every bind, so changing it only affects rows bound
 * afterwards.
 */
class HistoryPointAdapter(var isShowLine:Boolean) : BaseQuickAdapter<AccidentInvestigation, BaseViewHolder>(R.layout.item_history_template), LoadMoreModule {
    init {
        addChildClickViewIds(R.id.tv_type)
    }

    override fun convert(helper: BaseViewHolder, item: AccidentInvestigation){
        // accidentProneArea and its highway are asserted non-null here and throw if either is
        // missing.
        var text = item.accidentProneArea!!.highway!!.name
        when (item.governStatus) {
            1 -> {
                helper.setText(R.id.tv_type, "等待治理")
                helper.setTextColor(R.id.tv_type,helper.getView<TextView>(R.id.tv_type).context.resources.getColor(R.color.colorAccent))
                helper.setBackgroundResource(R.id.tv_type, 0)
                helper.getView<TextView>(R.id.tv_type).isClickable = false
            }
            2 -> {
                helper.setText(R.id.tv_type, "待评价")
                helper.setTextColor(R.id.tv_type,helper.getView<TextView>(R.id.tv_type).context.resources.getColor(R.color.colorAccent))
                helper.setBackgroundResource(R.id.tv_type, R.drawable.shape_history_bule)
                helper.getView<TextView>(R.id.tv_type).isClickable = true

            }
            3 -> {
                helper.setText(R.id.tv_type, "已评价")
                // Status 3 uses color_979797 for its text.
                helper.setTextColor(R.id.tv_type,helper.getView<TextView>(R.id.tv_type).context.resources.getColor(R.color.color_979797))
                helper.setBackgroundResource(R.id.tv_type, R.drawable.shape_history_gray)
                helper.getView<TextView>(R.id.tv_type).isClickable = false
            }
        }
        // Each part is appended only when present and without zero padding: name "R", stake 3, add
        // 200, areaType "X" gives "R  K3+200  X"; a null stake with add 200 gives "R+200".
        if (item.accidentProneArea!!.startStakeMark != null) {
            text += ("  K" + item.accidentProneArea!!.startStakeMark)
        }
        if (item.accidentProneArea!!.startStakeMarkAdd != null) {
            text += ("+" + item.accidentProneArea!!.startStakeMarkAdd)
        }
        if (!item.accidentProneArea!!.areaType.isNullOrEmpty()) {
            text += ("  " + item.accidentProneArea!!.areaType)
        }
        helper.setText(R.id.tv_content, text)
        // The date comes from the area's updatedAt, not from the investigation record itself.
        if (item.accidentProneArea!!.updatedAt.isNullOrEmpty()) {
            helper.setText(R.id.tv_time, "")
        } else {
            helper.setText(R.id.tv_time, DateUtil.getYYMMDD(item.accidentProneArea!!.updatedAt.toString()))
        }
        // When true, the final row keeps its divider too.
        if (isShowLine){
            helper.setVisible(R.id.line, true)
        }else {
            if (helper.adapterPosition == data.size - 1) {
                helper.setVisible(R.id.line, false)
            } else {
                helper.setVisible(R.id.line, true)
            }
        }

    }
}
