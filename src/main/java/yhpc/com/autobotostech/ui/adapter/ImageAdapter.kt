/*
 * Loads each schematic diagram into the row's image view from the constructor's url joined
 * directly to the item's full value, with no separator added, so url must end where full begins.
 */
package yhpc.com.autobotostech.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.LabelDescBean
import yhpc.com.autobotostech.glide.GlideUtils

class ImageAdapter(var url:String) : BaseQuickAdapter<LabelDescBean.InfoBean.SchematicDiagramBean, BaseViewHolder>(R.layout.item_img){
    override fun convert(helper: BaseViewHolder, item: LabelDescBean.InfoBean.SchematicDiagramBean) {
        GlideUtils.loadImage(url+item.full,helper.getView<ImageView>(R.id.iv_desc),0)
    }

}
