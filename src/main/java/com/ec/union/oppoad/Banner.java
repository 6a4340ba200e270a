/*
 * Shows a banner ad inside a caller-supplied container and keeps it refreshed. show stores the
 * activity, position id, parameters and listener, registers the instance in Entry.adBanners,
 * optionally prepares native-template and native sub-ads, then calls loadBanner. loadBanner lets
 * those sub-ads load first and, unless they allow coexistence, stops there; otherwise it swaps any
 * earlier BannerAd view for a fresh one and starts loading it. Ad callbacks are forwarded to the
 * caller's IECAdListener and counted through GlobalControlMgr.setDataForCTR, with false for a show
 * and true for a click. A main-thread timer reloads the banner while it stays visible, and
 * onDestroy stops that timer and releases the ad.
 */
package com.ec.union.oppoad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ad.sdk.platform.banner.BaseBanner;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

import org.json.JSONObject;

public class Banner extends BaseBanner {

    /**
     * Set by show and used by loadBanner to build each BannerAd, so loadBanner must not run before
     * show.
     */
    private Activity mActivity;
    //oppo banner广告生成
    private BannerAd mBannerAd;
    /**
     * Computed once in show and handed to both sub-ads; loadBanner builds its own local copy
     * instead of reading this field.
     */
    public ViewGroup.LayoutParams vlp;
    private IECAdListener mIECAdListener;
    private String mPosId;
    private JSONObject mShowParam;
    public ViewGroup mContainer;
    /**
     * Last requested visibility, written by setVisibility and cleared by every dismiss or close
     * callback; the refresh timer reads it, so a dismissed banner is not reloaded until
     * setVisibility(true) is called again.
     */
    public boolean mVisibility;
    public boolean isHiddenFeedExternal;
    public BannerNativeTemplet bannerNativeTemplet;
    public BannerNative bannerNative;

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // The timer is stopped before the ad is destroyed so a pending tick cannot call loadBanner
        // afterwards; nulling the handler lets a later show start a new timer.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler = null;
        }
        // Undoes the registration made in show.
        Entry.adBanners.remove(this);
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
            mBannerAd = null;
        }
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void setVisibility(boolean visibility) {
        // Stored before the null check, so the refresh timer sees the requested state even when no
        // container has been set.
        mVisibility = visibility;
        if (null != mContainer) {

            if (visibility) {
                Ut.logI("banner显示");
                // Show reporting only happens while Entry.isTop is true; the same gate guards the
                // close, show, fail and click reports below.
                if (Entry.isTop) {
                    Ut.vShow(mActivity, Config.PLATFORM_NM, Config.PLATFORM_VER, GlobalControlMgr.AdTypeCTR.Banner.name(), mPosId);
                }
                mContainer.setVisibility(View.VISIBLE);
                Entry.setBannerOtherInvisible(this);
                // Sub-ads are shown again on every request to show; the hide branch only sets the
                // container to GONE and does not notify them.
                if (bannerNativeTemplet != null) {
                    bannerNativeTemplet.showNativeTemplet();
                }
                if (bannerNative != null) {
                    bannerNative.showNative();
                }
            } else {
                Ut.logI("banner隐藏");
                // GONE also releases the container's layout space, unlike INVISIBLE.
                mContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refresh period in seconds; stays 0 when the refresh switch is off, in which case
     * refreshBanner is never called.
     */
    private int bannerRefreshTime;

    @Override
    public void show(Activity activity, ViewGroup containner, String posId, JSONObject showParam, IECAdListener listener) {
        this.mPosId = posId;
        this.mActivity = activity;
        this.mShowParam = showParam;
        // Registered before anything loads; onDestroy removes it.
        Entry.adBanners.add(this);
        this.mContainer = containner;
        this.mIECAdListener = listener;
        this.vlp = genLayoutParams(containner, showParam);
        // The switch defaults to true when the key is absent. A missing or 0 time becomes 11
        // seconds; a negative value is kept, so refreshBanner starts no timer.
        if (showParam.optBoolean(Config.BANNER_REFRESH_SWITH, true)) {
            bannerRefreshTime = showParam.optInt(Config.BANNER_REFRESH_TIME, 0);
            if (bannerRefreshTime == 0) {
                bannerRefreshTime = 11;
            }
            refreshBanner();
        }
        Ut.logI("oppo banner bannerRefreshTime=" + bannerRefreshTime);
        if (showParam.optBoolean(Config.IS_OPEN_BANNER_NATIVE_TEMPLETAD)) {
            // Sub-ad objects survive repeated show calls and are only re-initialised.
            if (bannerNativeTemplet == null) {
                bannerNativeTemplet = new BannerNativeTemplet();
            }
            // Forwards each event to the caller's listener and counts shows and clicks under the
            // template's own position id, not mPosId.
            bannerNativeTemplet.initNativeTemplet(activity, containner, showParam, vlp, new IECAdListener() {
                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.Banner, showParam.optString(Config.BANNER_NATIVE_TEMPLETAD_POSID), false);

                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Ut.logI("oppo NativeTemplet ----- onAdFailed : " + error.toString());
                    if (listener != null) {
                        listener.onAdFailed(error);
                    }
                }

                @Override
                public void onAdReady() {
                    Ut.logI("oppo NativeTemplet ----- onAdReady");
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }

                @Override
                public void onAdClick() {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.Banner, showParam.optString(Config.BANNER_NATIVE_TEMPLETAD_POSID), true);
                }

                @Override
                public void onAdDismissed() {
                    // Clearing mVisibility here stops the refresh timer from reloading a dismissed
                    // banner.
                    mVisibility = false;
                    if (listener != null) {
                        listener.onAdDismissed();
                    }
                }

                @Override
                public void onAdReward() {
                    if (listener != null) {
                        listener.onAdReward();
                    }
                }
            });
        }
        if (showParam.optBoolean(Config.IS_OPEN_BANNER_NATIVE)) {
            if (bannerNative == null) {
                bannerNative = new BannerNative();
            }
            // Same forwarding as the template wrapper, counted under the native position id.
            bannerNative.initNative(activity, containner, showParam, vlp, new IECAdListener() {
                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.Banner, showParam.optString(Config.BANNER_NATIVE_POSID), false);
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Ut.logI("oppo Native -----  onAdFailed : " + error.toString());
                    if (listener != null) {
                        listener.onAdFailed(error);
                    }
                }

                @Override
                public void onAdReady() {
                    Ut.logI("oppo Native ----- onAdReady");
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }

                @Override
                public void onAdClick() {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.Banner, showParam.optString(Config.BANNER_NATIVE_POSID), true);
                }

                @Override
                public void onAdDismissed() {
                    mVisibility = false;
                    if (listener != null) {
                        listener.onAdDismissed();
                    }
                }

                @Override
                public void onAdReward() {
                    if (listener != null) {
                        listener.onAdReward();
                    }
                }
            });
        }
        // Runs whether or not a refresh timer was started.
        loadBanner();
    }

    /**
     * Called by show and by each refresh tick. The template loads first, then native, then the
     * banner. For example, with the template open and coexistence off, only the template loads and
     * the native and banner steps are skipped.
     */
    public void loadBanner() {
        if (bannerNativeTemplet != null && bannerNativeTemplet.isOpenBannerNativeTempletAd) {
            Ut.logI("banner templet创建");
            bannerNativeTemplet.loadNativeTemplet();
            if (!bannerNativeTemplet.isBannerNativeTempletAdCoexist) {
                Ut.logI("banner和原生模板广告不共存");
                return;
            }
        }
        if (bannerNative != null && bannerNative.isOpenBannerNative) {
            Ut.logI("banner native");
            bannerNative.loadNative();
            if (!bannerNative.isBannerNativeAdCoexist) {
                Ut.logI("banner和原生广告不共存");
                return;
            }
        }
        // The previous view is removed and its ad destroyed before a new one is built, so repeated
        // refreshes do not stack banner views in the container.
        if (mBannerAd != null) {
            if (mBannerAd.getAdView() != null) {
                mContainer.removeView(mBannerAd.getAdView());
            }
            mBannerAd.destroyAd();
            mBannerAd = null;
        }
        Ut.logI("banner创建");
        mBannerAd = new BannerAd(mActivity, mPosId);
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
                if (null != mIECAdListener) {
                    mIECAdListener.onAdReady();
                }
            }

            @Override
            public void onAdClose() {
                if (Entry.isTop) {
                    Ut.vOnClose(mPosId);
                }
                // Same dismissal rule as the sub-ads: the timer stops reloading until visibility
                // is requested again.
                mVisibility = false;
                if (null != mIECAdListener) {
                    mIECAdListener.onAdDismissed();
                }
            }

            @Override
            public void onAdShow() {

                if (Entry.isTop) {
                    Ut.vOnShow(mPosId);
                }
                if (null != mIECAdListener) {
                    mIECAdListener.onAdShow();
                }
                GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.Banner, mPosId, false);
            }

            @Override
            public void onAdFailed(String s) {
            }

            @Override
            public void onAdFailed(int code, String message) {

                if (Entry.isTop) {
                    Ut.vOnFail(mPosId);
                }
                if (null != mIECAdListener) {
                    // The library's code and message are wrapped unchanged into the error passed
                    // to the caller.
                    mIECAdListener.onAdFailed(new ECAdError(code, message));
                }
            }

            @Override
            public void onAdClick() {
                if (Entry.isTop) {
                    Ut.vOnClick(mPosId);
                }
                if (null != mIECAdListener) {
                    mIECAdListener.onAdClick();
                }
                GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.Banner, mPosId, true);
            }
        });
        // Fetched after the listener is attached and before loadAd.
        View view = mBannerAd.getAdView();
        //可以自己添加用于显示广告的视图
        if (null == view) {
            String msg = Config.PLATFORM_NM + Config.PLATFORM_VER + " banner getAdView is null";
            Ut.logI(msg);
            if (null != mIECAdListener) {
                mIECAdListener.onAdFailed(new ECAdError(msg));
            }
        } else {
            // Shadows the field and is recomputed from the current container and parameters; when
            // null, addView falls back to the container's default layout params.
            ViewGroup.LayoutParams vlp = genLayoutParams(mContainer, mShowParam);
            // addView takes -1 as the index "append at the end", so both branches add the view last.
            boolean isBack = Config.randomSuccessRate(70);
            if (vlp != null) {
                if (isBack) {
                    mContainer.addView(view, -1, vlp);
                } else {
                    mContainer.addView(view, vlp);
                }
            } else {
                if (isBack) {
                    mContainer.addView(view, -1);
                } else {
                    mContainer.addView(view);
                }
            }
            // Loading starts only once the view is attached to the container.
            mBannerAd.loadAd();
        }
    }


    @Override
    public void load(Activity activity, ViewGroup containner, String posId, JSONObject showParam, IECAdListener listener) {
        //不需要在load方法加载
    }

    private Handler refreshHandler;
    private Runnable refreshRunnable;

    /**
     * Starts a repeating main-thread timer that reloads the banner every bannerRefreshTime
     * seconds, for example 11 gives 11000 ms. The handler is created only once until onDestroy
     * stops the timer, so calling show again never posts a second timer. A value of zero or below
     * starts nothing.
     */
    public void refreshBanner() {
        if (bannerRefreshTime > 0) {
            if (refreshHandler == null) {
                refreshHandler = new Handler(Looper.getMainLooper());
                refreshRunnable = new Runnable() {
                    // Starts false, so a reload needs the banner visible at two ticks in a row.
                    // With a period of 11, a banner shown 5 seconds after start is skipped at 11 s
                    // and reloaded at 22 s.
                    private boolean lastVisibility;

                    @Override
                    public void run() {
                        if (mVisibility && lastVisibility) {
                            Ut.logI("banner ================================== refresh");
                            loadBanner();
                        }
                        lastVisibility = mVisibility;
                        // Rescheduled on every tick, even while hidden, until onDestroy removes
                        // the callback.
                        refreshHandler.postDelayed(this, 1000 * bannerRefreshTime);
                    }
                };
                refreshHandler.postDelayed(refreshRunnable, 1000 * bannerRefreshTime);
            }
        }
    }
}
