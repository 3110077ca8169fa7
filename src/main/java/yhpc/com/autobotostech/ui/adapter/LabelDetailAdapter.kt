/*
 * Binds one card per property: the title is name plus 详情, with a vertical list of its info entries
 * through LabelRulesAdapter and a grid of its material through LabelImageAdapter, which gets url.
 * Each bind builds new child adapters and layout managers rather than reusing earlier ones.
 */
package yhpc.com.autobotostech.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.PointDetailBean

class LabelDetailAdapter(context: Context,var url: String) : BaseQuickAdapter<PointDetailBean.InfoBeanX.PropertyBean, BaseViewHolder>(
    R.layout.popu_label_detail){
    override fun convert(helper: BaseViewHolder, item: PointDetailBean.InfoBeanX.PropertyBean) {
        helper.setText(R.id.tv_label_title,item.name+"详情")
        // The rules list is built only when info is non-empty; otherwise a recycled card drops
        // the list it showed for another property.
        if (!item.info.isNullOrEmpty()){
            val recyclerView = helper.getView<RecyclerView>(R.id.recycle_label)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // Child adapters get the constructor's context, while layout managers use a view's
            // context.
            val adapter = LabelRulesAdapter(context)
            adapter.setNewData(item.info)
            recyclerView.adapter = adapter

        } else {
            helper.getView<RecyclerView>(R.id.recycle_label).adapter = null
        }
        // The grid has 5 columns, so 7 images fill one row and put two in the next.
        if (!item.material.isNullOrEmpty()){
            val recyclerViewPhoto = helper.getView<RecyclerView>(R.id.recycler_view_photo)
            // context of the RecyclerView this adapter is bound to
            recyclerViewPhoto.layoutManager = GridLayoutManager(recyclerView.context, 5)
            val adapter = LabelImageAdapter(context,url)
            adapter.setNewData(item.material)
            recyclerViewPhoto.adapter = adapter
        } else {
            helper.getView<RecyclerView>(R.id.recycler_view_photo).adapter = null
        }
    }

}
