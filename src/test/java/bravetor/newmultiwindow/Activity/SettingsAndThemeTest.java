/*
 * Robolectric tests that theme and settings choices are stored in "MyPref", applied at once to a
 * running side bar through the static views and animations of InstalledIconServices, and read back
 * when the service or the settings screen is created again. Each service is destroyed before the
 * next is created, so the statics checked belong to the newest one.
 */
package bravetor.newmultiwindow.Activity;

import static bravetor.newmultiwindow.Activity.MainActivityTest.resId;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.utility.ApplicationInformation;
import bravetor.newmultiwindow.utility.InstalledIconServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAndThemeTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences myPref = app.getSharedPreferences("MyPref", 0);

    @Test
    public void themePickIsStoredAndRethemesTheRunningSideBar() {
        // Created first so the theme pick finds a running side bar and rethemes it at once.
        ServiceController<InstalledIconServices> service = Robolectric.buildService(InstalledIconServices.class).create();
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        themes.findViewById(R.id.theme3).performClick();
        assertEquals("theme3", myPref.getString("theme", null));
        // Theme 3 maps the button, the container and the apps button to btn3, container3 and
        // apps3.
        assertEquals(R.drawable.btn3, resId(InstalledIconServices.ButtonIcon));
        assertEquals(R.drawable.container3, resId(InstalledIconServices.container));
        assertEquals(R.drawable.apps3, resId(InstalledIconServices.appBtn));

        service.destroy();
        // Opacity level 4 is written to the default preferences, not "MyPref", before the new
        // service is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("opacity", 4).commit();
        Robolectric.buildService(InstalledIconServices.class).create();
        assertEquals(R.drawable.container3, resId(InstalledIconServices.container));
        // Level 4 gives a container alpha of 150 and a button alpha of 0.6, here at service start
        // and in the next test live from the seek bar.
        assertEquals(150, InstalledIconServices.container.getBackground().getAlpha());
        assertEquals(0.6f, InstalledIconServices.ButtonIcon.getAlpha(), 0.001f);
    }

    @Test
    public void settingsApplySpeedOrderAndOpacityLiveAndKeepThem() {
        ServiceController<InstalledIconServices> service = Robolectric.buildService(InstalledIconServices.class).create();
        ApplicationInformation rare = new ApplicationInformation("org.example.rare", "Rare");
        ApplicationInformation often = new ApplicationInformation("org.example.often", "Often");
        // Five uses against none, so most-use order puts this app first.
        often.no_used = 5;
        InstalledIconServices.favAppList.add(rare);
        InstalledIconServices.favAppList.add(often);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.fast_speed).performClick();
        assertEquals(200, myPref.getInt("animspeed", 0));
        // Fast speed is 200 milliseconds, stored and applied to the running animation.
        assertEquals(200, InstalledIconServices.animateback.getDuration());
        settings.findViewById(R.id.sort_mostUse).performClick();
        assertEquals("mostuse", myPref.getString("orderby", null));
        assertEquals(often, InstalledIconServices.favAppList.get(0));
        ((SeekBar) settings.findViewById(R.id.custom_seek)).setProgress(4);
        assertEquals(150, InstalledIconServices.container.getBackground().getAlpha());
        assertEquals(0.6f, InstalledIconServices.ButtonIcon.getAlpha(), 0.001f);

        // A reopened screen shows the stored choices: seek bar at 4, fast and most-used
        // highlighted, slow left plain.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(4, ((SeekBar) reopened.findViewById(R.id.custom_seek)).getProgress());
        assertEquals(R.drawable.fast_onclick, resId(reopened.findViewById(R.id.fast_speed)));
        assertEquals(R.drawable.slow, resId(reopened.findViewById(R.id.slow_speed)));
        assertEquals(R.drawable.most_oncclick, resId(reopened.findViewById(R.id.sort_mostUse)));

        service.destroy();
        // A fresh service restores opacity, speed and order from what was stored.
        Robolectric.buildService(InstalledIconServices.class).create();
        assertEquals(0.6f, InstalledIconServices.ButtonIcon.getAlpha(), 0.001f);
        assertEquals(150, InstalledIconServices.container.getBackground().getAlpha());
        assertEquals(200, InstalledIconServices.animate.getDuration());
        assertEquals("mostuse", InstalledIconServices.OrderBy);
    }
}
