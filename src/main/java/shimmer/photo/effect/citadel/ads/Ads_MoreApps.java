/*
 * Holds one promoted app's name, package, icon string and icon Uri. It also keeps three
 * process-wide lists of such entries, for the start, interstitial and exit screens. The lists are
 * static, so every caller shares them. The setters swap in a new list reference rather than
 * filling the existing one, so code still holding the old list keeps seeing it.
 */
package shimmer.photo.effect.citadel.ads;

import android.net.Uri;

import java.util.ArrayList;

public class Ads_MoreApps {


    /**
     * Each list starts empty, so reading one before any setter runs gives size 0 rather than null.
     */
    public static ArrayList<Ads_MoreApps> arrAdDataStart= new ArrayList<>();
    public static ArrayList<Ads_MoreApps> arrAdDataInterstitial= new ArrayList<>();
    public static ArrayList<Ads_MoreApps> arrAdDataExit= new ArrayList<>();
    /**
     * The String fields start as empty strings, not null; icon_uri has no initial value and starts
     * null.
     */
    String app_name = "";
    String package_name = "";
    String app_icon = "";
    Uri icon_uri;

    public Uri getIcon_uri() {
        return icon_uri;
    }

    public void setIcon_uri(Uri icon_uri) {
        this.icon_uri = icon_uri;
    }

    public static ArrayList<Ads_MoreApps> getArrAdDataInterstitial() {
        return arrAdDataInterstitial;
    }

    public static void setArrAdDataInterstitial(ArrayList<Ads_MoreApps> arrAdDataInterstitial) {
        Ads_MoreApps.arrAdDataInterstitial = arrAdDataInterstitial;
    }

    public static ArrayList<Ads_MoreApps> getArrAdDataStart() {
        return arrAdDataStart;
    }

    public static void setArrAdDataStart(ArrayList<Ads_MoreApps> arrAdDataStart) {
        Ads_MoreApps.arrAdDataStart = arrAdDataStart;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public static ArrayList<Ads_MoreApps> getArrAdDataExit() {
        return arrAdDataExit;
    }

    public static void setArrAdDataExit(ArrayList<Ads_MoreApps> arrAdDataExit) {
        Ads_MoreApps.arrAdDataExit = arrAdDataExit;
    }
}
