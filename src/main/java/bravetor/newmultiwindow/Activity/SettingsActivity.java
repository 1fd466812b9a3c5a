/*
 * Settings screen for the sliding bar's animation speed, icon sort order and opacity. On creation
 * it reads each stored choice, highlights the matching button or sets the seek bar, and then
 * attaches listeners. Each tap or slider move writes the new value back to preferences and pushes
 * it into static state on InstalledIconServices: the two animations, the favourite list and its
 * adapter, and the container and button views. Speed and order live in the private "MyPref" store,
 * while opacity lives in the default shared preferences, so each read must match the store its
 * writer used.
 */
package bravetor.newmultiwindow.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.utility.ApplicationInformation;
import bravetor.newmultiwindow.utility.InstalledIconServices;

import java.util.Collections;
import java.util.Comparator;

public class SettingsActivity extends Activity {
    SharedPreferences prefs;
    SeekBar opacitySeekBar;

    /**
     * Reorders InstalledIconServices.favAppList in place and tells listadap to redraw. It accepts
     * "alpha", "recuse" or "mostuse"; any other string only refreshes the adapter, and a null list
     * makes the call do nothing. The order is matched with equals, so it must not be null.
     */
    public static void sort(String order) {
    	if (InstalledIconServices.favAppList != null) {
        	if(order.equals("alpha")){
            Collections.sort(InstalledIconServices.favAppList,new Comparator<ApplicationInformation>(){
           	 public int compare(ApplicationInformation m1, ApplicationInformation m2) {
          			// Ascending by the natural ordering of AppLabel.
          			return m1.AppLabel.compareTo(m2.AppLabel);
          		}
          	});
            InstalledIconServices.listadap.notifyDataSetChanged();
            }
            else if(order.equals("recuse")){
			Collections.sort(InstalledIconServices.favAppList,new Comparator<ApplicationInformation>(){
	            public int compare(ApplicationInformation m1, ApplicationInformation m2) {
	                // Ascending by rec_used, so the smaller value comes first: with values 3 and 7
	                // the result is 3-7=-4, placing 3 ahead.
	                return m1.rec_used-m2.rec_used;
	            }
	        });
			InstalledIconServices.listadap.notifyDataSetChanged();
            }
            else if(order.equals("mostuse")){
			Collections.sort(InstalledIconServices.favAppList,new Comparator<ApplicationInformation>(){
	            public int compare(ApplicationInformation m1, ApplicationInformation m2) {
	                // Operands are swapped to sort in descending order of no_used: with 10 and 4
	                // the call returns 4-10=-6 for (10,4), so 10 comes first.
	                return m2.no_used-m1.no_used;
	            }
	        });
			InstalledIconServices.listadap.notifyDataSetChanged();
            }
            else{
            	InstalledIconServices.listadap.notifyDataSetChanged();
			}
    	}
    }

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

		final ImageView fastSpeed = (ImageView) findViewById(R.id.fast_speed);
		final ImageView mediumSpeed = (ImageView) findViewById(R.id.medium_speed);
		final ImageView slowSpeed = (ImageView) findViewById(R.id.slow_speed);

		final ImageView sortAlphabet = (ImageView) findViewById(R.id.sort_alphabet);
		final ImageView sortRecent = (ImageView) findViewById(R.id.sort_recent);
		final ImageView sortMostUse = (ImageView) findViewById(R.id.sort_mostUse);

		opacitySeekBar = (SeekBar) findViewById(R.id.custom_seek);

		TextView speedOfBarText = (TextView) findViewById(R.id.speedofbar_text);
        TextView arrangeIconText = (TextView) findViewById(R.id.arrange_icon_text);
        TextView slidebarOpacityText = (TextView) findViewById(R.id.slidebar_opacity_text);
        Typeface custom_font = Typeface.createFromAsset(getResources().getAssets(), "AGENCYB.TTF");
        speedOfBarText.setTypeface(custom_font);
        arrangeIconText.setTypeface(custom_font);
        slidebarOpacityText.setTypeface(custom_font);

