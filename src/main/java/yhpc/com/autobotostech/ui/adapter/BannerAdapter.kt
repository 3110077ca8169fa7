/*
 * Loads each string in the banner list into its holder's image view with Glide, using the item
 * view's context.
 */
package yhpc.com.autobotostech.ui.adapter

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class BannerAdapter(list: List<String>): BannerImageAdapter<String>(list){
    override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
        Glide.with(holder.itemView.context).load(data).into(holder.imageView)
    }

}
