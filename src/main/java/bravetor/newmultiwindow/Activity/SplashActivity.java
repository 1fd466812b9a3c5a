/*
 * Fills a grid of catalog apps and opens a tapped app's link when online. Online, it first shows
 * the list cached in Utils.splashAppLists from an earlier response, then asks the parser, whose
 * OnAppListReceived callback caches any non-empty list and rebinds the grid; offline, it parses
 * stored JSON instead. showApps sets splashApps and the adapter together, so a tapped position
 * indexes the list the grid shows. A NetworkChangeReceiver built with this activity is registered
 * in onResume and unregistered in onPause, so those two calls must stay paired.
 */
package bravetor.newmultiwindow.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import bravetor.newmultiwindow.Adapter.AppList_AdapterExit;
import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.parser.AppList;
import bravetor.newmultiwindow.parser.AppListJSONParser;
import bravetor.newmultiwindow.parser.NetworkChangeReceiver;
import bravetor.newmultiwindow.parser.PreferencesUtils;
import bravetor.newmultiwindow.parser.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen: a grid of catalog apps and a start button for the main screen. Back asks the
 * exit screen, and only its RESULT_OK ends this one.
 */
public class SplashActivity extends Activity implements AppListJSONParser.AppListListener {
    /**
     * Ties the request made in onBackPressed to the check in onActivityResult.
     */
    static final int EXIT_REQUEST_CODE = 1;
    GridView appGrid;
    ArrayList<AppList> splashApps = new ArrayList<AppList>();
    AppListJSONParser parser;
    private PreferencesUtils pref;
    /**
     * A new receiver is made on each onResume; onPause unregisters the one the latest onResume
     * registered.
     */
    BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must exist before setNetworkdetail runs at the end of onCreate.
        parser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        appGrid = (GridView) findViewById(R.id.gvAppList);

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        });

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Connectivity is checked at tap time, so a grid filled offline from stored JSON
                // only shows a toast.
                if (Utils.CheckNet(SplashActivity.this)) {
                    try {
                        // Position i indexes splashApps, which showApps keeps in step with the
                        // adapter.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(splashApps.get(i).getAppUrl())));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SplashActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        setNetworkdetail();
    }

    /**
     * Online, a kept list shows at once and a fresh one is requested. Offline, the JSON stored
     * under "splash1_json" is shown.
     */
    public void setNetworkdetail() {
        if (Utils.CheckNet(this)) {
            // Shows the cached list at once; the request below may replace it when its response
            // arrives.
            if (Utils.splashAppLists.size() > 0) {
                showApps(Utils.splashAppLists);
            }
            parser.SelectAllApps(this, Utils.strURLSplashHalf);
        } else {
            String splashapps = pref.getPrefString("splash1_json");
            if (!TextUtils.isEmpty(splashapps)) {
                try {
                    // Expects an object with a "data" array; a malformed string lands in the catch
                    // and leaves the grid as it was.
                    ArrayList<AppList> appLists = parser.SetAppListPropertiesFromJSONArray(new JSONObject(splashapps).getJSONArray("data"));
                    if (appLists != null) {
                        showApps(appLists);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showApps(ArrayList<AppList> appLists) {
        splashApps = appLists;
        appGrid.setAdapter(new AppList_AdapterExit(this, splashApps));
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists) {
        // A null or empty response leaves whatever is shown untouched.
        if (appLists != null && appLists.size() > 0) {
            // Kept in a shared static so a later splash can show it before its own response
            // arrives.
            Utils.splashAppLists = appLists;
            showApps(appLists);
        }
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appLists) {

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back alone never finishes this screen; only the exit screen's
        // result can.
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED, leaves the splash open.
        if (requestCode == EXIT_REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }
}
