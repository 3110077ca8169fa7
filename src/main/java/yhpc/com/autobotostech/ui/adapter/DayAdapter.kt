/*
 * Fills list rows for DSListBean items: highway name with number prefix and assignment, start and
 * end stake marks, update time, and 暂存 when isTs is true or 重新排查 otherwise.
 */
package yhpc.com.autobotostech.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.DSListBean
import yhpc.com.autobotostech.common.utils.DateUtil
import yhpc.com.autobotostech.common.utils.ZeroAddUtil

class DayAdapter  : BaseQuickAdapter<DSListBean,BaseViewHolder>(R.layout.item_template) {
    override fun convert(helper: BaseViewHolder, item: DSListBean) {
        var startStakeMarkK = ""
        var endStakeMarkK = ""
        // Marks appear only if all four parts are non-empty; if any one is null or empty, both are
        // blank. For example, a start of "12"/"5" with no end add shows no marks at all.
        if (item.startStakeMark.isNullOrEmpty()||item.startStakeMarkAdd.isNullOrEmpty()||item.endStakeMark.isNullOrEmpty()||item.endStakeMarkAdd.isNullOrEmpty()){
            startStakeMarkK = ""
            endStakeMarkK = ""
        }else{
            // Built as "k", the mark, "+", then the add value passed through ZeroAddUtil.addZero.
            startStakeMarkK = "k"+item.startStakeMark+"+"+ZeroAddUtil.addZero(item.startStakeMarkAdd.toString())
            endStakeMarkK = "k"+item.endStakeMark+"+"+ZeroAddUtil.addZero(item.endStakeMarkAdd.toString())
        }


        var numberPrefix = item.securityRiskHighway!!.numberPrefix
        if (numberPrefix.isNullOrEmpty()){
            numberPrefix = ""
        }else{
            // A prefix of "N" is dropped like an empty one, so name "X", prefix "N" and assign "3"
            // show as "X3".
            if (numberPrefix.equals("N")){
                numberPrefix = ""
            }
        }
        var numberAssign = item.securityRiskHighway!!.numberAssign
        if (numberAssign.isNullOrEmpty()){
            numberAssign = ""
        }
        helper.setText(R.id.tv_name,item.securityRiskHighway!!.name+numberPrefix+numberAssign+"    "+
                startStakeMarkK+"     "+endStakeMarkK)
        // A value containing "T" is reformatted by DateUtil.getYYMMDD; any other value is shown as
        // stored.
        if (item.updatedAt!!.contains("T")){
            helper.setText(R.id.tv_time, DateUtil.getYYMMDD(item.updatedAt.toString()))
        }else{
            helper.setText(R.id.tv_time, item.updatedAt.toString())
        }
        if (item.isTs){
            helper.setText(R.id.tv_todo, "暂存")
        }else{
            helper.setText(R.id.tv_todo, "重新排查")
        }

    }
}
