// Stand-in for the host SDK's feed ad base: the calls the host makes on a platform's feed ad.
package com.ec.union.ad.sdk.platform.feed;

import android.app.Activity;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;

public abstract class BaseFeed {

    public abstract void show(Activity activity, ViewGroup container, String posId, JSONObject showParam, IECAdListener listener);

    public abstract void setVisibility(boolean visibility);
}