        // The defaults apply when nothing has been saved yet: 300 selects medium speed and "alpha"
        // selects alphabetical order.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        int speed = prefs.getInt("animspeed", 300);
        // Only 200, 300 and 600 highlight a button. Any other stored speed leaves all three icons
        // as the layout defines them.
        switch(speed) {
        	case 200 :
        		fastSpeed.setBackgroundResource(R.drawable.fast_onclick);
    			mediumSpeed.setBackgroundResource(R.drawable.medium);
    			slowSpeed.setBackgroundResource(R.drawable.slow);
        		break;
        	case 300 :
        		fastSpeed.setBackgroundResource(R.drawable.fast);
    			mediumSpeed.setBackgroundResource(R.drawable.medium_onclick);
    			slowSpeed.setBackgroundResource(R.drawable.slow);
        		break;
        	case 600 :
        		fastSpeed.setBackgroundResource(R.drawable.fast);
    			mediumSpeed.setBackgroundResource(R.drawable.medium);
    			slowSpeed.setBackgroundResource(R.drawable.slow_onclick);
        		break;
        }

        String orderby = prefs.getString("orderby", "alpha");
        // As with speed, an order string outside the three known values leaves every sort icon at
        // its layout default.
        if (orderby.equals("alpha")) {
    		sortAlphabet.setBackgroundResource(R.drawable.alphabet_onclick);
			sortMostUse.setBackgroundResource(R.drawable.most);
			sortRecent.setBackgroundResource(R.drawable.recent);
        } else if (orderby.equals("recuse")) {
        	sortAlphabet.setBackgroundResource(R.drawable.alphabet);
			sortMostUse.setBackgroundResource(R.drawable.most);
			sortRecent.setBackgroundResource(R.drawable.recent_onclick);
        } else if (orderby.equals("mostuse")) {
        	sortAlphabet.setBackgroundResource(R.drawable.alphabet);
			sortMostUse.setBackgroundResource(R.drawable.most_oncclick);
			sortRecent.setBackgroundResource(R.drawable.recent);
        }

		// Opacity is read from the default shared preferences, not from "MyPref", because the seek
		// bar listener below writes it there.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		int opacity = sp.getInt("opacity", 0);
		// Only steps 0 through 10 restore the bar; any other stored value leaves it at its layout
		// position. The bar is set before its listener is attached at the end of onCreate, so
		// restoring it does not rewrite the preference or touch the service's views.
		switch (opacity) {
		case 0:
			opacitySeekBar.setProgress(0);
			break;
		case 1:
			opacitySeekBar.setProgress(1);
			break;
		case 2:
			opacitySeekBar.setProgress(2);
			break;
		case 3:
			opacitySeekBar.setProgress(3);
			break;
		case 4:
			opacitySeekBar.setProgress(4);
			break;
		case 5:
			opacitySeekBar.setProgress(5);
			break;
		case 6:
			opacitySeekBar.setProgress(6);
			break;
		case 7:
			opacitySeekBar.setProgress(7);
			break;
		case 8:
			opacitySeekBar.setProgress(8);
			break;
		case 9:
			opacitySeekBar.setProgress(9);
			break;
		case 10:
			opacitySeekBar.setProgress(10);
			break;
		}


