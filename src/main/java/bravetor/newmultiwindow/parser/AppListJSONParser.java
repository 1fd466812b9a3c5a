/*
 * Fetches an app catalogue as JSON with Volley and caches the raw response in preferences. It
 * parses the "data" array into AppList objects and hands them to the caller's context, cast to
 * AppListListener. The request URL is Utils.strURL, then the given path, then "/" and
 * Utils.APP_ID. The splash variant also stores the privacy and account links in Utils, while the
 * exit variant uses a separate preference key and callback. Every failure reports null to the
 * listener.
 */
package bravetor.newmultiwindow.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {
	AppListListener listener;
	private PreferencesUtils pref;
	/**
	 * One queue for every catalog request and icon of the application, since a queue's threads
	 * never stop.
	 */
	static RequestQueue queue;
	/**
	 * This records the application context the queue was built for, so a different application
	 * context gets a new queue.
	 */
	static Context queueContext;

	public static RequestQueue getQueue(Context context) {
		Context appContext = context.getApplicationContext();
		if (queue == null || queueContext != appContext) {
			queue = Volley.newRequestQueue(appContext);
			queueContext = appContext;
		}
		return queue;
	}

	/**
	 * context must implement AppListListener; every result is delivered to it by casting. Every
	 * call shares the application's queue.
	 */
	public void SelectAllApps(final Context context, String url_link) {
		pref = PreferencesUtils.getInstance(context);
		try {
			RequestQueue queue = getQueue(context);

			// For the splash list the path is Utils.strURLSplashHalf, which gives strURL +
			// strURLSplashHalf + "/" + APP_ID.
			String appsListUrl = Utils.strURL + url_link + "/" + Utils.APP_ID;

			// Request a JsonObject response from the provided URL.
			JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, appsListUrl, new JSONObject(), new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						Log.e("reponse v splash", response.toString());
						if (response != null) {
							// The raw response is cached before the links are read. If
							// "privacy_link" or "ac_link" is missing, the cache is still written,
							// but getString throws and the listener receives null.
							pref.setPrefString("splash1_json", response.toString());
							Utils.privacyPolicy = response.getString("privacy_link");
							Utils.accountLink = response.getString("ac_link");

							JSONArray jsonArray = response.getJSONArray("data");
							// getJSONArray throws when "data" is missing or is not an array, and
							// that lands in the catch below.
							if (jsonArray != null) {
								listener = (AppListListener) context;
								listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray));
							}
						} else {
							listener = (AppListListener) context;
							listener.OnAppListReceived(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						listener = (AppListListener) context;
						listener.OnAppListReceived(null);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Network and HTTP failures report null, the same as a parse failure.
					Log.e("Error", "Error: " + error.getMessage());
					listener = (AppListListener) context;
					listener.OnAppListReceived(null);
				}
			});
			queue.add(jr);

		} catch (Exception e) {
			// This catch covers failures while the request is being built or queued, before any
			// response arrives.
			e.printStackTrace();
			listener = (AppListListener) context;
			listener.OnAppListReceived(null);
		}

	}

	public void SelectAllAppsExit(final Context context, String url_link) {
		pref = PreferencesUtils.getInstance(context);
		try {
			RequestQueue queue = getQueue(context);

			String appsListUrl = Utils.strURL + url_link + "/" + Utils.APP_ID;

			// Request a JsonObject response from the provided URL.
			JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, appsListUrl, new JSONObject(), new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						Log.e("reponse v exit", response.toString());
						if (response != null) {
							// Unlike the splash variant, this one reads no links, so only a
							// missing "data" array fails it.
							pref.setPrefString("exit_json", response.toString());

							JSONArray jsonArray = response.getJSONArray("data");
							if (jsonArray != null) {
								listener = (AppListListener) context;
								listener.OnAppListReceivedExit(SetAppListPropertiesFromJSONArray(jsonArray));
							}
						} else {
							listener = (AppListListener) context;
							listener.OnAppListReceivedExit(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						listener = (AppListListener) context;
						listener.OnAppListReceivedExit(null);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("Error", "Error: " + error.getMessage());
					listener = (AppListListener) context;
					listener.OnAppListReceivedExit(null);
				}
			});
			queue.add(jr);

		} catch (Exception e) {
			e.printStackTrace();
			listener = (AppListListener) context;
			listener.OnAppListReceivedExit(null);
		}
	}

	/**
	 * Reading is all or nothing. Any entry that is not an object or lacks one of the three fields
	 * makes the whole result null, not a partial list.
	 */
	public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
		ArrayList<AppList> appLists = new ArrayList<>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				AppList app = new AppList();
				app.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
				app.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
				app.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
				appLists.add(app);
			}
		} catch (Exception e) {
			appLists = null;
		}
		return appLists;
	}

	/**
	 * A null list in either callback means the fetch or the parse failed.
	 */
	public interface AppListListener {
		void OnAppListReceived(ArrayList<AppList> appLists);

		void OnAppListReceivedExit(ArrayList<AppList> appLists);
	}
}
