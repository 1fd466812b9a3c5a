/*
 * Unit tests of SelectedAppsAdapter.mode, which moves one item of a list relative to a target
 * position, and of SettingsActivity.sort, which reorders the side bar's static favourites list by
 * a named order.
 */
package bravetor.newmultiwindow.Adapter;

import static org.junit.Assert.assertEquals;

import bravetor.newmultiwindow.Activity.SettingsActivity;
import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.utility.ApplicationInformation;
import bravetor.newmultiwindow.utility.InstalledIconServices;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteOrderTest {

    static ArrayList<ApplicationInformation> apps(String... labels) {
        ArrayList<ApplicationInformation> list = new ArrayList<>();
        for (String label : labels) {
            list.add(new ApplicationInformation("org.example." + label, label));
        }
        return list;
    }

    static String labels(ArrayList<ApplicationInformation> list) {
        StringBuilder out = new StringBuilder();
        for (ApplicationInformation app : list) {
            out.append(app.AppLabel);
        }
        return out.toString();
    }

    /**
     * Each call starts from a fresh A B C D list, so the cases don't affect each other.
     */
    static String moved(int source, int destination, int mode) {
        ArrayList<ApplicationInformation> list = apps("A", "B", "C", "D");
        SelectedAppsAdapter.mode(list, source, destination, mode);
        return labels(list);
    }

    @Test
    public void modePlacesTheItemAfterOrBeforeTheTarget() {
        // Mode -1 puts the item after the target: A moved from 0 to 2 gives BCAD. Mode 1 puts it
        // before the target: BACD. Equal positions or mode 0 change nothing.
        assertEquals("BCAD", moved(0, 2, -1));
        assertEquals("ABDC", moved(3, 1, -1));
        assertEquals("BACD", moved(0, 2, 1));
        assertEquals("ADBC", moved(3, 1, 1));
        assertEquals("ABCD", moved(1, 1, 1));
        assertEquals("ABCD", moved(0, 2, 0));
    }

    @Test
    public void sortOrdersByLabelRecentUseOrMostUse() {
        ArrayList<ApplicationInformation> list = apps("beta", "Zoo", "apple");
        list.get(0).rec_used = 2;
        list.get(1).rec_used = 0;
        list.get(2).no_used = 3;
        list.get(1).no_used = 7;
        // sort works on the static list and adapter, so both are set first.
        InstalledIconServices.favAppList = list;
        InstalledIconServices.listadap = new SelectedAppsAdapter(RuntimeEnvironment.getApplication(), R.layout.selected_apps, list);

        SettingsActivity.sort("alpha");
        // Alphabetical order is case-sensitive: "Zoo" sorts before the lowercase names.
        assertEquals("Zooapplebeta", labels(list));
        SettingsActivity.sort("recuse");
        assertEquals("Zoobetaapple", labels(list));
        SettingsActivity.sort("mostuse");
        // Most-use orders from high to low: Zoo with 7, then apple with 3, then beta.
        assertEquals("Zooapplebeta", labels(list));
        SettingsActivity.sort("other");
        // An unknown order name leaves the list as it was.
        assertEquals("Zooapplebeta", labels(list));
        InstalledIconServices.favAppList = null;
        // With no favourites list, this call must return without throwing.
        SettingsActivity.sort("alpha");
    }
}
