/*
 * Loads banner-style native template ads through the ad SDK's NativeTempletAd and places them in a
 * host container. initNativeTemplet must run first, because loading and showing read the activity,
 * container, layout params and position id that it stores. loadNativeTemplet builds one ad object
 * sized from the screen. Its listener appends delivered views to a shared queue and forwards
 * events to the IECAdListener. showNativeTemplet takes the oldest queued view, tears down the one
 * shown before it, then adds and renders the new one; when the queue is empty it starts a load
 * instead. Both methods resize the shared layoutParams object.
 */
package com.ec.union.oppoad;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BannerNativeTemplet {
	private Activity mActivity;
	private ViewGroup mContainer;
	private JSONObject mShowParam;
	/**
	 * Set from showParam by initNativeTemplet; optBoolean is used, so a missing key gives false.
	 */
	public boolean isOpenBannerNativeTempletAd;
	public boolean isBannerNativeTempletAdCoexist;
	private String bannerNativeTempletAdPosId;
	private IECAdListener mIECAdListener;
	private int mNativeTempletWidth = 0; //单位dp
	private int mNativeTempletHeight = 0;

	/**
	 * These params come from the caller, and this class overwrites their width and height with the
	 * computed ad size before adding each view.
	 */
	public ViewGroup.LayoutParams layoutParams;

	public void initNativeTemplet(Activity activity, ViewGroup viewGroup, JSONObject showParam, ViewGroup.LayoutParams lp, IECAdListener iecAdListener) {
		mActivity = activity;
		mContainer = viewGroup;
		mIECAdListener = iecAdListener;
		mShowParam = showParam;
		layoutParams = lp;
		isOpenBannerNativeTempletAd = showParam.optBoolean(Config.IS_OPEN_BANNER_NATIVE_TEMPLETAD);
		isBannerNativeTempletAdCoexist = showParam.optBoolean(Config.IS_BANNER_NATIVE_COEXIST);
		bannerNativeTempletAdPosId = mShowParam.optString(Config.BANNER_NATIVE_TEMPLETAD_POSID);
	}

	private INativeTempletAdView mINativeTempletAdView;
	/**
	 * Holds views delivered by onAdSuccess that have not been shown yet; showNativeTemplet takes
	 * them from the front, so they appear in arrival order.
	 */
	private List<INativeTempletAdView> nativeTempletAdViewList = new ArrayList<>(); //模板广告
	private NativeTempletAd mNativeTempletAd;

	public void loadNativeTemplet() {
		if(TextUtils.isEmpty(bannerNativeTempletAdPosId)) {
			Ut.logI("原生模板广告广告位id为空");
			return;
		}
		// A view already in the queue counts as loaded, so the listener gets onAdReady at once and
		// no request is made.
		if(nativeTempletAdViewList != null && nativeTempletAdViewList.size() > 0) {
			Ut.logI("oppo =================== 原生广告有素材不需要加载");
			if(mIECAdListener != null) {
				mIECAdListener.onAdReady();
			}
			return;
		}

		// The ad object is built once and reused, so later loads keep the size and listener fixed
		// when it was first created.
		if(mNativeTempletAd != null) {
			mNativeTempletAd.loadAd();
			return;
		}
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		float scale = 0.16666667F; // 默认高宽比 1:6

		layoutParams.width = dm.widthPixels; // 适配宽
		// In landscape the screen height is used as the width, so on a 2340x1080 landscape screen
		// the ad is 1080 px wide.
		if (Ut.isScreenOriatationLandscape(mActivity)) {
			layoutParams.width = dm.heightPixels;
		}

		// With a 1080 px width, (int)(1080 * 0.16666667) truncates to 180 px.
		layoutParams.height = (int) (layoutParams.width * scale); // 获取比例后乘以宽

		//DP值
		mNativeTempletWidth = Ut.px2dip(mActivity, layoutParams.width);
		mNativeTempletHeight = Ut.px2dip(mActivity, layoutParams.height);

		NativeAdSize nativeAdSize = new NativeAdSize.Builder().setWidthInDp(mNativeTempletWidth).setHeightInDp(mNativeTempletHeight).build();
		mNativeTempletAd = new NativeTempletAd(mActivity, bannerNativeTempletAdPosId, nativeAdSize, new INativeTempletAdListener() {

			@Override
			public void onAdSuccess(List<INativeTempletAdView> list) {
				// A null or empty list is ignored, so onAdReady fires only when at least one view
				// was queued.
				if(list != null && list.size() > 0) {
					Ut.logI("banner NativeTempletAd onAdSuccess size="+list.size());
					nativeTempletAdViewList.addAll(list);
					if(mIECAdListener != null) {
						mIECAdListener.onAdReady();
					}
				}
			}

			@Override
			public void onAdFailed(NativeAdError nativeAdError) {
				Ut.logI("banner NativeTempletAd onAdFailed " + nativeAdError);
				// The Ut call happens only while Entry.isTop is set; the IECAdListener is told in
				// either case.
				if(Entry.isTop) {
					Ut.vOnFail(bannerNativeTempletAdPosId);
				}
				if(mIECAdListener != null) {
					mIECAdListener.onAdFailed(new ECAdError(nativeAdError.toString()));
				}
			}

			@Override
			public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
				Ut.logI("banner NativeTempletAd onAdClick");
				if(Entry.isTop) {
					Ut.vOnClick(bannerNativeTempletAdPosId);
				}
				if(mIECAdListener != null) {
					mIECAdListener.onAdClick();
				}
			}

			@Override
			public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
				Ut.logI("banner NativeTempletAd onAdShow");
				if(Entry.isTop) {
					Ut.vOnShow(bannerNativeTempletAdPosId);
				}
				if(mIECAdListener != null) {
					mIECAdListener.onAdShow();
				}
			}

			@Override
			public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
				Ut.logI("banner NativeTempletAd onAdClose");
				if(Entry.isTop) {
					Ut.vOnClose(bannerNativeTempletAdPosId);
				}
				// Detaches the closed view from its parent so it stops taking space in the
				// container.
				if(iNativeTempletAdView != null) {
					View view = iNativeTempletAdView.getAdView();
					if(view != null && view.getParent() != null) {
						((ViewGroup)view.getParent()).removeView(view);
					}
				}
				if(mIECAdListener != null) {
					mIECAdListener.onAdDismissed();
				}
			}

			@Override
			public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
				Ut.logI("banner NativeTempletAd onRenderSuccess");
			}

			@Override
			public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
				// A render failure reaches the listener through the same onAdFailed path as a load
				// failure.
				Ut.logI("banner NativeTempletAd onRenderFailed " + nativeAdError);
				if(mIECAdListener != null) {
					mIECAdListener.onAdFailed(new ECAdError(nativeAdError.toString()));
				}
			}
		});
		mNativeTempletAd.loadAd();
	}

	public void showNativeTemplet() {
		if(TextUtils.isEmpty(bannerNativeTempletAdPosId)) {
			Ut.logI("原生模板广告广告位id为空");
			return;
		}
		if(nativeTempletAdViewList.size() > 0) {
			if(Entry.isTop) {
				Ut.vShow(mActivity, Config.PLATFORM_NM, Config.PLATFORM_VER, GlobalControlMgr.AdTypeCTR.Banner.name(), bannerNativeTempletAdPosId);
			}

			// The previous view is detached and destroyed before the next one is taken, so this
			// method leaves at most one of its ad views in the container.
			if(mINativeTempletAdView != null) {
				View view = mINativeTempletAdView.getAdView();
				if(view != null && view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				mINativeTempletAdView.destroy();
			}
			mINativeTempletAdView = nativeTempletAdViewList.remove(0);
			View view = mINativeTempletAdView.getAdView();
			if(view != null) {
				//白色背景
				view.setBackgroundColor(Color.WHITE);
				// The pixel size is rebuilt from the stored dp values, so the view gets the size
				// the ad was requested with even if the shared params changed in the meantime.
				layoutParams.width = Ut.dip2px(mActivity, mNativeTempletWidth);
				layoutParams.height = Ut.dip2px(mActivity, mNativeTempletHeight);
				mContainer.addView(view, layoutParams);
				// render is called only after the view is attached to the container.
				mINativeTempletAdView.render();
			}
		} else {
			// With nothing queued, a load is started instead, and a view appears only on a later
			// call.
			loadNativeTemplet();
		}
	}
}
