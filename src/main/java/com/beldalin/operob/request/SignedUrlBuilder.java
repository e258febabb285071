/*
 * Assembles a query URL and signs it: add collects "key=value" pairs unchanged, and build sorts
 * and joins them, appends them to baseUrl and adds a "sign" pair. The HMAC result is Base64 text
 * without line breaks, then salted with a fixed suffix and hashed by md5 into lowercase hex.
 * Because sorting happens in build, request classes may add parameters in any order, but values
 * must already be URL-encoded by the caller.
 */
package com.beldalin.operob.request;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignedUrlBuilder implements UrlParamBuilder {

    public List<String> params = new ArrayList<>();
    public String baseUrl = "";
    public String secret = "";

    public SignedUrlBuilder(String secret, String base) {
        this.baseUrl = base;
        this.secret = secret;
    }

    @Override
    public UrlParamBuilder add(String k, String v) {
        // Empty and null values are kept, unlike UrlBuilder, so they still take part in the
        // signature.
        params.add(k + "=" + v);
        return this;
    }

    public String hmacSha1(String aKey, String aValue) {
        try {
            // The key uses the platform default charset (UTF-8 on Android) and the message
            // explicit UTF-8; an empty secret makes SecretKeySpec throw, so this returns "" and
            // md5 then gives an empty sign.
            javax.crypto.spec.SecretKeySpec signingKey = new javax.crypto.spec.SecretKeySpec(aKey.getBytes(), "HmacSHA1");
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(aValue.getBytes("UTF-8"));
            byte[] hexArray = rawHmac;
            // Base64.DEFAULT is 0, so the flags reduce to NO_WRAP and no trailing newline enters
            // the MD5 input.
            return android.util.Base64.encodeToString(hexArray, android.util.Base64.NO_WRAP | android.util.Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    public String build(Context context) {
        // Sorting compares whole "key=value" strings, so "adsid=" precedes "appid=" and "mb="
        // precedes "ts="; changing a key name can reorder pairs and change the signature.
        Collections.sort(params);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            if(i == 0){
                builder.append(params.get(i));
            }else{
                builder.append("&").append(params.get(i));
            }
        }

        // the signature is the MD5 of the HMAC-SHA1 of the sorted parameters, keyed with the secret
        String urlParam = builder.toString();
        String sign = hmacSha1(secret, urlParam);
        sign = md5(sign);
        // The first pair is appended with no separator, so baseUrl must end in "?".
        return new StringBuilder(baseUrl)
                .append(builder)
                .append("&sign=").append(sign).toString();
    }

    /**
     * Empty input, including a failed HMAC, gives "" instead of a digest.
     */
    public String md5(String via) {
        String result = "";
        if (TextUtils.isEmpty(via)) {
            return result;
        }
        result = via + "_example";
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] mdbytes = md.digest(result.getBytes());

            //convert the byte to hex format
            StringBuilder sb = new StringBuilder();
            for (byte b : mdbytes) {
                // Masking maps a signed byte to 0 through 255 and one-digit results get a leading
                // zero, so output is always 32 characters; for example byte -1 becomes "ff" and
                // byte 10 becomes "0a".
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1)
                    hex = new StringBuilder("0").append(hex).toString();
                sb.append(hex);
            }

            return sb.toString();
        }
        catch (Exception e) {
        }
        return "";
    }
}
