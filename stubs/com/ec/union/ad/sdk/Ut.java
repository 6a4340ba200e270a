// Stand-in for the host aggregation SDK's utility class (com.ec.union.ad.sdk.Ut): the members the
// plug-in calls, doing their work with android.util.Log, SharedPreferences and the display density.
package com.ec.union.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

public class Ut {
    public static final String TAG = "ECAdSdk";

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    public static boolean isStringEmpty(String s) {
        return TextUtils.isEmpty(s) || s.trim().isEmpty();
    }

    /** The class of that name, or null when the loader does not have it. */
    public static Class<?> getCls(ClassLoader loader, String name) {
        try {
            return loader.loadClass(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The last argument is the host's storage version; this stand-in keeps one version. */
    public static long getLongParam(Context context, String file, String key, long defValue, int version) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void setLongParam(Context context, String file, String key, long value, int version) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isScreenOriatationLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // Show statistics: the host reports them; this stand-in logs them.
    public static void vShow(Activity activity, String platform, String version, String adType, String posId) {
        Log.i(TAG, "vShow " + platform + " " + version + " " + adType + " " + posId);
    }

    public static void vOnShow(String posId) {
        Log.i(TAG, "vOnShow " + posId);
    }

    public static void vOnClose(String posId) {
        Log.i(TAG, "vOnClose " + posId);
    }

    public static void vOnFail(String posId) {
        Log.i(TAG, "vOnFail " + posId);
    }

    public static void vOnClick(String posId) {
        Log.i(TAG, "vOnClick " + posId);
    }
}
