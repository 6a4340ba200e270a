// Stand-in for the OPPO ad SDK's manager: init answers on the main looper (a context and an app id
// succeed), exit logs. No ad server is reached.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    public static final String TAG = "MobAdManager";
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || TextUtils.isEmpty(appId)) {
                listener.onFailed("context or appId is empty");
            } else {
                Log.i(TAG, "init appId=" + appId + " debug=" + params.isDebug);
                listener.onSuccess();
            }
        });
    }

    public void exit(Context context) {
        Log.i(TAG, "exit");
    }
}
