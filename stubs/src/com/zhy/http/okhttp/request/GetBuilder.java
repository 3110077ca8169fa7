/*
 * Stand-in for okhttputils' GET request builder (see OkHttpUtils).
 */
package com.zhy.http.okhttp.request;

import okhttp3.Request;

public class GetBuilder {
    private final Request.Builder builder = new Request.Builder().get();

    public GetBuilder url(String url) {
        builder.url(url);
        return this;
    }

    /**
     * Repeats add here; okhttputils' header map replaces them.
     */
    public GetBuilder addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(builder.build());
    }
}
