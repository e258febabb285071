/*
 * Each request class turns its fields into the URL string, given a Context.
 */
package com.beldalin.operob.request;

import android.content.Context;

/** A request to the ad server, as the full URL to fetch. */
public interface UrlRequest {
    String buildUrl(Context context);
}
