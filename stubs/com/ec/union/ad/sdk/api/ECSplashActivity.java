// Stand-in for the host SDK's splash screen: a plain Activity.
package com.ec.union.ad.sdk.api;

import android.app.Activity;

public class ECSplashActivity extends Activity {
}
