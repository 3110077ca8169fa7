/*
 * Stand-in for XUpdate's update manager (see XUpdate): checks, prompts, downloads and installs.
 */
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.File;
import java.util.HashMap;

public class UpdateManager {
    private final Context context;
    private final String updateUrl;
    private final IUpdateParser parser;

    UpdateManager(Builder builder) {
        context = builder.context;
        updateUrl = builder.updateUrl;
        parser = builder.parser;
    }

    public void update() {
        final XUpdate xUpdate = XUpdate.get();
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                UpdateEntity entity;
                try {
                    entity = parser.parseJson(result);
                } catch (Exception e) {
                    xUpdate.fail(UpdateError.CHECK_PARSE, e);
                    return;
                }
                if (entity == null) {
                    xUpdate.fail(UpdateError.CHECK_PARSE, null);
                } else if (entity.isHasUpdate()) {
                    showPrompt(entity);
                } else {
                    xUpdate.fail(UpdateError.CHECK_NO_NEW_VERSION, null);
                }
            }

            @Override
            public void onError(Throwable error) {
                xUpdate.fail(UpdateError.CHECK_NET_REQUEST, error);
            }
        };
        if (xUpdate.isGet) {
            xUpdate.updateHttpService.asyncGet(updateUrl, new HashMap<>(), callback);
        } else {
            xUpdate.updateHttpService.asyncPost(updateUrl, new HashMap<>(), callback);
        }
    }

    private void showPrompt(final UpdateEntity entity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("是否升级到" + entity.getVersionName() + "版本？")
                .setMessage(entity.getUpdateContent())
                .setCancelable(!entity.isForce())
                .setPositiveButton("升级", (d, which) -> download(entity));
        if (entity.isIgnorable()) {
            // Ignoring only closes the dialog and stores nothing, so the same version is offered
            // again at the next check. XUpdate itself remembers an ignored version and skips it.
            dialog.setNegativeButton("忽略", null);
        }
        dialog.show();
    }

    private void download(UpdateEntity entity) {
        final XUpdate xUpdate = XUpdate.get();
        String url = entity.getDownloadUrl();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        xUpdate.updateHttpService.download(url, dir.getPath(), url.substring(url.lastIndexOf('/') + 1),
                new IUpdateHttpService.DownloadCallback() {
                    // onStart and onProgress do nothing here, so no download progress is shown,
                    // whereas XUpdate displays progress in its dialog or notification.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Intent install = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(install);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        xUpdate.fail(UpdateError.DOWNLOAD_FAILED, throwable);
                    }
                });
    }

    public static class Builder {
        final Context context;
        String updateUrl;
        IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            updateUrl = url;
            return this;
        }

        /**
         * themeColor and topResId ignore their arguments, while XUpdate uses them to color its
         * update dialog and set its top image.
         */
        public Builder themeColor(int color) {
            return this;
        }

        public Builder topResId(int resId) {
            return this;
        }

        public Builder updateParser(IUpdateParser updateParser) {
            parser = updateParser;
            return this;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }
}
