package yhpc.com.autobotostech.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import yhpc.com.autobotostech.R

/**
 * One row per search history entry. A tap on the delete view goes to the item-child click listener.
 */
class SearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history) {
    init {
        addChildClickViewIds(R.id.tv_history_del)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_history, item)
    }
}
