/*
 * Stand-in for the VideoCompressor library (com.vincent.videocompressor.VideoCompress), a transcoder
 * no served package offers: it copies the video unchanged to the destination and reports onStart,
 * onProgress and onSuccess, or onFail on an I/O error, on the main thread.
 */
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart();
            try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                listener.onFail();
                return;
            }
            listener.onProgress(100f);
            listener.onSuccess();
        });
    }
}
