/*
 * Both methods do nothing by default, so a caller overrides only the outcomes it needs.
 */
package com.beldalin.operob.o;

/** The answer to an OAgent request, on the main thread: the body text, or the failure. */
public class OCallback<T> {
    public OCallback() {
    }

    public void onSuccess(T response) {
    }

    public void onFailure(Throwable throwable, int statusCode, String content) {
    }
}
