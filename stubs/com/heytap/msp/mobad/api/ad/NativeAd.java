// Stand-in for the OPPO ad SDK's native self-render ad: a load answers on the main looper with one
// ad's texts for a pos id, or a failure for an empty one. The app builds the view; exposure and
// click reports are logged.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;

public class NativeAd {
    public static final String TAG = "NativeAd";
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed(new NativeAdError(NativeAdError.CODE_EMPTY_POS_ID, "posId is empty"));
                return;
            }
            listener.onAdSuccess(Collections.singletonList(new INativeAdData() {
                @Override
                public String getTitle() {
                    return "Ad " + posId;
                }

                @Override
                public String getDesc() {
                    return "Placeholder ad for pos id " + posId;
                }

                @Override
                public void onExposured(View view) {
                    Log.i(TAG, "exposure " + posId);
                }

                @Override
                public void onAdClick(View view) {
                    Log.i(TAG, "click " + posId);
                }
            }));
        });
    }
}