		fastSpeed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three speed handlers differ only in the duration (200, 300 or 600). Each one
				// stores the value for the next start and, when the animations already exist,
				// applies it to both so sliding out and back stay the same length.
				Editor e = prefs.edit();
				e.putInt("animspeed", 200);
				if (InstalledIconServices.animate != null) {
					InstalledIconServices.animate.setDuration(200);
					InstalledIconServices.animateback.setDuration(200);
				}
				// commit writes synchronously, so the new speed is on disk before the highlight
				// changes.
				e.commit();
				// The pressed button gets its "onclick" drawable and the other two go back to
				// normal, keeping exactly one highlighted.
				fastSpeed.setBackgroundResource(R.drawable.fast_onclick);
				mediumSpeed.setBackgroundResource(R.drawable.medium);
				slowSpeed.setBackgroundResource(R.drawable.slow);
			}

		});

		mediumSpeed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor e = prefs.edit();
				e.putInt("animspeed", 300);
				if (InstalledIconServices.animate != null) {
					InstalledIconServices.animate.setDuration(300);
					InstalledIconServices.animateback.setDuration(300);
				}
				e.commit();
				fastSpeed.setBackgroundResource(R.drawable.fast);
				mediumSpeed.setBackgroundResource(R.drawable.medium_onclick);
				slowSpeed.setBackgroundResource(R.drawable.slow);
			}
		});

		slowSpeed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor e = prefs.edit();
				e.putInt("animspeed", 600);
				if (InstalledIconServices.animate != null) {
					InstalledIconServices.animate.setDuration(600);
					InstalledIconServices.animateback.setDuration(600);
				}
				e.commit();
				fastSpeed.setBackgroundResource(R.drawable.fast);
				mediumSpeed.setBackgroundResource(R.drawable.medium);
				slowSpeed.setBackgroundResource(R.drawable.slow_onclick);
			}
		});


		sortAlphabet.setOnClickListener(new OnClickListener() { ////////// alphabet
			@Override
			public void onClick(View v) {
				Editor e = prefs.edit();
				e.putString("orderby", "alpha");
				e.commit();
				// Mirrors the choice into the static OrderBy field and re-sorts at once, so the
				// open list reorders without waiting for a reload.
				InstalledIconServices.OrderBy = "alpha";
				sort("alpha");
				sortAlphabet.setBackgroundResource(R.drawable.alphabet_onclick);
				sortMostUse.setBackgroundResource(R.drawable.most);
				sortRecent.setBackgroundResource(R.drawable.recent);
			}
		});

		sortMostUse.setOnClickListener(new OnClickListener() { ///////// most use
			@Override
			public void onClick(View v) {
				Editor e = prefs.edit();
				e.putString("orderby", "mostuse");
				e.commit();
				// The same steps as the alphabetical handler, using "mostuse": most-used apps
				// first.
				InstalledIconServices.OrderBy = "mostuse";
				sort("mostuse");
				sortAlphabet.setBackgroundResource(R.drawable.alphabet);
				sortMostUse.setBackgroundResource(R.drawable.most_oncclick);
				sortRecent.setBackgroundResource(R.drawable.recent);
			}
		});

		sortRecent.setOnClickListener(new OnClickListener() { ///////////// recent use
			@Override
			public void onClick(View v) {
				Editor e = prefs.edit();
				e.putString("orderby", "recuse");
				e.commit();
				// The same steps using "recuse", which sorts by ascending rec_used.
				InstalledIconServices.OrderBy = "recuse";
				sort("recuse");
				sortAlphabet.setBackgroundResource(R.drawable.alphabet);
				sortMostUse.setBackgroundResource(R.drawable.most);
				sortRecent.setBackgroundResource(R.drawable.recent_onclick);
			}
		});

		opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							// Saves every progress change, including ones where fromUser is false,
							// to the store that onCreate reads opacity from.
							PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("opacity", progress).commit();
							// Views are changed only when ButtonIcon exists; otherwise only the
							// saved value changes and the service picks it up later.
							if (InstalledIconServices.ButtonIcon != null) {
								// Background alpha uses the 0 to 255 drawable scale and button
								// alpha uses the 0.0 to 1.0 view scale. Step 0 is fully opaque,
								// and each step n from 1 to 9 gives a background of 250-25n and a
								// button of 1.0-0.1n, so step 4 gives 150 and 0.6.
								switch (progress) {
								case 0:
									InstalledIconServices.container.getBackground().setAlpha(255);
									InstalledIconServices.ButtonIcon.setAlpha(1.0f);
									break;
								case 1:
									InstalledIconServices.container.getBackground().setAlpha(225);
									InstalledIconServices.ButtonIcon.setAlpha(0.9f);
									break;
								case 2:
									InstalledIconServices.container.getBackground().setAlpha(200);
									InstalledIconServices.ButtonIcon.setAlpha(0.8f);
									break;
								case 3:
									InstalledIconServices.container.getBackground().setAlpha(175);
									InstalledIconServices.ButtonIcon.setAlpha(0.7f);
									break;
								case 4:
									InstalledIconServices.container.getBackground().setAlpha(150);
									InstalledIconServices.ButtonIcon.setAlpha(0.6f);
									break;
								case 5:
									InstalledIconServices.container.getBackground().setAlpha(125);
									InstalledIconServices.ButtonIcon.setAlpha(0.5f);
									break;
								case 6:
									InstalledIconServices.container.getBackground().setAlpha(100);
									InstalledIconServices.ButtonIcon.setAlpha(0.4f);
									break;
								case 7:
									InstalledIconServices.container.getBackground().setAlpha(75);
									InstalledIconServices.ButtonIcon.setAlpha(0.3f);
									break;
								case 8:
									InstalledIconServices.container.getBackground().setAlpha(50);
									InstalledIconServices.ButtonIcon.setAlpha(0.2f);
									break;
								case 9:
									InstalledIconServices.container.getBackground().setAlpha(25);
									InstalledIconServices.ButtonIcon.setAlpha(0.1f);
									break;
								case 10:
									// Step 10 repeats step 9's values, so the two lowest settings
									// look the same.
									InstalledIconServices.container.getBackground().setAlpha(25);
									InstalledIconServices.ButtonIcon.setAlpha(0.1f);
									break;
								}
							}
						}
		});
    }
}
