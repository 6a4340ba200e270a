// Stand-in for the host SDK's banner base: the calls the host makes on a platform's banner.
package com.ec.union.ad.sdk.platform.banner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;

public abstract class BaseBanner {

    /** Layout of a banner in its container: as wide as the container, as high as its content. */
    public ViewGroup.LayoutParams genLayoutParams(ViewGroup container, JSONObject showParam) {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void setVisibility(boolean visibility);

    public abstract void show(Activity activity, ViewGroup container, String posId, JSONObject showParam, IECAdListener listener);

    public abstract void load(Activity activity, ViewGroup container, String posId, JSONObject showParam, IECAdListener listener);
}
