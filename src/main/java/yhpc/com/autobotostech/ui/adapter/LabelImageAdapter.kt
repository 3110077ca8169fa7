/*
 * Shows each material of a point's property as an image tile, loading a video's url or an image's
 * full path through Glide into iv_img. Type 1 is treated as a video and shows the play overlay;
 * every other type hides it and reads item.image instead of item.video.
 */
package yhpc.com.autobotostech.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.PointDetailBean

class LabelImageAdapter(context: Context, var url: String) : BaseQuickAdapter<PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX, BaseViewHolder>(R.layout.popu_label_image) {

    /**
     * One set of options shared by every row: centre-crop, a colour placeholder while loading, and
     * disk caching of both the source data and the transformed results.
     */
    val options = RequestOptions()
            .centerCrop()
            .placeholder(R.color.color_img)
            .diskCacheStrategy(DiskCacheStrategy.ALL)

    // Paths without "http" are relative and get the base url prepended
    override fun convert(helper: BaseViewHolder, item: PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX) {
        // Any type other than 1, including 0 or 2, falls to the image branch.
        if (item.type == 1) {
            helper.setVisible(R.id.iv_play, true)
            Glide.with(context).load(if (item.video.url.contains("http")) item.video.url else url + item.video.url)
                    .apply(options).into(helper.getView<ImageView>(R.id.iv_img))
        } else {
            helper.setVisible(R.id.iv_play, false)
            Glide.with(context).load(if (item.image.full.contains("http")) item.image.full else url + item.image.full)
                    .apply(options).into(helper.getView<ImageView>(R.id.iv_img))
        }
    }

}
