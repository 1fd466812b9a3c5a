package bravetor.newmultiwindow.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One shared instance over the app's default SharedPreferences.
 */
public class PreferencesUtils {
	private static PreferencesUtils instance;
	private final Context appContext;
	private final SharedPreferences prefs;

	private PreferencesUtils(Context appContext) {
		this.appContext = appContext;
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	/**
	 * The instance is made anew only when the application itself is new.
	 */
	public static synchronized PreferencesUtils getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new PreferencesUtils(appContext);
		}
		return instance;
	}

	public void setPrefString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Empty when the key was never set.
	 */
	public String getPrefString(String key) {
		return prefs.getString(key, "");
	}
}
