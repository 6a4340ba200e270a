// Stand-in for the OPPO ad SDK's native template ad: a load answers on the main looper with one ad
// for a pos id (a plain green placeholder view of the asked size) or a failure for an empty one;
// render reports rendered and shown; a click on the view reports a click.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.Collections;

public class NativeTempletAd {
    private final Context context;
    private final String posId;
    private final NativeAdSize size;
    private final INativeTempletAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NativeTempletAd(Context context, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.size = size;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed(new NativeAdError(NativeAdError.CODE_EMPTY_POS_ID, "posId is empty"));
            } else {
                listener.onAdSuccess(Collections.singletonList(new AdView()));
            }
        });
    }

    private class AdView implements INativeTempletAdView {
        private View view;

        AdView() {
            float density = context.getResources().getDisplayMetrics().density;
            view = new View(context);
            view.setBackgroundColor(Color.rgb(67, 160, 71));
            view.setMinimumWidth((int) (size.widthInDp * density));
            view.setMinimumHeight((int) (size.heightInDp * density));
            view.setOnClickListener(v -> listener.onAdClick(this));
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void render() {
            handler.post(() -> {
                if (view != null) {
                    listener.onRenderSuccess(this);
                    listener.onAdShow(this);
                }
            });
        }

        @Override
        public void destroy() {
            view = null;
        }
    }
}
