// Stand-in for the OkGo HTTP library, written for this project: the answer as text, on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    /** HTTP 2xx; response.body() is the body text. */
    public abstract void onSuccess(Response<String> response);

    /** HTTP error code (body() is the error body) or no answer at all (body() is null). */
    public void onError(Response<String> response) {
    }
}
