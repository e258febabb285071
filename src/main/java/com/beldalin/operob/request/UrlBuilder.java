/*
 * Assembles an unsigned URL: add keeps non-empty "key=value" pairs, and build sorts them, prefixes
 * each with "&", appends them to path, then appends DeviceInfo2.buildQuery. path is expected to
 * end in an existing query such as "?do=Conf.Get" so every pair can start with "&".
 */
package com.beldalin.operob.request;

import android.content.Context;
import android.text.TextUtils;

import com.beldalin.operob.device.DeviceInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UrlBuilder implements UrlParamBuilder {

    public List<String> params = new ArrayList<>();
    public String path = "";
    public String baseUrl = "";

    public UrlBuilder(String base, String path) {
        this.path = path;
        this.baseUrl = base;
    }

    @Override
    public UrlParamBuilder add(String k, String v) {
        // Null or empty values are dropped, so an absent optional field leaves no bare "key="
        // behind.
        if (TextUtils.isEmpty(v)) {
            return this;
        }
        params.add(k + "=" + v);
        return this;
    }

    @Override
    public String build(Context context) {
        Collections.sort(params);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            builder.append("&").append(params.get(i));
        }
        // baseUrl is not part of the result; the URL begins with path. Example: path "X?do=A" with
        // pairs skips=2 and id=1 gives "X?do=A&id=1&skips=2" followed by the device pairs.
        return new StringBuilder(path)
                .append(builder)
                .append(DeviceInfo2.getInstance(context).buildQuery(context)).toString();
    }
}
