// Stand-in for the OPPO ad SDK's banner ad: its view is a plain blue placeholder 50 dp high; a load
// answers on the main looper (ready and shown for a pos id, a failure for an empty one); a click on
// the view reports a click.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.params.NativeAdError;

public class BannerAd {
    private final String posId;
    private final View adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        adView = new View(activity);
        adView.setBackgroundColor(Color.rgb(30, 136, 229));
        adView.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        adView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return; // destroyed before the answer
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed(NativeAdError.CODE_EMPTY_POS_ID, "posId is empty");
            } else {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public void destroyAd() {
        listener = null;
    }
}
