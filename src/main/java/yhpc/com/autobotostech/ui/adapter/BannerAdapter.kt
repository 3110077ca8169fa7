package yhpc.com.autobotostech.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

class BannerAdapter: ImageLoader(){
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // A path that is not a String throws ClassCastException.
        Glide.with(context).load(path as String).into(imageView)
    }

}
