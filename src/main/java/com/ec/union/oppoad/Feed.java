/*
 * Loads one native template ad as wide as the screen into the given container. show lists the feed
 * in Entry.adFeeds, starts the load and marks the feed visible without waiting for the ad. The ad
 * SDK's callbacks then add the first returned view, render it, and pass ready, click, show, close
 * and failure on to the listener. setVisibility records the requested state and shows or hides the
 * whole container, not just the ad view.
 */
package com.ec.union.oppoad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ad.sdk.platform.feed.BaseFeed;
import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.List;

import org.json.JSONObject;

/**
 * A feed ad shown in a container: an OPPO native template ad as wide as the screen.
 */
public class Feed extends BaseFeed {

    public ViewGroup mContainer;
    /**
     * The last state passed to setVisibility; show sets it to true.
     */
    public boolean mVisibility;
    public boolean isHiddenFeedExternal;

    @Override
    public void show(Activity activity, ViewGroup containner, String posId, JSONObject showParam, IECAdListener listener) {
        this.mContainer = containner;
        // Added on every call, so a Feed shown twice is listed twice.
        Entry.adFeeds.add(this);
        NativeAdSize nativeAdSize = new NativeAdSize.Builder()
            .setWidthInDp(Ut.px2dip(activity, activity.getResources().getDisplayMetrics().widthPixels)).build();
        NativeTempletAd nativeTempletAd = new NativeTempletAd(activity, posId, nativeAdSize, new INativeTempletAdListener() {
            @Override
            public void onAdSuccess(List<INativeTempletAdView> list) {
                // Only the first view is used; an empty or null list reports nothing.
                if (list != null && list.size() > 0) {
                    INativeTempletAdView adView = list.get(0);
                    // The view is in the container before render is called, and onAdReady comes
                    // after both.
                    mContainer.addView(adView.getAdView());
                    adView.render();
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Ut.logI("feed NativeTempletAd onAdFailed " + nativeAdError);
                if (listener != null) {
                    listener.onAdFailed(new ECAdError(nativeAdError.toString()));
                }
            }

            @Override
            public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
                // Close takes out only the ad's view; the container stays and keeps its
                // visibility.
                mContainer.removeView(iNativeTempletAdView.getAdView());
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
            }

            @Override
            public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
                // A render failure is reported like a load failure, so the listener can hear
                // onAdFailed as well as onAdReady for the same ad.
                onAdFailed(nativeAdError);
            }
        });
        nativeTempletAd.loadAd();
        setVisibility(true);
    }

    @Override
    public void setVisibility(boolean visibility) {
        mVisibility = visibility;
        // A Feed that was never shown has no container; then only the flag changes.
        if (null != mContainer) {
            mContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }
}
