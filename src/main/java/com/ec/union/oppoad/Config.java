/*
 * Holds the string keys this adapter reads from its JSON parameters, fixed names and text
 * messages, a list of permissions, and a helper that draws a percentage chance. Every field is a
 * public static final, so the class keeps no changing state. BannerNativeTemplet reads its on
 * switch, coexist switch and position id with three of these keys. It also passes PLATFORM_NM and
 * PLATFORM_VER along when it shows an ad.
 */
package com.ec.union.oppoad;

import android.Manifest;

import com.ec.union.ad.sdk.Ut;

public class Config {
    /**
     * Passed together with PLATFORM_VER and the Banner ad type name when showNativeTemplet shows
     * an ad.
     */
    public static final String PLATFORM_NM = "oppoad";
    public static final String PLATFORM_VER = "4.7.0";

    /**
     * From here on the values are JSON property names; lookups match the exact text, so changing a
     * value changes which parameter is read.
     */
    public static final String APPID = "oppo_appid";
    public static final String APP_DESC_KEY = "oppo_appdesc";
    public static final String APP_TITLE_KEY = "oppo_apptitle";
    public static final String IS_DEBUG = "oppo_isDebug";
    public static final String FETCH_TIMEOUT = "oppo_fetchTimeout";//拉取广告时间

    public static final String IS_OPEN_FEED_ICON = "isOpenFeedIcon";
    public static final String IS_OPEN_BANNER_NATIVE = "isOpenBannerNative";

    public static final String IS_VIDEO_CLOSE_LOAD_TIP = "isCloseLoadTip";
    public static final String COUNT_SHOW_SPLASH_OF_VIDEO = "countShowSplash";
    public static final String PROBABILITY_SHOW_SPLASH_OF_VIDEO = "probabilityShowSplash";
    public static final String INTERVAL_SHOW_SPLASH_OF_VIDEO = "intervalShowSplash";
    public static final String SHOW_SPLASH_OF_VIDEO_TYPE = "showSplashType";

    public static final String ASPECT_RATIO = "aspect_ratio";
    public static final String X_OFFSET_PERCENT = "x_offset_percent";
    public static final String Y_OFFSET_PERCENT = "y_offset_percent";
    public static final String WIDTH_SIZE_PERCENT = "width_size_percent";
    public static final String CLOSE_BTN_AREA_SIZE = "btnCloseAreaSize";
    public static final String IS_OPEN_NATIVE_HIDE_AREA = "isOpenHideArea";
    public static final String ALIGN_LEFT_OR_RIGHT = "alignLeftOrRight";
    //原生综合自渲染广告
    public static final String IS_CLICK_BLANK_AREA = "isClickBlankArea";
    public static final String FEED_EXTRA_CLICK_HEIGHT = "extraClickHeight";
    public static final String PADDING_START_DP = "paddingStartDp";
    public static final String PADDING_END_DP = "paddingEndDp";
    public static final String PADDING_TOP_DP = "paddingTopDp";
    public static final String PADDING_BOTTOM_DP = "paddingBottomDp";

    public static final String CLOSE_BTN_L_OR_R_DISPLAY_PR = "closeBtnLOrRDisplayPR";
    public static final String CLOSE_BTN_DELAY_DISPLAY_TIME = "closeBtnDelayDisplayTime";

    /**
     * Read with optBoolean in BannerNativeTemplet, so an absent key means false.
     */
    public static final String IS_OPEN_BANNER_NATIVE_TEMPLETAD = "isOpenBannerNativeTempletAd";
    public static final String IS_BANNER_NATIVE_COEXIST = "isBannerNativeAdCoexist";
    public static final String BANNER_NATIVE_POSID = "bannerNativePosId";
    public static final String BANNER_NATIVE_LEFT_OFFSET_DP = "leftOffsetDp";
    public static final String BANNER_NATIVE_RIGHT_OFFSET_DP = "rightOffsetDp";
    public static final String BANNER_NATIVE_HEIGHT_DP = "bannerNativeHeightDp";
    public static final String IS_OPEN_BANNER_NATIVE_HALF_CLICK = "isOpenNativeBannerHalfScreen";
    public static final String AUTO_ICON_REFRESH_INTERVAL = "autoIconRefreshInterval";

    public static final String SPLASH_HOT_HOLD_INTERVAL = "splashHotHoldInterval"; //开屏热启动停留时间，即间隔显示时间
    public static final String PROBABILITY_OF_SPLASH_HOT = "probabilityOfSplashHot"; //开屏热启动概率
    public static final String NUMBER_OF_SPLASH_HOT = "numberOfSplashHot"; //开屏热启动次数
    public static final String IS_OPEN_SPLASH_HOT_START = "isOpenSplashHotStart";
    public static final String SPLASH_HOT_START_INTERVAL = "splashHotStartInterval"; //开屏热启动第一次开屏时间

    /**
     * Read with optString; an absent key yields an empty id, and then both load and show in
     * BannerNativeTemplet log and return early.
     */
    public static final String  BANNER_NATIVE_TEMPLETAD_POSID = "bannerNativeTempletAdPosId";
    /**
     * Fully qualified name of the SDK's MobAdManager class, kept as text.
     */
    public static final String MAIN_CLS_NM = "com.heytap.msp.mobad.api.MobAdManager";
    public static final String MAIN_CLS_NOT_EXIST = "找不到jar主类...";
    public static final String INIT_FAIL = "参数或者appid为空,初始化失败...";
    public static final String UNKOWN = "初始化失败:";

    //banner原生广告刷新设置
    public static final String BANNER_REFRESH_SWITH = "bannerRefreshSwith";
    public static final String BANNER_REFRESH_TIME = "bannerRefreshTime";


    public static final String FEED_SKIN_OF_STYLE = "feedSkinStyle";
    /**
     * Manifest permission names for phone state and external storage reads and writes.
     */
    public static final String[] PLATFORM_PERMISSION = new String[]{
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 按概率判断是否命中
     * @param successRate 成功概率，1-100
     * @return 是否成功
     */
    public static boolean randomSuccessRate(int successRate) {
        // Rates outside 1 to 100 return false without drawing, so 0 or a negative rate never hits,
        // and a rate above 100 is rejected rather than treated as certain.
        if (successRate <= 0||successRate>100) {
            return false;
        }
        // Math.random() is in [0,1), so temp is an integer from 1 to 100.
        int temp=(int) (Math.random() * 100 + 1);
        Ut.logD("传入的成功概率是："+successRate+", 算是的结果为：" + temp);
        // The 100 values of temp are about equally likely, and successRate >= temp holds for
        // exactly successRate of them. A rate of 30 hits when temp is 1 to 30, about a 30% chance,
        // and a rate of 100 always hits.
        if(successRate>=temp){
            return true;
        }
        return false;
    }

}
