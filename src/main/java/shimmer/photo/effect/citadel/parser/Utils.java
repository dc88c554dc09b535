/*
 * Shared static state for the promoted-apps feature: the server base address and path halves, the
 * app id added to each request, cached splash and exit lists, and the links a splash response
 * fills in. It also has a connectivity check.
 */
package shimmer.photo.effect.citadel.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class Utils {

	public static String APP_ID = "20";

	public static ArrayList<AppList> splashAppLists = new ArrayList<>();
	public static ArrayList<AppList> exitAppLists = new ArrayList<>();

	// Server Config
	public static String privacyPolicy = "";
	/**
	 * SelectAllApps overwrites this, and privacyPolicy, on a successful splash response; until
	 * then both keep their initial values.
	 */
	public static String accountLink = "";
	public static String strURL = "https://apps.example/service";
	public static String strURLExitHalf = "/app_link/cheeseing_exit";
	public static String strURLSplashHalf = "/app_link/cheeseing_splash";
	
	/**
	 * Returns false when there is no active network or it is not connected; being connected does
	 * not prove the server can be reached. Needs the ACCESS_NETWORK_STATE permission.
	 */
	public static Boolean CheckNet(Context cxt) {
		boolean result = true;
		ConnectivityManager connectivityManager =
				(ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected())
			result = false;
		return result;
	}
}
