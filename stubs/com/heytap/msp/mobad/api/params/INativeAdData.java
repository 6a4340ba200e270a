// Stand-in for the OPPO ad SDK's native self-render ad data: its texts, and the exposure and click
// reports the app makes for the view it built.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeAdData {
    String getTitle();

    String getDesc();

    void onExposured(View view);

    void onAdClick(View view);
}
