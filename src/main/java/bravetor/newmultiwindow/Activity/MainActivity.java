/*
 * Runs the main screen: a switch that starts or stops InstalledIconServices, a rating dialog, a
 * help dialog, a theme link, a note hint animation, and interstitial and native ads. The switch
 * keeps its state as "T" or "F" under "state" in "MyPref". It also writes "AutoStart" to the
 * default preferences, which MyReceiver reads to decide whether to start the service. On API 23
 * and above, the overlay permission screen opens at startup if the permission is missing, and
 * again when the switch is tapped without it. Interstitials from two ad libraries load in
 * onCreate, reload after each close, and show only once loaded.
 */
package bravetor.newmultiwindow.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.utility.InstalledIconServices;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

/**
 * Lint's API-level check is silenced for the class; Settings.canDrawOverlays is called only behind
 * SDK_INT checks.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {

    private static File APP_FILE_PATH = new File(Environment.getExternalStorageDirectory().getPath() + "/.MultiWindow/");
    ImageView noticeImage, noteImage, pointingImage, promoImage;
    Button serviceToggleButton;
    /**
     * "T" while the service should run, "F" otherwise; mirrors the "state" preference.
     */
    String serviceState;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Animation zoomInAnim, blinkAnim;
    /**
     * 0 while the hint is hidden, 1 while it is showing.
     */
    int noteState = 0;
    /**
     * Request code used when opening the overlay permission settings screen.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;

    private LinearLayout ll_Adview;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private InterstitialAd interstitialAdFB;

    Dialog ratingDialog;
    Button fiveStarButton, fourStarButton, threeStarButton, twoStarButton, oneStarButton;
    /**
     * Compared against the request code in onRequestPermissionsResult.
     */
    int permissionRequestCode = 1234;

    /**
     * Draws the view into an RGB_565 bitmap of its current size. The view must already be laid
     * out: a width or height of 0 makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap loadBitmapFromView1(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Creates the Facebook interstitial and starts loading it. Each time the user dismisses an ad,
     * the next one is loaded so an ad is ready for the following show.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAdFB.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAdFB.loadAd();
    }


    /**
     * Only creates and configures the AdMob ad; loadAdmobAd must run afterwards, as it does in
     * onCreate, before anything can show. Each close triggers a new load.
     */
    private void createAdmobFullAd() {
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));

        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * If no ad has finished loading, this does nothing, and the action that called it carries on
     * without an ad.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();///checking if interstitial is loaded
        }
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();///checking if interstitial is loaded
        }
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);///loading ad into Interstitial
    }

    /**
     * From API 23, opens the overlay settings screen for this package when drawing over other apps
     * is not allowed. Below API 23, no runtime grant is needed.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        // onActivityResult does nothing with the result, so once the user grants the permission,
        // the service starts only on a later tap of the switch.
        checkPermission();

        loadFBInterstitialAd();


        createAdmobFullAd();
        loadAdmobAd();

        ll_Adview = (LinearLayout) findViewById(R.id.ll_Adview);
        showADmobNativeAd(this, ll_Adview);

        // Lifts all StrictMode thread checks for the main thread, so disk or network work there
        // reports no violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        promoImage = (ImageView) findViewById(R.id.promultiw);
        promoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bank.multiwindowpro")));

            }
        });
        // "MyPref" holds the service state; "AutoStart" is kept in the default preferences
        // instead.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        serviceToggleButton = (Button) findViewById(R.id.serviceToggleButton);

        noteInit();

        serviceState = prefs.getString("state", null);

        // On first launch "F" is stored. Otherwise the button shows the "on" image when the state
        // is "F" or the service's static flag says it is not running, and shows "off" only when
        // both say it runs.
        if (serviceState == null) {
            serviceState = "F";
            prefsEditor = prefs.edit();
            prefsEditor.putString("state", "F");
            prefsEditor.commit();
        } else if (serviceState.equals("F") || !InstalledIconServices.isServiceRunning) {

            serviceToggleButton.setBackgroundResource(R.drawable.on);
        } else {
            serviceToggleButton.setBackgroundResource(R.drawable.off);
        }
        serviceToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An AdMob interstitial, if one is loaded, is shown before the switch acts.
                showAdmobInterstitial();
                // On API 23 and above, the toggle runs only if overlays are already allowed;
                // otherwise the settings screen opens and nothing is toggled.
                if (Build.VERSION.SDK_INT < 23) {
                    toggleIconService();
                } else {

                    if (Settings.canDrawOverlays(MainActivity.this)) {
                        toggleIconService();
                    } else {
                        Log.d("window", "Permission requested");
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                    }

                }
            }
        });
        // Both animations report back to this activity, so onAnimationEnd can end the hint.
        zoomInAnim.setAnimationListener(this);
        blinkAnim.setAnimationListener(this);
        noteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps alternate between showing the hint, with its zoom and blink animations, and
                // hiding it again.
                if (noteState == 0) {

                    noteState = 1;
                    noticeImage.setVisibility(View.VISIBLE);

                    noticeImage.startAnimation(zoomInAnim);

                    pointingImage.setVisibility(View.VISIBLE);
                    pointingImage.startAnimation(blinkAnim);

                } else if (noteState == 1) {
                    noticeImage.clearAnimation();
                    pointingImage.clearAnimation();
                    noticeImage.setVisibility(View.GONE);
                    pointingImage.setVisibility(View.GONE);

                    noteState = 0;
                }
            }
        });
        Button settings = (Button) findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                showFBInterstitial();
            }
        });

    }

    /**
     * Flips the service between running and stopped, updates the button image, and records the
     * choice for MyReceiver under "AutoStart".
     */
    public void toggleIconService() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor AutoStartPrefsEditor = defaultSharedPreferences.edit();
        Intent serviceIntent = new Intent(getApplicationContext(), InstalledIconServices.class);
        // Stops the service only when both the saved state and the service's static flag say it is
        // running; any mismatch leads to a start.
        if (!serviceState.equals("F") && InstalledIconServices.isServiceRunning) {
            serviceState = "F";
            serviceToggleButton.setBackgroundResource(R.drawable.on);
            stopService(serviceIntent);
            // "dontStart" tells MyReceiver not to start the service.
            AutoStartPrefsEditor.putString("AutoStart", "dontStart");
            AutoStartPrefsEditor.commit();
        } else {
            serviceState = "T";
            serviceToggleButton.setBackgroundResource(R.drawable.off);
            // Only the start branch saves "state"; the stop branch changes the field alone.
            prefsEditor = prefs.edit();
            prefsEditor.putString("state", "T");
            prefsEditor.commit();
            startService(serviceIntent);
            // "restart" lets MyReceiver start the service again.
            AutoStartPrefsEditor.putString("AutoStart", "restart");
            AutoStartPrefsEditor.commit();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d("window", requestCode + "  " + permissions[0] + "  " + grantResults[0]);
        // Toggles only for request code 1234 when the first result is a grant.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toggleIconService();
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a new untitled help dialog on each call; the back key or a touch outside closes it.
     */
    public void help(View v) {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.help);

        dialog.show();
    }

    public void rate(View view) {

        // The dialog and all its listeners are rebuilt on every call.
        dialogFunction();
        ratingDialog.show();
    }

    /**
     * Builds the rating dialog with five buttons, each wired to its own response.
     */
    public void dialogFunction() {
        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window, so only the dialog layout's own background shows.
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingDialog.setContentView(R.layout.dialog);

        // Must run after setContentView, because the buttons are looked up inside the dialog's
        // layout.
        dialoginit();

        fiveStarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Four and five stars open this package's store page, and the dialog stays open
                // behind it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        fourStarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        threeStarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One to three stars only show a toast and close the dialog.
                Toast.makeText(getApplicationContext(), "3 Star has been Submitted..!!", Toast.LENGTH_LONG).show();
                ratingDialog.dismiss();
            }
        });

        twoStarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "2 Star has been Submitted..!!", Toast.LENGTH_LONG).show();
                ratingDialog.dismiss();
            }
        });

        oneStarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "1 Star has been Submitted..!!", Toast.LENGTH_LONG).show();
                ratingDialog.dismiss();
            }
        });
    }

    public void dialoginit() {

        fiveStarButton = (Button) ratingDialog.findViewById(R.id.fivestar);
        fourStarButton = (Button) ratingDialog.findViewById(R.id.fourstar);
        threeStarButton = (Button) ratingDialog.findViewById(R.id.threestar);
        twoStarButton = (Button) ratingDialog.findViewById(R.id.twostar);
        oneStarButton = (Button) ratingDialog.findViewById(R.id.onestar);


    }

    public void theme(View v) {

        startActivity(new Intent(this, ThemeActivity.class));
        showAdmobInterstitial();
    }

    /**
     * Looks up the hint images and loads both animations. The images start INVISIBLE, and the note
     * tap shows them.
     */
    public void noteInit() {
        noteImage = (ImageView) findViewById(R.id.note);
        noticeImage = (ImageView) findViewById(R.id.notice);
        pointingImage = (ImageView) findViewById(R.id.pointing);
        noticeImage.setVisibility(View.INVISIBLE);
        pointingImage.setVisibility(View.INVISIBLE);
        zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_inanim);
        blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the blink animation ends the hint; the end of the zoom animation is ignored. Ending
        // hides both images and resets noteState, so the next tap shows the hint again.
        if (animation == blinkAnim) {
            noticeImage.clearAnimation();
            pointingImage.clearAnimation();
            noticeImage.setVisibility(View.GONE);
            pointingImage.setVisibility(View.GONE);
            noteState = 0;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Loads a native express ad and makes it the only child of the given container.
     */
    public void showADmobNativeAd(Context context, LinearLayout con) {

        NativeExpressAdView mAdView = new NativeExpressAdView(context);
        // AdSize takes width and height in dp.
        mAdView.setAdSize(new AdSize(360, 100));
        mAdView.setAdUnitId(context.getString(R.string.admob_native));///admob native ad id

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        // Earlier ad views are removed, so repeated calls leave a single ad in the container.
        if (con != null)
            con.removeAllViews();
        con.addView(mAdView);
    }
}
