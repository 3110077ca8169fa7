/*
 * Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib): the builder methods
 * the app calls. forResult picks, without a screen, the pre-selected media (selectionData /
 * selectionMedia) plus the files of the public Pictures and Movies folders (images only for
 * ofImage), up to maxSelectNum items of which at most maxVideoSelectNum are videos. With
 * compression or cropping on, the picked image itself stands for the compressed or cropped copy.
 * The camera returns nothing (a cancel). Previews and players show nothing. The result arrives on
 * the main thread: through the listener, or through the activity's onActivityResult with the
 * request code.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int chooseMode;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int maxVideoSelectNum;
    private boolean compress;
    private boolean crop;
    private List<LocalMedia> selection = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int n) { maxSelectNum = n; return this; }
    public PictureSelectionModel maxVideoSelectNum(int n) { maxVideoSelectNum = n; return this; }
    public PictureSelectionModel isCompress(boolean b) { compress = b; return this; }
    public PictureSelectionModel compress(boolean b) { compress = b; return this; }
    public PictureSelectionModel isEnableCrop(boolean b) { crop = b; return this; }
    public PictureSelectionModel enableCrop(boolean b) { crop = b; return this; }
    public PictureSelectionModel selectionData(List<LocalMedia> list) { selection = list; return this; }
    public PictureSelectionModel selectionMedia(List<LocalMedia> list) { selection = list; return this; }

    /**
     * Each setter from here to isNotPreviewDownload ignores its argument, whereas the library
     * applies it to its picker screen, for example the image loader, theme, grid columns, preview
     * and camera switches, compression quality and crop ratio.
     */
    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel theme(int id) { return this; }
    public PictureSelectionModel themeStyle(int id) { return this; }
    public PictureSelectionModel isWithVideoImage(boolean b) { return this; }
    public PictureSelectionModel isMaxSelectEnabledMask(boolean b) { return this; }
    public PictureSelectionModel minSelectNum(int n) { return this; }
    public PictureSelectionModel minVideoSelectNum(int n) { return this; }
    public PictureSelectionModel imageSpanCount(int n) { return this; }
    public PictureSelectionModel isReturnEmpty(boolean b) { return this; }
    public PictureSelectionModel closeAndroidQChangeWH(boolean b) { return this; }
    public PictureSelectionModel closeAndroidQChangeVideoWH(boolean b) { return this; }
    public PictureSelectionModel setRequestedOrientation(int o) { return this; }
    public PictureSelectionModel selectionMode(int mode) { return this; }
    public PictureSelectionModel isPreviewImage(boolean b) { return this; }
    public PictureSelectionModel previewImage(boolean b) { return this; }
    public PictureSelectionModel isPreviewVideo(boolean b) { return this; }
    public PictureSelectionModel previewVideo(boolean b) { return this; }
    public PictureSelectionModel isEnablePreviewAudio(boolean b) { return this; }
    public PictureSelectionModel enablePreviewAudio(boolean b) { return this; }
    public PictureSelectionModel isCamera(boolean b) { return this; }
    public PictureSelectionModel isZoomAnim(boolean b) { return this; }
    public PictureSelectionModel imageFormat(String suffix) { return this; }
    public PictureSelectionModel compressQuality(int q) { return this; }
    public PictureSelectionModel synOrAsy(boolean b) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
    public PictureSelectionModel videoMaxSecond(int s) { return this; }
    public PictureSelectionModel recordVideoSecond(int s) { return this; }
    public PictureSelectionModel cutOutQuality(int q) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel videoQuality(int q) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean b) { return this; }
    public PictureSelectionModel isDragFrame(boolean b) { return this; }
    public PictureSelectionModel isNotPreviewDownload(boolean b) { return this; }

    public void openExternalPreview(int position, List<LocalMedia> list) {
    }

    public void externalPictureVideo(String path) {
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        ArrayList<LocalMedia> result = pick();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) {
                listener.onCancel();
            } else {
                listener.onResult(result);
            }
        });
    }

    /**
     * The library starts its picker activity with startActivityForResult, so the system delivers
     * the result to the activity or fragment that asked. Here pick runs at once, and
     * onActivityResult is invoked by reflection on the Activity method only. That means only
     * selector.activity receives the result, and a fragment's own onActivityResult is never called
     * this way.
     */
    public void forResult(int requestCode) {
        ArrayList<LocalMedia> result = pick();
        Intent data = result == null ? null : new Intent().putExtra(PictureSelector.EXTRA_RESULT, result);
        int resultCode = result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(selector.activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The selection, or null for the camera. */
    private ArrayList<LocalMedia> pick() {
        if (camera) {
            return null;
        }
        ArrayList<LocalMedia> result = new ArrayList<>(selection);
        List<String> paths = new ArrayList<>();
        int videos = 0;
        for (LocalMedia media : result) {
            paths.add(media.getPath());
            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                videos++;
            }
        }
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES}) {
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                boolean video = PictureMimeType.isHasVideo(type);
                if (result.size() >= maxSelectNum || type == null || paths.contains(file.getPath())
                        || !(type.startsWith("image") || video && chooseMode == PictureMimeType.ofAll() && videos < maxVideoSelectNum)) {
                    continue;
                }
                LocalMedia media = new LocalMedia();
                media.setPath(file.getPath());
                media.setMimeType(type);
                media.setPictureType(type);
                if (!video && compress) {
                    media.setCompressPath(file.getPath());
                    media.setCompressed(true);
                }
                if (!video && crop) {
                    media.setCutPath(file.getPath());
                    media.setCut(true);
                }
                if (video) {
                    videos++;
                }
                result.add(media);
            }
        }
        return result;
    }
}
