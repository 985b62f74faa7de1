package com.milario.base.callback;

import android.content.Context;

/**
 * Answer of one request to the forum server, delivered on the main thread.
 */
public class HttpCallback<T> {

    public void onSuccess(Context ctx, T t) {
    }

    /**
     * errorCode: the HTTP status of a refused request, or -1 when the server could not be reached.
     */
    public void onFailed(Context ctx, int errorCode, String errorMsg) {
    }
}
