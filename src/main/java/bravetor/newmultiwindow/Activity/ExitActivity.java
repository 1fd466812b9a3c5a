/*
 * Shows the exit confirmation screen: Yes, No and rate buttons above up to three grids of promoted
 * apps. On create it checks connectivity. When online it requests the exit list, whose callback
 * caches the list in Utils.exitAppLists and lays it out, and it shows any list already cached
 * right away. When offline it rebuilds the list from JSON saved under "exit_json". showExitApps
 * splits one list into three sections by position, and displayList copies each slice into the
 * backing list that the grid click handlers later index by tapped position.
 */
package bravetor.newmultiwindow.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.newmultiwindow.Adapter.AppList_AdapterExit;
import bravetor.newmultiwindow.Adapter.AppList_AdapterExit1;
import bravetor.newmultiwindow.Adapter.AppList_AdapterExit2;
import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.parser.AppList;
import bravetor.newmultiwindow.parser.AppListJSONParser;
import bravetor.newmultiwindow.parser.NetworkChangeReceiver;
import bravetor.newmultiwindow.parser.PreferencesUtils;
import bravetor.newmultiwindow.parser.Utils;
import bravetor.newmultiwindow.view.ExpandableGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the parser as its listener; only the exit-list callback does any work here.
 */
public class ExitActivity extends Activity implements AppListJSONParser.AppListListener {
    private TextView btnRate, no, yes,tv_recomm_app,tv_awsm_app,tv_like_app;
    ExpandableGridView recommendGrid,awesomeGrid,likeGrid;
    /**
     * Backing lists for the three grids; each tap handler reads the item at the tapped position
     * from its grid's list, so the list must hold exactly what the adapter shows.
     */
    ArrayList<AppList> recommendApps,awesomeApps,likeApps;
    AppListJSONParser parser;
    private PreferencesUtils pref;
    BroadcastReceiver networkReceiver;
    private LinearLayout loutApps;
    /**
     * Where the first two sections end in the source list; set by showExitApps before each
     * displayList call.
     */
    int recommendCount,awesomeCount,likeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        parser=new AppListJSONParser();
        pref=PreferencesUtils.getInstance(this);
        // Views and the empty backing lists must exist before setNetworkdetail, since it can call
        // showExitApps straight away.
        bindConfirmExit();
        setNetworkdetail();

