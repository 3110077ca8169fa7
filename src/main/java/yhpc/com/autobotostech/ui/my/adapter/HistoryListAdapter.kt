/*
 * Binds a list of strings into item_one_text rows, ignoring each item and giving every row the
 * same fixed tv_content text.
 */
package yhpc.com.autobotostech.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import yhpc.com.autobotostech.R

class HistoryListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_one_text) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_content,"我是天才")
    }
}
