/*
 * Stand-in for PictureSelector's ImageEngine (com.luck.picture.lib.engine): the image loader the
 * app hands to the picker.
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
