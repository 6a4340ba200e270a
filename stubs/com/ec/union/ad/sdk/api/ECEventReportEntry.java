// Stand-in for the host SDK's event report library: it logs each event instead of sending it.
package com.ec.union.ad.sdk.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ECEventReportEntry {
    public static final String TAG = "ECEventReport";

    public static void setEventReportData(Context context, String adType, String posId, String platform,
                                          String version, String event, String value, JSONObject extra) {
        Log.i(TAG, event + "=" + value + " (" + platform + " " + version + ")");
    }
}
