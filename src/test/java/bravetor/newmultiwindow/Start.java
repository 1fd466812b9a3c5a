package bravetor.newmultiwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import bravetor.newmultiwindow.parser.AppList;

import catalog.CatalogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user does: the catalog stand-in on 127.0.0.1, then the manifest's launcher
 * activity, and prints what its screen shows. Run with: mvn -q -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        CatalogServer server = Served.startCatalog();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // asSubclass throws ClassCastException if the manifest's launcher class is not an
            // Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            final View root = activity.getWindow().getDecorView();
            // The wait ends once any adapter-backed list on screen holds at least one entry.
            // Printing goes ahead whether or not that happens within the limit.
            Served.idleUntil(() -> countApps(root) > 0);
            System.out.println("Screen: " + launcher.getSimpleName());
            print(root);
        } finally {
            server.stop();
        }
    }

    /**
     * The counts of sibling lists are summed, but the children of a list are never searched. For
     * example, a root holding two grids with 4 and 13 entries gives 17.
     */
    static int countApps(View view) {
        // An AdapterView with no adapter is still a ViewGroup, so it falls through and its
        // children are searched.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            return ((AdapterView<?>) view).getAdapter().getCount();
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countApps(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /**
     * A view that is not VISIBLE hides its whole subtree from the output.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This test must come before the ViewGroup branch, because AdapterView is a ViewGroup. A
        // list prints its adapter items rather than its child views.
        if (view instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) view;
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                // This cast assumes every item is an AppList; any other item type throws
                // ClassCastException.
                System.out.println("  app: " + ((AppList) grid.getAdapter().getItem(i)).getAppName());
            }
        } else if (view instanceof TextView) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
