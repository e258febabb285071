/*
 * Static Android helpers used by the ad code. They show and hide the soft keyboard, check whether
 * an intent resolves or a package is installed, launch another app's launcher activity, read a
 * package's version code, and start OpenActivity with extras taken from an AdInfo or a
 * BaseGoldItem. The methods hold no state and can be called in any order. Most of them swallow
 * exceptions and fall back to doing nothing, returning false or returning 0 instead of throwing.
 */
package com.jalmelio.orex.gold;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalmelio.orex.gold.engine.BaseGoldItem;
import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.orex.orig.OpenActivity;

import java.lang.reflect.Field;
import java.util.List;

public class AndroidUtils {

    public static void showSoftInput(Context ctx, View edit) {
        if (ctx == null || edit == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only when isActive reports false; when the input method is
        // already active, nothing is shown.
        if (!imm.isActive()) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        }
    }

    public static boolean canResolveIntent(Context ctx, Intent i) {
        boolean canResolve;
        try {
            // With flags 0, any matching activity counts. An exception, including a
            // NullPointerException from a null context or intent, is caught and turns the result
            // into false.
            List<ResolveInfo> activities = ctx.getPackageManager().queryIntentActivities(i, 0);
            canResolve = !activities.isEmpty();
        } catch (Exception e) {
            canResolve = false;
        }
        return canResolve;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // An unknown name makes getApplicationInfo throw NameNotFoundException, which the
            // catch turns into false like any other failure.
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void launchAppByPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageName);
        // The package's launcher activities are resolved first. Only the first match is used, and
        // when there is none the method does nothing.
        List<ResolveInfo> iter = pm.queryIntentActivities(intent, 0);
        ResolveInfo ri = iter.isEmpty() ? null : iter.get(0);
        if (ri != null) {
            String className = ri.activityInfo.name;
            // The second intent names that activity as its explicit component.
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packageName, className);
            launchIntent.setComponent(cn);
            context.startActivity(launchIntent);
        }
    }

    // Releases views of this context still held by the input method manager.
    public static void clearInputMethodViews(Context context) {
        if (context == null) {
            return;
        }
        // These are hidden InputMethodManager fields, read by reflection. A field that is missing
        // on a given platform throws inside the loop, is only logged, and the loop moves on to the
        // next name.
        final String[] inputFieldNames = {"mCurRootView", "mServedView", "mNextServedView"};
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (final String inputFieldName : inputFieldNames) {
            try {
                final Field field = imm.getClass().getDeclaredField(inputFieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                final Object servedView = field.get(imm);
                if (servedView != null && servedView instanceof View) {
                    final View view = (View) servedView;
                    // Only a view created with this same context is cleared. The first non-null
                    // view that belongs to another context stops the loop, so the remaining fields
                    // are left untouched.
                    if (view.getContext() == context) {
                        field.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static void hideSoftInputFromActivity(Context ctx) {
        try {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The cast to Activity and the getCurrentFocus() call throw when ctx is not an
            // Activity or nothing has focus. The empty catch makes both cases a silent no-op.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    public static void hideSoftInput(Context ctx, View edit) {
        if (ctx == null || edit == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    public static int newViewId(int id) {
        return View.generateViewId();
    }

    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            // An unknown package leaves the result at 0. Only NameNotFoundException is caught, so
            // other failures propagate to the caller.
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void openAdActivity(Context context, AdInfo adInfo) {
        try {
            // Starts OpenActivity in this app in a new task, passing adInfo.adData.tu and the j,
            // api and p fields of adInfo.p as extras. Any exception, such as one from a null
            // adInfo member, is logged and nothing is started.
            Intent intent = new Intent(context, OpenActivity.class);
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", adInfo.adData.tu);
            intent.putExtra("tag", adInfo.p.j);
            intent.putExtra("appid", adInfo.p.api);
            intent.putExtra("pid", adInfo.p.p);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSplashActivity(Context context, BaseGoldItem item) {
        try {
            // The same launch as openAdActivity, but the extras are read from a BaseGoldItem, so
            // OpenActivity receives the same four keys from either source.
            Intent intent = new Intent(context, OpenActivity.class);
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", item.adData.tu);
            intent.putExtra("tag", item.p.j);
            intent.putExtra("appid", item.p.api);
            intent.putExtra("pid", item.p.p);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
