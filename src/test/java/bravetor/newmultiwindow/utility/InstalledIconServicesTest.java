/*
 * Drives the InstalledIconServices overlay under Robolectric. setUp installs three launchable fake
 * packages. Each test builds the service, finds its overlay views through the shadow window
 * manager, and simulates taps, long presses, touches and drag events on them. Much of the
 * service's state is static (favAppList, container, listadap, appBtn, isContainerOpened), so tests
 * read and seed it directly, and it outlives a single service instance. Favourites saved by one
 * instance are expected back after destroy and re-create. A junk appInfo.dat in the files dir is
 * expected to give an empty bar. window, tapApp, tapFavourite and runAnimations are the steps the
 * tests share.
 */
package bravetor.newmultiwindow.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import bravetor.newmultiwindow.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class InstalledIconServicesTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app grid later reports four entries, one more than these three installs.
        for (String label : new String[] { "Zeta", "Maps", "Notes" }) {
            install(label);
        }
    }

    /**
     * Builds the package name from the lowercased label, so "Maps" becomes org.example.maps. It
     * registers a .Main activity with a MAIN/LAUNCHER filter so launcher queries find it.
     * nonLocalizedLabel is what getApplicationLabel returns.
     */
    void install(String label) {
        String pkg = "org.example." + label.toLowerCase();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /**
     * Overlay views are added through the window manager, not through an activity. This searches
     * every root added there and returns the first view with the id, or null.
     */
    static View window(int id) {
        for (View root : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService("window"))).getViews()) {
            View found = root.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Assumes every grid item is an ApplicationInfo. It clicks a freshly built row for each entry
     * whose label matches, so an unknown label taps nothing. This relies on getView attaching the
     * row's click listener.
     */
    static void tapApp(String label) {
        GridView grid = (GridView) window(R.id.appGrid);
        ListAdapter apps = grid.getAdapter();
        for (int i = 0; i < apps.getCount(); i++) {
            if (label.equals(app().getPackageManager().getApplicationLabel((ApplicationInfo) apps.getItem(i)).toString())) {
                apps.getView(i, null, grid).performClick();
            }
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void tapFavourite(int position) {
        // Builds a fresh favourite row and clicks it, relying on the adapter attaching the click
        // listener in getView.
        InstalledIconServices.listadap.getView(position, null, InstalledIconServices.favAppContainer).performClick();
    }

    /**
     * Advances the main looper clock by two seconds so pending animations finish and their end
     * callbacks run.
     */
    static void runAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void sideBarAddsSavesLaunchesAndRemovesFavourites() {
        // startCommand is called with flags 0 and startId 1; the service is expected to go
        // foreground with a notification.
        ServiceController<InstalledIconServices> service = Robolectric.buildService(InstalledIconServices.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        window(R.id.overBtn).performClick();
        assertTrue(InstalledIconServices.isContainerOpened);
        assertEquals(View.VISIBLE, InstalledIconServices.container.getVisibility());

        InstalledIconServices.appBtn.performClick();
        assertEquals(View.VISIBLE, window(R.id.gridContainer).getVisibility());
        assertEquals(4, ((GridView) window(R.id.appGrid)).getAdapter().getCount());
        tapApp("Zeta");
        tapApp("Maps");
        assertEquals(2, InstalledIconServices.favAppList.size());
        window(R.id.confirmBtn).performClick();
        // Destroying the service is expected to leave the string "F" under key state in MyPref.
        service.destroy();
        assertEquals("F", app.getSharedPreferences("MyPref", 0).getString("state", null));

        // A new instance must reload the saved favourites. Maps is expected first even though Zeta
        // was tapped first.
        Robolectric.buildService(InstalledIconServices.class).create().startCommand(0, 1);
        assertEquals("Maps", InstalledIconServices.favAppList.get(0).AppLabel);
        assertEquals("org.example.zeta", InstalledIconServices.favAppList.get(1).PackageName);
        window(R.id.overBtn).performClick();
        // Tapping a favourite with the bar open launches its package, raises no_used to 1, leaves
        // rec_used at 0, and starts the animateback slide.
        tapFavourite(1);
        assertEquals("org.example.zeta", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, InstalledIconServices.favAppList.get(1).no_used);
        assertEquals(0, InstalledIconServices.favAppList.get(1).rec_used);
        assertSame(InstalledIconServices.animateback, InstalledIconServices.container.getAnimation());
        runAnimations();
        assertEquals(View.GONE, InstalledIconServices.container.getVisibility());

        window(R.id.overBtn).performClick();
        InstalledIconServices.appBtn.performClick();
        // With the app grid open, tapping a favourite removes it, leaving only Zeta.
        tapFavourite(0);
        assertEquals(1, InstalledIconServices.favAppList.size());
        assertEquals("Zeta", InstalledIconServices.favAppList.get(0).AppLabel);
    }

    @Test
    public void unreadableFavouritesFileStartsAnEmptyBar() throws Exception {
        // Three bytes that cannot be read as the favourites file.
        Files.write(new File(app.getFilesDir(), "appInfo.dat").toPath(), new byte[] { 1, 2, 3 });
        // Clearing the static list makes the size assertion prove that create rebuilt it.
        InstalledIconServices.favAppList = null;
        Robolectric.buildService(InstalledIconServices.class).create();
        window(R.id.overBtn).performClick();
        assertTrue(InstalledIconServices.isContainerOpened);
        assertEquals(0, InstalledIconServices.favAppList.size());
    }

    @Test
    public void uninstalledFavouriteRowStillDraws() {
        Robolectric.buildService(InstalledIconServices.class).create();
        InstalledIconServices.favAppList.add(new ApplicationInformation("org.example.maps", "Maps"));
        // The package is removed after the favourite is added. The row must still render the label
        // stored in ApplicationInformation.
        shadowOf(app.getPackageManager()).removePackage("org.example.maps");
        View row = InstalledIconServices.listadap.getView(0, null, InstalledIconServices.favAppContainer);
        assertEquals("Maps", ((TextView) row.findViewById(R.id.favAppText)).getText().toString());
    }

    static MotionEvent touch(int action, float x) {
        // Builds an event at the given x and a fixed y of 50, with no meta state, stamped with the
        // current uptime.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 50, 0);
    }

    @Test
    public void stripSwipeLongPressOutsideTouchSettingsAndDrag() {
        ServiceController<InstalledIconServices> service = Robolectric.buildService(InstalledIconServices.class).create().startCommand(0, 1);
        InstalledIconServices.favAppList.add(new ApplicationInformation("org.example.notes", "Notes"));
        InstalledIconServices.favAppList.add(new ApplicationInformation("org.example.maps", "Maps"));
        View strip = window(R.id.overBtn);

        // Each long press toggles btnLayout: the first hides it and the second shows it again.
        strip.performLongClick();
        assertEquals(View.GONE, window(R.id.btnLayout).getVisibility());
        strip.performLongClick();
        assertEquals(View.VISIBLE, window(R.id.btnLayout).getVisibility());

        // A rightward move from x 10 to x 75 (65 pixels) is expected to open the container and
        // hide the strip.
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 75));
        assertTrue(InstalledIconServices.isContainerOpened);
        assertEquals(View.GONE, strip.getVisibility());

        // An outside touch closes the container; after the animation the strip is visible again.
        window(R.id.BGLayout).dispatchTouchEvent(touch(MotionEvent.ACTION_OUTSIDE, 500));
        runAnimations();
        assertEquals(View.GONE, InstalledIconServices.container.getVisibility());
        assertEquals(View.VISIBLE, strip.getVisibility());

        window(R.id.settingsBtn).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("bravetor.newmultiwindow.Activity.MainActivity", settings.getComponent().getClassName());

        // A favourite dropped on the bar stays; one dragged off it launches.
        InstalledIconServices serviceInstance = service.get();
        View row = InstalledIconServices.listadap.getView(1, null, InstalledIconServices.favAppContainer);
        // Starts a drag of favourite position 1, Maps. The PassObject pairs a row view with that
        // favourite as the drag's local state.
        serviceInstance.itemLongClickListener.onItemLongClick(InstalledIconServices.favAppContainer, row, 1, 1);
        Object dragged = serviceInstance.new PassObject(InstalledIconServices.favAppContainer.getChildAt(0), InstalledIconServices.favAppList.get(1));
        serviceInstance.dragListener.onDrag(serviceInstance.bgLayout, drag(DragEvent.ACTION_DROP, dragged));
        // This DRAG_ENDED follows a DROP on bgLayout, so nothing launches.
        serviceInstance.dragListener.onDrag(serviceInstance.bgLayout, drag(DragEvent.ACTION_DRAG_ENDED, dragged));
        assertNull(shadowOf(app).getNextStartedActivity());
        // This second DRAG_ENDED has no DROP before it, so the service treats it as dragged off
        // and launches Maps.
        serviceInstance.dragListener.onDrag(serviceInstance.bgLayout, drag(DragEvent.ACTION_DRAG_ENDED, dragged));
        assertEquals("org.example.maps", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        service.destroy();
        // Destroying the service must remove every view it added to the window manager.
        assertEquals(0, ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService("window"))).getViews().size());
    }

    /**
     * Builds a DragEvent that carries the given local state and an empty plain-text clip, with
     * result false.
     */
    static DragEvent drag(int action, Object localState) {
        return DragEvent.obtain(action, 0, 0, 0, 0, 0, localState, null, ClipData.newPlainText("", ""), null, null, false);
    }
}
