/*
 * Renders message list rows with the title, a creation date formatted by DateUtil and an unread
 * dot, and takes part in paged loading through LoadMoreModule.
 */
package yhpc.com.autobotostech.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.MessageListBean
import yhpc.com.autobotostech.common.utils.DateUtil

class MessageAdapter : BaseQuickAdapter<MessageListBean, BaseViewHolder>(R.layout.item_message), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: MessageListBean) {
        helper.setText(R.id.tv_msg, item.title)
        // createdAt is passed as a string, so a null value arrives as the text "null".
        helper.setText(R.id.tv_msg_time, DateUtil.getYYMMDD(item.createdAt.toString()))
        // Only an isRead of exactly 1 shows the dot; null, 0 and every other value hide it.
        if (item.isRead == null) {
            helper.setVisible(R.id.tv_msg_point, false)
        } else if (item.isRead == 1) {
            helper.setVisible(R.id.tv_msg_point, true)
        } else {
            helper.setVisible(R.id.tv_msg_point, false)
        }
    }

}
