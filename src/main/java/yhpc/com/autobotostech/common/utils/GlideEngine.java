/*
 * Gives the picture picker one shared image loader that hands each path or URL to Glide to show in
 * the given ImageView.
 */
package yhpc.com.autobotostech.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picture picker's image loader, on Glide.
 */
public class GlideEngine implements ImageEngine {
    /**
     * Created eagerly; createGlideEngine returns this same object on every call.
     */
    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
