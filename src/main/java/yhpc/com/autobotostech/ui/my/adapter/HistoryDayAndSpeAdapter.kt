/*
 * Binds DailyInvestigation records into item_history_template rows for a paged list with load-more
 * support. convert builds a road-and-stake-range label, shows a short date from updatedAt, hides
 * the divider under the final row, and styles tv_type by governStatus. tv_type is registered as a
 * child click view in init, so its taps reach the adapter's child click listener, while each bind
 * sets whether it is clickable. Each status branch sets text, colour, background and clickability,
 * because a recycled row may still carry another status's styling.
 */
package yhpc.com.autobotostech.ui.my.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.DailyInvestigation
import yhpc.com.autobotostech.common.utils.DateUtil
import yhpc.com.autobotostech.common.utils.ZeroAddUtil

class HistoryDayAndSpeAdapter : BaseQuickAdapter<DailyInvestigation, BaseViewHolder>(R.layout.item_history_template), LoadMoreModule {
    init {
        addChildClickViewIds(R.id.tv_type)
    }

    override fun convert(helper: BaseViewHolder, item: DailyInvestigation) {
        // The label is road name, numberPrefix and numberAssign joined, then "  K<start>+<add>
        // K<end>+<add>", with each add value passed through ZeroAddUtil.addZero as a string; a
        // null securityRiskHighway throws here.
        helper.setText(R.id.tv_content, item.securityRiskHighway!!.name + item.securityRiskHighway!!.numberPrefix + item.securityRiskHighway!!.numberAssign + "  K" + item.startStakeMark + "+" + ZeroAddUtil.addZero(item.startStakeMarkAdd.toString()) + "  K" + item.endStakeMark + "+" + ZeroAddUtil.addZero(item.endStakeMarkAdd.toString()))
        // adapterPosition equal to data.size - 1 marks the final row, so its divider is hidden;
        // the check runs only when a row is bound.
        if (helper.adapterPosition == data.size - 1) {
            helper.setVisible(R.id.line, false)
        } else {
            helper.setVisible(R.id.line, true)
        }
        // A null or empty updatedAt sets an empty text so a recycled row drops its previous date.
        if (item.updatedAt.isNullOrEmpty()) {
            helper.setText(R.id.tv_time, "")
        } else {
            helper.setText(R.id.tv_time, DateUtil.getYYMMDD(item.updatedAt.toString()))
        }
        // A governStatus other than 1, 2 or 3 matches no branch, leaving tv_type as the recycled
        // row last showed it.
        when (item.governStatus) {
            1 -> {
                helper.setText(R.id.tv_type, "等待治理")
                helper.setTextColor(R.id.tv_type,helper.getView<TextView>(R.id.tv_type).context.resources.getColor(R.color.colorAccent))
                // A background resource of 0 removes the drawable that status 2 or 3 may have left
                // on this view.
                helper.setBackgroundResource(R.id.tv_type, 0)
                helper.getView<TextView>(R.id.tv_type).isClickable = false
            }
            2 -> {
                helper.setText(R.id.tv_type, "待评价")
                helper.setTextColor(R.id.tv_type,helper.getView<TextView>(R.id.tv_type).context.resources.getColor(R.color.colorAccent))
                helper.setBackgroundResource(R.id.tv_type, R.drawable.shape_history_bule)
                // Only status 2 lets tv_type take taps as a child click target.
                helper.getView<TextView>(R.id.tv_type).isClickable = true
            }
            3 -> {
                helper.setText(R.id.tv_type, "已评价")
                // Status 3 uses grey text and the grey shape instead of the accent colour.
                helper.setTextColor(R.id.tv_type,helper.getView<TextView>(R.id.tv_type).context.resources.getColor(R.color.color_cccccc))
                helper.setBackgroundResource(R.id.tv_type, R.drawable.shape_history_gray)
                helper.getView<TextView>(R.id.tv_type).isClickable = false
            }
        }
    }
}
