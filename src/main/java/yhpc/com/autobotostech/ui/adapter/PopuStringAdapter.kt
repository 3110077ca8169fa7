/*
 * Shows each string of the adapter's data as the text of one item_popu row, the same layout
 * PopuAdapter uses.
 */
package yhpc.com.autobotostech.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import yhpc.com.autobotostech.R

/**
 * One text row per string.
 */
class PopuStringAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_popu) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_popu, item)
    }
}
