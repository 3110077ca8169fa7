/*
 * Builds one text line per message detail from its name, an optional stake mark and an optional
 * area type, and shows it with the formatted creation date in the message row layout.
 */
package yhpc.com.autobotostech.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.MsgDetailListBean
import yhpc.com.autobotostech.common.utils.DateUtil
import yhpc.com.autobotostech.common.utils.ZeroAddUtil

class MessageDetailAdapter : BaseQuickAdapter<MsgDetailListBean, BaseViewHolder>(R.layout.item_message) {

    override fun convert(helper: BaseViewHolder, item: MsgDetailListBean) {
        var msg = item.name
        // Both stake parts must be present; for example, 12 and 5 append three spaces, K12+ and
        // whatever ZeroAddUtil.addZero returns for "5".
        if (item.startStakeMark != null && item.startStakeMarkAdd != null) {
            msg += "   K" + item.startStakeMark + "+" + ZeroAddUtil.addZero(item.startStakeMarkAdd.toString())
        }
        // The area type is appended only when non-null, after three spaces.
        if (item.areaType != null) {
            msg += ("   " + item.areaType)
        }
        helper.setText(R.id.tv_msg, msg)
        helper.setText(R.id.tv_msg_time, DateUtil.getYYMMDD(item.createdAt.toString()))
    }

}
