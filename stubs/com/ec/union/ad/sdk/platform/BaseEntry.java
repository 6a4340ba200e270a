// Stand-in for the host SDK's platform entry base: the fields and life-cycle calls a platform
// plug-in's Entry gets, and the one call the host makes to hand in context, init params and listener.
package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

public abstract class BaseEntry {
    public String sdkNm;
    public String sdkVer;
    public String[] sdkPermission;
    protected Context mContext;
    protected JSONObject mInitParams;
    protected InitListener mInitListener;

    public interface InitListener {
        void onSuccess();

        void onFail(ECAdError error);
    }

    /** The host calls this with its Application before onApplicationCreate. */
    public void setInitInfo(Context context, JSONObject initParams, InitListener listener) {
        mContext = context;
        mInitParams = initParams;
        mInitListener = listener;
    }

    public abstract void onApplicationCreate();

    public abstract void onApplicationConfigurationChanged(Context applicationContext, Configuration newConfig);

    public abstract void onApplicationTerminate(Context applicationContext);

    public abstract void onApplicationLowMemory(Context applicationContext);

    public abstract void onActivityCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void setGlobalInfo(JSONObject gameInfo);
}
