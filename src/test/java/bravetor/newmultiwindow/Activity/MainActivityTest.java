/*
 * Robolectric tests of the main screen: the side bar toggle with and without overlay permission,
 * boot-time start following the stored AutoStart value, the hint and dialog buttons, and the
 * bitmap helper. setUp clears the static running flag of InstalledIconServices, which a service
 * created in an earlier test would otherwise leave set. The helpers find a view by its shown text,
 * read a background back to the drawable resource it was loaded from, read AutoStart from the
 * default preferences, and send a boot broadcast to report the service it started, if any.
 */
package bravetor.newmultiwindow.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.utility.InstalledIconServices;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        InstalledIconServices.isServiceRunning = false;
    }

    static View byText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match and throws if no view shows the text.
        return found.get(0);
    }

    static int resId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    String autoStart() {
        // Null when never written, which tells "not set" apart from either stored value.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("AutoStart", null);
    }

    Intent bootAndNextStartedService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered through the main looper, so the looper is idled before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void toggleStartsAndStopsSideBarAndBootFollowsAutoStart() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View toggle = main.findViewById(R.id.serviceToggleButton);
        // Before any toggle, boot starts nothing.
        assertNull(bootAndNextStartedService());

        toggle.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InstalledIconServices.class.getName(), started.getComponent().getClassName());
        // Starting stores "T" under "state" in "MyPref" and "restart" under AutoStart, and swaps
        // the button to the off picture.
        assertEquals("T", app.getSharedPreferences("MyPref", 0).getString("state", null));
        assertEquals("restart", autoStart());
        assertEquals(R.drawable.off, resId(toggle));
        // The service is created from the started intent before the boot check, which then starts
        // it again because AutoStart is "restart".
        Robolectric.buildService(InstalledIconServices.class, started).create();
        assertEquals(InstalledIconServices.class.getName(), bootAndNextStartedService().getComponent().getClassName());

        toggle.performClick();
        assertEquals(InstalledIconServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Stopping stores "dontStart", so boot starts nothing afterwards.
        assertEquals("dontStart", autoStart());
        assertEquals(R.drawable.on, resId(toggle));
        assertNull(bootAndNextStartedService());
    }

    @Test
    public void withoutOverlayPermissionTheToggleAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating the screen already asks for the permission; the toggle asks again and starts no
        // service.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        main.findViewById(R.id.serviceToggleButton).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void hintDialogsAndButtonsOpenWhatTheyName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View note = main.findViewById(R.id.note);
        View notice = main.findViewById(R.id.notice);
        // The first tap shows the notice and the second hides it.
        note.performClick();
        assertEquals(View.VISIBLE, notice.getVisibility());
        note.performClick();
        assertEquals(View.GONE, notice.getVisibility());
        note.performClick();
        // After a third tap, five seconds of looper time must leave both the notice and the
        // pointer hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pointing).getVisibility());

        byText(main, "Help").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        byText(main, "Rate").performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Four stars opens the store page and keeps the dialog open; two stars shows a toast and
        // dismisses it.
        rating.findViewById(R.id.fourstar).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=bravetor.newmultiwindow",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.twostar).performClick();
        assertEquals("2 Star has been Submitted..!!", ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isShowing());

        byText(main, "Theme").performClick();
        assertEquals(ThemeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.promultiw).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.bank.multiwindowpro",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void loadBitmapFromView1DrawsAtTheViewsSize() {
        View view = new FrameLayout(app);
        // A 40 by 20 layout must give a 40 by 20 bitmap in RGB_565.
        view.layout(0, 0, 40, 20);
        Bitmap bitmap = MainActivity.loadBitmapFromView1(view);
        assertEquals(40, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());
    }
}
