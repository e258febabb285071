package com.nb.wpfinger.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.host.wallpaper.core.utils.WallpaperEffectUtils;

public class MagicProvider extends ContentProvider {
    
    public Context context;

    /**
     * Shared by every instance. A non-empty value is reused, but an empty one makes getAuthority
     * repeat the package lookup on its next call.
     */
    public static String authority;
    
    public final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    
    /**
     * Scans the providers declared in this app's package for the entry whose class name is
     * MagicProvider and takes that entry's authority. If nothing matches, or the package lookup
     * throws, the result is "" rather than null.
     */
    public static String getAuthority(Context context) {
        if (TextUtils.isEmpty(authority)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
                for (ProviderInfo providerInfo : packageInfo.providers) {
                    if (providerInfo.name.equals(MagicProvider.class.getName())) {
                        authority = providerInfo.authority;
                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(authority)) {
                authority = "";
            }
        }
        return authority;
    }
    
    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (method.equals("effect_path")) {
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(arg)) {
                SharedPreferences preferences = getContext().getSharedPreferences("wall_finger.spf", Context.MODE_PRIVATE);
                String string = preferences.getString("effect_path", "");
                
                bundle.putString("res", string);
            } else {
                bundle.putBoolean("res", true);
            }
            return bundle;
        }
        if (method.equals("effect_open")) {
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(arg)) {
                SharedPreferences preferences = getContext().getSharedPreferences("wall_finger.spf", Context.MODE_PRIVATE);
                // Defaults to true when nothing has been stored, so the effect counts as on until
                // it is switched off.
                Boolean isOn = preferences.getBoolean("effect_open", true);
                bundle.putBoolean("res", isOn);
            } else {
                // Boolean.valueOf returns true only for "true" in any letter case, so any other
                // arg, such as "1", switches the effect off.
                WallpaperEffectUtils.setEffectOpen(getContext(), Boolean.valueOf(arg));
                bundle.putBoolean("res", true);
            }
            return bundle;
        }
        if (method.equals("wallpaper_path")) {
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(arg)) {
                SharedPreferences preferences = getContext().getSharedPreferences("wall_finger.spf", Context.MODE_PRIVATE);
                String string = preferences.getString("wallpaper_path", "");
                
                bundle.putString("res", string);
            } else {
                bundle.putBoolean("res", true);
            }
            return bundle;
        }
        return super.call(method, arg, extras);
    }
    
    @Override
    public boolean onCreate() {
        Context context = getContext();
        this.context = context;
        String authority = getAuthority(context);
        // Code 256 is the value that query and update compare against.
        uriMatcher.addURI(authority, "path_data_share/*", 256);
        return true;
    }
    
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (uriMatcher.match(uri) == 256) {
            uri.getLastPathSegment();
            "effect_path".equals(uri.getLastPathSegment());
        }
        // query returns null whether or not the uri matches.
        return null;
    }
    
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
    
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }
    
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
    
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (uriMatcher.match(uri) == 256) {
            uri.getLastPathSegment();
        }
        // update reports zero changed rows whether or not the uri matches.
        return 0;
    }
}
