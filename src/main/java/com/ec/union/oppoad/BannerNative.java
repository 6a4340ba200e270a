/*
 * Builds a simple banner from self-render native ads. initNative stores the activity, container,
 * listener and layout params, and reads its settings from showParam. loadNative asks the ad SDK
 * for ads, and the SDK's success callback appends them to nativeAdDataList. showNative takes the
 * head of that list, builds a vertical LinearLayout of title, description and a close button, and
 * adds it to the container. Load and show both return at once on an empty position id, and the
 * Ut.v* reporting calls go out only while Entry.isTop is set.
 */
package com.ec.union.oppoad;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows one OPPO native self-render ad at a time as a banner in the container, with a view built
 * here from the ad's texts. Loaded ads queue in nativeAdDataList and are shown oldest first.
 * initNative must run before load or show.
 */
public class BannerNative {
	private Activity mActivity;
	private ViewGroup mContainer;
	public boolean isOpenBannerNative;
	public boolean isBannerNativeAdCoexist;
	private String bannerNativePosId;
	/**
	 * Height of the card in dp, 60 when showParam lacks the key; the card's width comes from
	 * layoutParams instead.
	 */
	private int bannerNativeHeightDp;
	private IECAdListener mIECAdListener;

	/**
	 * Only its width is used, when the card is added to the container; showNative needs it set by
	 * initNative.
	 */
	public ViewGroup.LayoutParams layoutParams;

	/**
	 * The opt* getters turn missing keys into false, an empty string or 60 rather than errors, but
	 * showParam itself must not be null.
	 */
	public void initNative(Activity activity, ViewGroup viewGroup, JSONObject showParam, ViewGroup.LayoutParams lp, IECAdListener iecAdListener) {
		mActivity = activity;
		mContainer = viewGroup;
		mIECAdListener = iecAdListener;
		layoutParams = lp;
		isOpenBannerNative = showParam.optBoolean(Config.IS_OPEN_BANNER_NATIVE);
		isBannerNativeAdCoexist = showParam.optBoolean(Config.IS_BANNER_NATIVE_COEXIST);
		bannerNativePosId = showParam.optString(Config.BANNER_NATIVE_POSID);
		bannerNativeHeightDp = showParam.optInt(Config.BANNER_NATIVE_HEIGHT_DP, 60);
	}

	/**
	 * The card showNative added last; the next show takes it out of whatever parent holds it, so
	 * one card at a time is on screen.
	 */
	private View mNativeView;
	private List<INativeAdData> nativeAdDataList = new ArrayList<>(); //自渲染广告
	/**
	 * Built on the first load that gets past the checks and reused after that. It keeps the
	 * position id it was built with, while its callbacks read mIECAdListener afresh each time.
	 */
	private NativeAd mNativeAd;

	public void loadNative() {
		if (TextUtils.isEmpty(bannerNativePosId)) {
			Ut.logI("原生广告广告位id为空");
			return;
		}
		// Ads still queued make a request needless: the listener hears onAdReady at once and no
		// load goes out.
		if (nativeAdDataList.size() > 0) {
			Ut.logI("oppo =================== 原生广告有素材不需要加载");
			if (mIECAdListener != null) {
				mIECAdListener.onAdReady();
			}
			return;
		}
		if (mNativeAd == null) {
			mNativeAd = new NativeAd(mActivity, bannerNativePosId, new INativeAdListener() {
				@Override
				public void onAdSuccess(List<INativeAdData> list) {
					// A null or empty result queues nothing and reports nothing, so the caller
					// hears neither ready nor failed.
					if (list != null && list.size() > 0) {
						Ut.logI("banner NativeAd onAdSuccess size=" + list.size());
						nativeAdDataList.addAll(list);
						if (mIECAdListener != null) {
							mIECAdListener.onAdReady();
						}
					}
				}

				@Override
				public void onAdFailed(NativeAdError nativeAdError) {
					Ut.logI("banner NativeAd onAdFailed " + nativeAdError);
					if (Entry.isTop) {
						Ut.vOnFail(bannerNativePosId);
					}
					if (mIECAdListener != null) {
						mIECAdListener.onAdFailed(new ECAdError(nativeAdError.toString()));
					}
				}
			});
		}
		mNativeAd.loadAd();
	}

	/**
	 * Each call takes one queued ad and consumes it; with none queued it only starts a load.
	 */
	public void showNative() {
		if (TextUtils.isEmpty(bannerNativePosId)) {
			Ut.logI("原生广告广告位id为空");
			return;
		}
		if (nativeAdDataList.size() == 0) {
			loadNative();
			return;
		}
		if (Entry.isTop) {
			Ut.vShow(mActivity, Config.PLATFORM_NM, Config.PLATFORM_VER, GlobalControlMgr.AdTypeCTR.Banner.name(), bannerNativePosId);
		}
		// Removing the old card first makes repeated calls replace the card rather than stack
		// cards.
		if (mNativeView != null && mNativeView.getParent() != null) {
			((ViewGroup) mNativeView.getParent()).removeView(mNativeView);
		}
		// The ad data is consumed here, so each ad is exposed once; when the list runs empty, the
		// next call loads instead of showing.
		INativeAdData adData = nativeAdDataList.remove(0);
		LinearLayout adView = new LinearLayout(mActivity);
		adView.setOrientation(LinearLayout.VERTICAL);
		adView.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(mActivity);
		title.setText(adData.getTitle());
		title.setTextColor(Color.BLACK);
		TextView desc = new TextView(mActivity);
		desc.setText(adData.getDesc());
		desc.setTextColor(Color.DKGRAY);
		Button close = new Button(mActivity);
		close.setText("关闭");
		// Takes out only this card. mNativeView may still point at it, but the parent check above
		// then finds no parent.
		close.setOnClickListener(v -> {
			mContainer.removeView(adView);
			if (Entry.isTop) {
				Ut.vOnClose(bannerNativePosId);
			}
			if (mIECAdListener != null) {
				mIECAdListener.onAdDismissed();
			}
		});
		adView.addView(title);
		adView.addView(desc);
		adView.addView(close);
		// A click on the card, outside the close button that handles its own click, goes to the ad
		// data first and then to the reports.
		adView.setOnClickListener(v -> {
			adData.onAdClick(v);
			if (Entry.isTop) {
				Ut.vOnClick(bannerNativePosId);
			}
			if (mIECAdListener != null) {
				mIECAdListener.onAdClick();
			}
		});
		mNativeView = adView;
		// Width from the caller's layoutParams, height from bannerNativeHeightDp through
		// Ut.dip2px.
		mContainer.addView(adView, new ViewGroup.LayoutParams(layoutParams.width, Ut.dip2px(mActivity, bannerNativeHeightDp)));
		// Exposure goes to the ad data only once the card is in the container; the show events
		// follow it.
		adData.onExposured(adView);
		if (Entry.isTop) {
			Ut.vOnShow(bannerNativePosId);
		}
		if (mIECAdListener != null) {
			mIECAdListener.onAdShow();
		}
	}
}
