/*
 * Robolectric tests of the splash and exit screens against a catalog server started before and
 * stopped after each test. They cover loading the served list, the offline fallback to JSON stored
 * in preferences, link taps, and the result handshake by which only the exit screen's OK ends the
 * splash. goOffline makes the screens take their offline paths, and storedList builds the stored
 * JSON they parse. Grid contents are read through each grid's adapter, so the checks see what the
 * grid binds.
 */
package bravetor.newmultiwindow.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.Served;
import bravetor.newmultiwindow.parser.AppList;
import bravetor.newmultiwindow.parser.PreferencesUtils;
import bravetor.newmultiwindow.parser.Utils;

import catalog.CatalogServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest {
    CatalogServer server;

    @Before
    public void setUp() throws Exception {
        // The shared caches are static, so without this a splash could show apps left from an
        // earlier test before its own response.
        Utils.splashAppLists = new ArrayList<>();
        Utils.exitAppLists = new ArrayList<>();
        server = Served.startCatalog();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // No active network, which the screens treat as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Builds a "data" array of n apps named "Stored 0" to "Stored n-1"; storedList(2) gives two
     * entries, the second named "Stored 1".
     */
    static String storedList(int apps) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < apps; i++) {
            // A comma goes before every entry after the first, which keeps the array valid.
            data.append(i == 0 ? "" : ",").append("{\"application_name\":\"Stored ").append(i)
                    .append("\",\"application_link\":\"market://details?id=stored").append(i).append("\",\"icon_link\":\"\"}");
        }
        return "{\"data\":[" + data + "]}";
    }

    static String name(GridView grid, int position) {
        return ((AppList) grid.getAdapter().getItem(position)).getAppName();
    }

    static int count(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        // Zero while no adapter is set, as on a splash with nothing to show.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void splashShowsServedAppsOpensLinksMainScreenAndExit() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GridView grid = splash.findViewById(R.id.gvAppList);
        // Responses arrive asynchronously, so the test waits until four apps are bound.
        assertTrue(Served.idleUntil(() -> count(grid) == 4));
        assertEquals("Weather", name(grid, 2));
        assertEquals(4, Utils.splashAppLists.size());

        // Position 1 of the served list carries the calendar link.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=org.example.calendar", link.getDataString());

        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        // A cancel leaves the splash running; only the OK below finishes it.
        shadowOf(splash).receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(splash.isFinishing());
        shadowOf(splash).receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineSplashShowsStoredListWhenNetworkChangesAndTapsOnlyToast() throws Exception {
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GridView grid = splash.findViewById(R.id.gvAppList);
        assertEquals(0, count(grid));

        // Stored after creation, so only the connectivity broadcast, caught by the receiver
        // registered in onResume, can make the grid show it.
        PreferencesUtils.getInstance(splash).setPrefString("splash1_json", storedList(2));
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Served.idleUntil(() -> count(grid) == 2));
        assertEquals("Stored 1", name(grid, 1));

        // The grid now has apps, yet the tap checks the network itself and only shows a toast.
        grid.performItemClick(null, 0, 0);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitSplitsServedListOverThreeGridsAndYesEndsWithOk() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView recommend = exit.findViewById(R.id.gvAppList);
        GridView awesome = exit.findViewById(R.id.gvAppList1);
        GridView like = exit.findViewById(R.id.gvAppList2);
        // Waits on the third grid; the first two are then checked to hold six and four apps.
        assertTrue(Served.idleUntil(() -> count(like) > 0));
        assertEquals(6, count(recommend));
        assertEquals(4, count(awesome));
        assertEquals(3, count(like));
        assertEquals("Alarm Clock", name(awesome, 0));
        // The online load also stores the response under "exit_json", the key the offline test
        // fills by hand.
        assertTrue(PreferencesUtils.getInstance(exit).getPrefString("exit_json").contains("Battery Saver"));

        awesome.performItemClick(null, 1, 1);
        assertEquals("market://details?id=org.example.unitconverter", shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=bravetor.newmultiwindow",
                shadowOf(exit).getNextStartedActivity().getDataString());

        // Back alone must leave the exit screen open.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }

    @Test
    public void offlineExitShowsStoredListAndNoCancels() {
        // Stored before creation and while offline, eight apps fill the first grid's six slots and
        // the second grid takes the remaining two, and the third grid is hidden.
        PreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).setPrefString("exit_json", storedList(8));
        goOffline();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(6, count(exit.findViewById(R.id.gvAppList)));
        assertEquals(2, count(exit.findViewById(R.id.gvAppList1)));
        assertEquals(android.view.View.GONE, exit.findViewById(R.id.gvAppList2).getVisibility());

        // No ends the exit screen with RESULT_CANCELED, which the splash ignores.
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
    }
}
