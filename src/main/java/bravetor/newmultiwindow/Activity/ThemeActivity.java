/*
 * Wires six buttons to one theme each: a tap commits that theme's name and, while the side bar
 * service reports running, copies the matching row of its theme table and reapplies it.
 */
package bravetor.newmultiwindow.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.utility.InstalledIconServices;

/**
 * Six theme choices. A pick is stored as "theme1".."theme6" in "MyPref" and applied at once to a
 * running side bar.
 */
public class ThemeActivity extends Activity {
    static final int[] THEME_BUTTONS = { R.id.theme1, R.id.theme2, R.id.theme3, R.id.theme4, R.id.theme5, R.id.theme6 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        for (int i = 0; i < THEME_BUTTONS.length; i++) {
            // A per-loop final copy for the listener; button theme3 has index 2, so it stores
            // "theme3" and uses theme[2].
            final int index = i;
            findViewById(THEME_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the choice is stored before the listener
                    // returns.
                    getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("theme", "theme" + (index + 1)).commit();
                    // Otherwise only the stored name changes.
                    if (InstalledIconServices.isServiceRunning) {
                        InstalledIconServices.themeArray = InstalledIconServices.theme[index];
                        InstalledIconServices.setTheme();
                    }
                }
            });
        }
    }
}
