/*
 * Tests AppListJSONParser's two fetches, its array conversion, and Utils.CheckNet under
 * Robolectric. The fetch tests start a local CatalogServer and point the static Utils.strURL at
 * it. They fire SelectAllApps or SelectAllAppsExit, then block on Listener until the expected
 * number of callbacks has arrived. Success and failure arrive through the same two callbacks, with
 * failure passing null. The tests therefore preset a field to a non-null list and assert it
 * becomes null. Cached responses are read back through PreferencesUtils under the keys
 * splash1_json and exit_json.
 */
package bravetor.newmultiwindow.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import bravetor.newmultiwindow.Served;

import catalog.CatalogServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppListJSONParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Wraps the application so one object serves as both the Context and the listener. calls is
     * shared by both callbacks, so await(n) waits for the n-th callback of either kind.
     */
    static class Listener extends ContextWrapper implements AppListJSONParser.AppListListener {
        ArrayList<AppList> splash, exit;
        int calls;

        Listener() {
            super(RuntimeEnvironment.getApplication());
        }

        public void OnAppListReceived(ArrayList<AppList> appLists) {
            splash = appLists;
            calls++;
        }

        public void OnAppListReceivedExit(ArrayList<AppList> appLists) {
            exit = appLists;
            calls++;
        }

        void await(int count) throws InterruptedException {
            // Fails the test if the callback count is not reached within idleUntil's ten-second
            // limit.
            assertTrue(Served.idleUntil(() -> calls == count));
        }
    }

    @Test
    public void servedListsReachTheListenerAndAreCached() throws Exception {
        CatalogServer server = Served.startCatalog();
        Listener listener = new Listener();
        PreferencesUtils pref = PreferencesUtils.getInstance(listener);
        new AppListJSONParser().SelectAllApps(listener, Utils.strURLSplashHalf);
        listener.await(1);
        assertEquals(4, listener.splash.size());
        // The server rewrites {base} in data files to its own address, so the expected URL is
        // built from getBaseUrl.
        assertEquals(server.getBaseUrl() + "/icons/red.png", listener.splash.get(0).getAppImage());
        assertEquals(server.getBaseUrl() + "/privacy", Utils.privacyPolicy);
        assertEquals(server.getBaseUrl() + "/account", Utils.accountLink);
        assertTrue(pref.getPrefString("splash1_json").contains("Flashlight"));

        new AppListJSONParser().SelectAllAppsExit(listener, Utils.strURLExitHalf);
        listener.await(2);
        // Thirteen entries, so index 12 is the last one.
        assertEquals(13, listener.exit.size());
        assertEquals("Battery Saver", listener.exit.get(12).getAppName());
        assertTrue(pref.getPrefString("exit_json").contains("Battery Saver"));
        server.stop();
    }

    @Test
    public void unknownListMissingLinkOrStoppedServerDeliverNull() throws Exception {
        // Builds a separate catalog folder holding only a list named broken. Its data file has an
        // ac_link and an empty data array.
        File broken = new File(folder.getRoot(), "app_link/broken");
        broken.mkdirs();
        Files.write(new File(broken, Utils.APP_ID + ".json").toPath(), "{\"ac_link\":\"a\",\"data\":[]}".getBytes());
        CatalogServer server = new CatalogServer(folder.getRoot());
        server.start();
        Utils.strURL = server.getBaseUrl();
        Listener listener = new Listener();
        // Presetting a non-null list makes assertNull prove the callback wrote null; await already
        // proves the callback ran.
        listener.splash = new ArrayList<>();
        // No data file exists for this list, so the server answers 404.
        new AppListJSONParser().SelectAllApps(listener, "/app_link/unknown");
        listener.await(1);
        assertNull(listener.splash);

        listener.splash = new ArrayList<>();
        new AppListJSONParser().SelectAllApps(listener, "/app_link/broken");
        listener.await(2);
        assertNull(listener.splash);
        // Even though the listener got null, the raw response body is still cached unchanged.
        assertEquals("{\"ac_link\":\"a\",\"data\":[]}", PreferencesUtils.getInstance(listener).getPrefString("splash1_json"));

        // strURL still names the stopped port, so the exit request cannot connect.
        server.stop();
        listener.exit = new ArrayList<>();
        new AppListJSONParser().SelectAllAppsExit(listener, Utils.strURLExitHalf);
        listener.await(3);
        assertNull(listener.exit);
    }

    @Test
    public void oneIncompleteEntryDropsTheWholeList() throws Exception {
        AppListJSONParser parser = new AppListJSONParser();
        // An empty array gives an empty list, not null.
        assertEquals(0, parser.SetAppListPropertiesFromJSONArray(new JSONArray()).size());
        // The first entry is complete, but the second lacks icon_link, and the result is null for
        // the whole array.
        assertNull(parser.SetAppListPropertiesFromJSONArray(new JSONArray("[{\"application_name\":\"a\",\"application_link\":\"b\","
                + "\"icon_link\":\"c\"},{\"application_name\":\"d\",\"application_link\":\"e\"}]")));
    }

    @Test
    public void checkNetFollowsTheActiveNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network counts as connected.
        assertTrue(Utils.CheckNet(app));
        // Both a disconnected active network and no active network at all make CheckNet return
        // false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Utils.CheckNet(app));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Utils.CheckNet(app));
    }
}