        // The tapped app's URL opens with ACTION_VIEW only when isOnline reports a connection. If
        // no installed app can handle the URL, the ActivityNotFoundException is caught and a toast
        // is shown instead.
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(isOnline()){
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(recommendApps.get(i).getAppUrl()));
                    try {
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same handling as the first grid, but reading from awesomeApps.
        awesomeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(isOnline()){
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(awesomeApps.get(i).getAppUrl()));
                    try {
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Same handling again, reading from likeApps.
        likeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(isOnline()){
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(likeApps.get(i).getAppUrl()));
                    try {
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Left empty, so the back key does nothing and the screen closes only through Yes or No.
     */
    @Override
    public void onBackPressed() {


    }

    /**
     * Finds the views, hides the section titles and the app area until data arrives, creates the
     * backing lists and wires the three buttons.
     */
    private void bindConfirmExit() {
        no=(TextView)findViewById(R.id.btnNo);
        yes=(TextView)findViewById(R.id.btnYes);
        btnRate = (TextView)findViewById(R.id.btnRate);

        // app list grids
        recommendGrid=(ExpandableGridView)findViewById(R.id.gvAppList);
        recommendGrid.setExpanded(true);

        awesomeGrid=(ExpandableGridView)findViewById(R.id.gvAppList1);
        awesomeGrid.setExpanded(true);

        likeGrid=(ExpandableGridView)findViewById(R.id.gvAppList2);
        likeGrid.setExpanded(true);

        tv_recomm_app  = (TextView)findViewById(R.id.tv_recomm_app);
        tv_awsm_app  = (TextView)findViewById(R.id.tv_awsm_app);
        tv_like_app  = (TextView)findViewById(R.id.tv_like_app);

        tv_recomm_app.setVisibility(View.GONE);
        tv_awsm_app.setVisibility(View.GONE);
        tv_like_app.setVisibility(View.GONE);

        loutApps = (LinearLayout) findViewById(R.id.loutApps);
        // The whole app area stays hidden until displayList shows a recommend section.
        loutApps.setVisibility(View.GONE);

        // Created before any list arrives so showExitApps can always clear them.
        recommendApps=new ArrayList<AppList>();

        awesomeApps=new ArrayList<AppList>();
        likeApps=new ArrayList<AppList>();

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store link is built from this app's own package name.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                      Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                      // The store page starts in a new task, and that task is
                                      // cleared first.
                                      goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(goToMarket);
                } catch(ActivityNotFoundException ex) {
                   Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                }

            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK tells the caller the user confirmed leaving. No finishes without
                // setting a result, so the caller receives the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * The general app-list callback is not used on this screen.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists) {

    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> exitappLists) {
        // A null or empty list is ignored, and any sections already shown stay as they are. A
        // non-empty list replaces the shared cache, so later visits can show it without waiting.
        if(exitappLists!=null && exitappLists.size()>0){
            Utils.exitAppLists=exitappLists;
            showExitApps(exitappLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. A new receiver is made on each resume, so each
        // one is registered and unregistered exactly once.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver=new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * When online, a fresh list is requested and any list cached from an earlier response is shown
     * meanwhile. When offline, the saved JSON is used instead.
     */
    public void setNetworkdetail(){
        if(isOnline()){
            requestAppList();
            if(Utils.exitAppLists.size()>0){
                showExitApps(Utils.exitAppLists);
            }else {
                requestAppList();
            }
        }else {
            showMoreApps();
        }
    }

    /**
     * Returns true only if the active network is connected or connecting and the mobile or Wi-Fi
     * entry is too.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // the active network and the per-type infos may be null
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            return false;
        }
        // An active network of any other type on its own gives false.
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting());
    }

    private void requestAppList() {
        // Passes this activity as the listener for the request.
        parser.SelectAllAppsExit(this, Utils.strURLExitHalf);
    }

    /**
     * Clears and refills the three sections from one list, choosing how many sections to show from
     * the list's size.
     */
    private void showExitApps(ArrayList<AppList> exitAppList) {
        // Cleared first, so a second call does not append duplicates, for example when a network
        // result arrives after the cached list was shown.
        recommendApps.clear();

        awesomeApps.clear();
        likeApps.clear();
        // Fewer than 6 apps all go to the first section. From 6 to 10 apps, the first 6 go to
        // section one and the rest to section two. Above 10, the split is 6, then 4, then the
        // remainder. For example, 14 apps give indices 0-5, 6-9 and 10-13.
        if(exitAppList.size()<6){
            recommendCount=exitAppList.size();
            displayList(true,false,false,exitAppList);
        }else{
            recommendCount=6;

            if(exitAppList.size()<=10){
                awesomeCount=exitAppList.size();
                displayList(true,true,false,exitAppList);
            }else {
                awesomeCount=10;
                likeCount=exitAppList.size();
                displayList(true,true,true,exitAppList);
            }
        }
    }

    /**
     * Expects recommendCount and awesomeCount to be set by showExitApps beforehand. Sections
     * not requested are hidden.
     */
    private void displayList(boolean recommend,boolean awsm,boolean like,final ArrayList<AppList> exitAppList) {
        if (recommend) {
            loutApps.setVisibility(View.VISIBLE);
            // Takes indices 0 to recommendCount-1.
            for(int i=0;i<recommendCount;i++){
                recommendApps.add(exitAppList.get(i));
                Log.d("size","setRecyclerView: "+recommendApps.size());
            }
            final AppList_AdapterExit appListAdapter=new AppList_AdapterExit(this,recommendApps);
            // The adapter is set through runOnUiThread, which runs the task at once when already
            // on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recommendGrid.setAdapter(appListAdapter);
                }
            });

            recommendGrid.setVisibility(View.VISIBLE);
            tv_recomm_app.setVisibility(View.VISIBLE);
        }else {
            recommendGrid.setVisibility(View.GONE);
            tv_recomm_app.setVisibility(View.GONE);
        }
        if(awsm){
            // Starts at index 6, where the first section ends, and stops before awesomeCount,
            // which is at most 10.
            for(int i=6;i<awesomeCount;i++){
                awesomeApps.add(exitAppList.get(i));
                Log.d("size","setRecyclerView: "+awesomeApps.size());
            }
            final AppList_AdapterExit1 appListAdapter=new AppList_AdapterExit1(this,awesomeApps);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    awesomeGrid.setAdapter(appListAdapter);
                }
            });

            awesomeGrid.setVisibility(View.VISIBLE);
            tv_awsm_app.setVisibility(View.VISIBLE);
        }else {
            awesomeGrid.setVisibility(View.GONE);
            tv_awsm_app.setVisibility(View.GONE);
        }

        if(like){
            // Takes every item from index 10 to the end, so this section has no upper limit.
            for(int i=10;i<exitAppList.size();i++){
                likeApps.add(exitAppList.get(i));
                Log.d("size","setRecyclerView: "+likeApps.size());
            }
            final AppList_AdapterExit2 appListAdapter=new AppList_AdapterExit2(this,likeApps);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    likeGrid.setAdapter(appListAdapter);
                }
            });
            likeGrid.setVisibility(View.VISIBLE);

            tv_like_app.setVisibility(View.VISIBLE);
        }else {
            likeGrid.setVisibility(View.GONE);
            tv_like_app.setVisibility(View.GONE);
        }
    }

    private void showMoreApps() {
        // Offline fallback: expects a JSON object holding a "data" array, which the parser turns
        // into AppList items.
        String exitapps=pref.getPrefString("exit_json");
        if(!TextUtils.isEmpty(exitapps)){

            try {
                JSONObject jsonObject=new JSONObject(exitapps);
                JSONArray jsonArray=jsonObject.getJSONArray("data");
                // An empty array leaves every section hidden.
                if(jsonArray.length()!=0){
                    ArrayList<AppList> appLists=parser.SetAppListPropertiesFromJSONArray(jsonArray);
                    showExitApps(appLists);
                }
            } catch (JSONException e) {
                // Missing or malformed data is only logged, and the screen keeps just its buttons.
                e.printStackTrace();
            }
        }
    }


}
