/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate): the members the app calls. It does the
 * real work through the app's own IUpdateHttpService and IUpdateParser: fetch the update URL, parse
 * it, show the prompt (version and content), download through the service and hand the file to the
 * installer. Errors reach the OnUpdateFailureListener.
 */
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

public class XUpdate {
    private static final XUpdate instance = new XUpdate();

    Application context;
    boolean isGet = true;
    IUpdateHttpService updateHttpService;
    OnUpdateFailureListener onUpdateFailureListener;

    public static XUpdate get() {
        return instance;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean debug) {
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        return this;
    }

    public XUpdate isGet(boolean get) {
        isGet = get;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        onUpdateFailureListener = listener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean silentInstall) {
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        updateHttpService = service;
        return this;
    }

    public void init(Application application) {
        context = application;
    }

    void fail(int code, Throwable cause) {
        if (onUpdateFailureListener != null) {
            onUpdateFailureListener.onFailure(new UpdateError(code, cause));
        }
    }
}
