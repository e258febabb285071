/*
 * add returns the builder so calls chain, and build then produces the URL using a Context.
 */
package com.beldalin.operob.request;

import android.content.Context;

/** Collects query parameters and builds the URL. */
public interface UrlParamBuilder {
    UrlParamBuilder add(String key, String value);

    String build(Context context);
}
