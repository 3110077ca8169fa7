/*
 * Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config): the members the app
 * calls. Types are MIME strings such as "image/jpeg" or "video/mp4".
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }

    /** PictureConfig.TYPE_VIDEO, TYPE_AUDIO or TYPE_IMAGE for a MIME type. */
    public static int getMimeType(String mimeType) {
        if (isHasVideo(mimeType)) {
            return PictureConfig.TYPE_VIDEO;
        }
        return mimeType != null && mimeType.startsWith("audio") ? PictureConfig.TYPE_AUDIO : PictureConfig.TYPE_IMAGE;
    }

    /** The same mapping for the pictureType string of LocalMedia. */
    public static int pictureToVideo(String pictureType) {
        return getMimeType(pictureType);
    }
}
