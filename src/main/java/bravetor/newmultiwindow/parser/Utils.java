/*
 * Holds shared static state for the catalogue code: the downloaded splash and exit lists, the URL
 * parts, and the links read from the splash response. CheckNet reports connectivity.
 */
package bravetor.newmultiwindow.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class Utils {

	public static ArrayList<AppList> splashAppLists = new ArrayList<>();
	public static ArrayList<AppList> exitAppLists = new ArrayList<>();

	/**
	 * APP_ID is the last segment of every catalogue request path.
	 */
	public static String APP_ID = "91";
	public static String strURL = "https://appcatalog.example/service";
	public static String strURLSplashHalf = "/app_link/bravetor_splash";
	public static String strURLExitHalf = "/app_link/bravetor_exit";
	/**
	 * These stay empty until a splash response with both links is parsed.
	 */
	public static String privacyPolicy = "";
	public static String accountLink = "";

	public static Boolean CheckNet(Context context) {
		boolean connected = false;
		ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connec.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so the result stays false.
		if (netInfo != null && netInfo.isConnected()) {
			connected = true;
		}
		// Returns true if an active network is connected, otherwise false.
		return connected;
	}

}
