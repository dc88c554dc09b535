/*
 * Gathers ad configuration as static fields: publisher id strings for banner, native and
 * interstitial slots, a master on/off flag, a screen setting, a reward video id, and the privacy
 * policy and ad service addresses.
 */
package shimmer.photo.effect.citadel.ads;

public class Citadel_Constant {
    /**
     * None of these fields is final, so any code can reassign them at runtime and every reader
     * sees the change.
     */
    public static String START_APP_ID = "";
    public static String FB_BANNER_PUB_ID = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID1 = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID2 = "";
    public static String FB_NATIVE_PUB_ID1 = "";
    public static String FB_NATIVE_PUB_ID2 = "";
    public static String ADMOB_BANNER_PUB_ID = "";
    public static String ADMOB_NATIVE_PUB_ID1 = "";
    public static String ADMOB_NATIVE_PUB_ID2 = "";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID1 = "";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID2 = "";
    /**
     * Starts true and stays so unless code elsewhere assigns it.
     */
    public static boolean is_Ads_Active = true;
    public static String AD_SCREEN_VISIBLE = "";
    public static String PRIVACY_POLICY = "https://privacy.example/privacy-policy.html";
    public static String HOST_URL = "https://adservice.example/prank_adservice/";

    public static String REWARD_VIDEO = "";
}
