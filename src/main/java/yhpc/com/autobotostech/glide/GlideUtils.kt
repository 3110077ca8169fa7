/*
 * Loads a URL into an ImageView through Glide, using the view's own context. Loads can be plain or
 * circular, and one drawable covers both the loading and the error state.
 */
package yhpc.com.autobotostech.glide

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * placeholder is shown while loading and on error; 0 means none.
 */
object GlideUtils {
    fun loadImage(url: String, imageView: ImageView, placeholder: Int) {
        Glide.with(imageView.context).load(url)
            .apply(RequestOptions().placeholder(placeholder).error(placeholder))
            .into(imageView)
    }

    /**
     * Same as loadImage, but the loaded image is centre-cropped to a circle.
     */
    fun loadCircleImage(url: String, imageView: ImageView, placeholder: Int) {
        Glide.with(imageView.context).load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
            .into(imageView)
    }
}
