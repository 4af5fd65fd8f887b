// Stand-in for the OkGo HTTP library, written for this project: one request, built and sent with OkHttp 3.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpRequest<T> {

    /** "host:port" of a stand-in server; when set, every request goes there, keeping path and query. */
    static final String SERVER_PROPERTY = "globebill.server";

    private final String method;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final HttpHeaders headers = new HttpHeaders();
    private final List<String> fileKeys = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private RequestBody body;
    private boolean multipart;

    HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public HttpRequest<T> params(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    public HttpRequest<T> headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpRequest<T> upRequestBody(RequestBody requestBody) {
        body = requestBody;
        return this;
    }

    public HttpRequest<T> isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return this;
    }

    public HttpRequest<T> addFileParams(String key, List<File> fileList) {
        if (fileList != null) {
            for (File file : fileList) {
                fileKeys.add(key);
                files.add(file);
            }
        }
        return this;
    }

    /** Sends the request; the callback runs on the main thread. */
    public void execute(final StringCallback callback) {
        okhttp3.Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            Log.w("OkGo", url, e);
            deliver(callback, false, new Response<String>(null));
            return;
        }
        OkGo.getInstance().client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("OkGo", url, e);
                deliver(callback, false, new Response<String>(null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String text = response.body() == null ? null : response.body().string();
                deliver(callback, response.isSuccessful(), new Response<>(text));
            }
        });
    }

    private okhttp3.Request build() {
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            String query = target.encodedQuery();
            target = HttpUrl.get("http://" + server + target.encodedPath() + (query == null ? "" : "?" + query));
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        Map<String, String> all = new LinkedHashMap<>(OkGo.getInstance().commonHeaders.toMap());
        all.putAll(headers.toMap());
        for (Map.Entry<String, String> header : all.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if ("GET".equals(method)) {
            HttpUrl.Builder withQuery = target.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    withQuery.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            return builder.url(withQuery.build()).get().build();
        }
        return builder.url(target).post(postBody()).build();
    }

    private RequestBody postBody() {
        if (body != null) {
            return body;
        }
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    form.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                form.addFormDataPart(fileKeys.get(i), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            return form.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return form.build();
    }

    private static void deliver(final StringCallback callback, final boolean success, final Response<String> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
