/*
 * Runs an edge launcher as a started foreground service. onCreate reads the theme, speed and order
 * preferences, inflates the overlay views, fills an app grid with every launchable installed
 * package and a favourites list restored from a serialized file, then attaches the views to the
 * WindowManager. A rightward swipe or a tap on the strip opens the container. A touch on the
 * container or on the settings button starts the slide-out animation, and the end listener of that
 * animation hides the container, brings the buttons back and saves the favourites. execMode
 * switches between launching favourites and editing them with the grid shown, and most views, the
 * list and the adapter sit in static fields.
 */
package bravetor.newmultiwindow.utility;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bravetor.newmultiwindow.Activity.MainActivity;
import bravetor.newmultiwindow.Activity.SettingsActivity;
import bravetor.newmultiwindow.Adapter.Addapter;
import bravetor.newmultiwindow.Adapter.SelectedAppsAdapter;
import bravetor.newmultiwindow.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Foreground service drawing three overlay windows: the sliding container (containerView), the
 * side button (buttonView) and a 30-pixel touch strip (stripView).
 */
public class InstalledIconServices extends Service {
	public static Animation animate;
	public static Animation animateback;
	/**
	 * True from the start to the end of animateback, so repeated touches during one gesture do not
	 * restart the closing animation.
	 */
	boolean isAnimatingBack;
	RelativeLayout bgLayout;
	Animation zoomAnim;
	static ListView favAppContainer;
	/**
	 * Favourites shown in favAppContainer, loaded from and saved to DATA_PATH as one serialized
	 * ArrayList.
	 */
	public static ArrayList<ApplicationInformation> favAppList;
	
	public static SelectedAppsAdapter listadap;
	
	float startX,startY,deltaX;
	/**
	 * theme holds one row of five drawables per theme; themeArray is the row picked by the theme
	 * preference.
	 */
	public static int[][] theme;
	public static int[] themeArray;
	private WindowManager wm;
	private View containerView,buttonView,stripView;
	private WindowManager.LayoutParams containerParams,buttonParams,stripParams;
	public static boolean isContainerOpened;
    public static String DATA_PATH;
	/**
	 * True while favourites are launched; false while the app grid is shown for editing, from an
	 * appBtn tap until confirm, settings or a container touch.
	 */
	public static boolean execMode;
	public static LinearLayout container;
	public static Button appBtn;
	public static boolean isServiceRunning = false;
	
	/**
	 * Builds the ongoing notification passed to startForeground; tapping it opens MainActivity
	 * through a PendingIntent.
	 */
	@SuppressLint("NewApi")
	private Notification getCompatNotification()
			{
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setAutoCancel(false).setOngoing(true);
			// The minimum priority keeps the ongoing notification as unobtrusive as possible.
			builder.setPriority(NotificationCompat.PRIORITY_MIN);
			        builder.setSmallIcon(R.drawable.trans).setContentTitle(""); builder.setContentIntent(PendingIntent.getActivity(this, 1401, new Intent(getApplicationContext(), MainActivity.class), 0)); return builder.build(); }

	/**
	 * Returning null refuses binding, so the service runs only when started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected int index=0;
	/**
	 * Position of the favourite last long-pressed; DragHandler launches that entry when a drag
	 * ends without a drop on bgLayout.
	 */
	int dragPosition;
	View.OnDragListener dragListener = new DragHandler();
	AdapterView.OnItemLongClickListener itemLongClickListener = new AppLongClickListener();
	public static String OrderBy;
	static RelativeLayout btnLayout;
	/**
	 * btnLayoutHidden records a long-press hide of the side button, so the end of the slide-out
	 * animation does not show it again.
	 */
	static boolean flagD,btnLayoutHidden;
	
	public static LinearLayout ButtonIcon;
	/**
	 * Applies indices 0 to 3 of themeArray to the side button, container, apps button and settings
	 * button; themeArray and all four views must be set first, as onCreate does before calling it.
	 */
	public static void setTheme() {
		ButtonIcon.setBackgroundResource(themeArray[0]);
		container.setBackgroundResource(themeArray[1]);
		appBtn.setBackgroundResource(themeArray[2]);
		settingsBtn.setBackgroundResource(themeArray[3]);
	}

	static String themeName;
	static Button settingsBtn;
	SharedPreferences prefs;
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		// Each row is ordered side button, container, apps button, settings button, grid
		// background; setTheme reads indices 0 to 3 and the appBtn click reads index 4.
		theme = new int[][] {
				{ R.drawable.btn1, R.drawable.container1, R.drawable.apps1, R.drawable.settings1, R.drawable.bg1 },
				{ R.drawable.btn2, R.drawable.container2, R.drawable.apps2, R.drawable.settings2, R.drawable.bg2 },
				{ R.drawable.btn3, R.drawable.container3, R.drawable.apps3, R.drawable.settings3, R.drawable.bg3 },
				{ R.drawable.btn4, R.drawable.container4, R.drawable.apps4, R.drawable.settings4, R.drawable.bg4 },
				{ R.drawable.btn5, R.drawable.container5, R.drawable.apps5, R.drawable.settings5, R.drawable.bg5 },
				{ R.drawable.btn6, R.drawable.container6, R.drawable.apps6, R.drawable.settings6, R.drawable.bg6 } };
		btnLayoutHidden = false;
		flagD = false;
		// Order, animation speed and theme come from the private MyPref file, while the opacity
		// level below comes from the default shared preferences.
		prefs = getBaseContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		OrderBy = prefs.getString("orderby", "alpha");
		int animSpeed = prefs.getInt("animspeed", 300);
		
		// Names theme1 to theme6 select rows 0 to 5; any other name leaves themeArray as it was.
		themeName = prefs.getString("theme", "theme1");
		if (themeName.equals("theme1")) {
			themeArray = theme[0];
		}
		else if (themeName.equals("theme2")) {
			themeArray = theme[1];
		}
		else if (themeName.equals("theme3")) {
			themeArray = theme[2];
		}
		else if (themeName.equals("theme4")) {
			themeArray = theme[3];
		}
		else if (themeName.equals("theme5")) {
			themeArray = theme[4];
		}
		else if (themeName.equals("theme6")) {
			themeArray = theme[5];
		}
		isContainerOpened = false;
		execMode = true;
		isAnimatingBack = false;
		// Favourites file in the app's private files directory, read by loadData and overwritten
		// by saveData.
		DATA_PATH = this.getFilesDir() + "/appInfo.dat";
		isServiceRunning = true;
		this.wm = (WindowManager) getSystemService(WINDOW_SERVICE);

		// overlay windows: WRAP_CONTENT, MATCH_PARENT, TYPE_PHONE,
		// FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH, RGBA_8888
		this.containerParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.RGBA_8888);
		// Full-height window on the left edge. With FLAG_WATCH_OUTSIDE_TOUCH, touches elsewhere
		// arrive as ACTION_OUTSIDE, which the touch listener on containerView uses to close the
		// container.
		this.containerParams.gravity = Gravity.LEFT | Gravity.CENTER;

		this.buttonParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.RGBA_8888);
		this.buttonParams.gravity = Gravity.LEFT | Gravity.CENTER;

		// A 30-pixel-wide strip at the left edge holding overBtn, the target of the opening swipe
		// and tap.
		this.stripParams = new WindowManager.LayoutParams(30, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.RGBA_8888);
		this.stripParams.gravity = Gravity.LEFT | Gravity.CENTER;

		LayoutInflater inf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		this.containerView = inf.inflate(R.layout.installed_btn, null);
		this.buttonView = inf.inflate(R.layout.btnlayout, null);
		this.stripView = inf.inflate(R.layout.btnlaunch, null);

		animate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translateanim);
		animateback = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translatebackanim);
		zoomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomanim);
		animate.setDuration(animSpeed);
		animateback.setDuration(animSpeed);
		final Button overBtn = (Button) stripView.findViewById(R.id.overBtn);
		overBtn.setVisibility(View.VISIBLE);
		btnLayout = (RelativeLayout) buttonView.findViewById(R.id.btnLayout);
		container = (LinearLayout) containerView.findViewById(R.id.container);
		bgLayout = (RelativeLayout) containerView.findViewById(R.id.BGLayout);
		GridView appGrid = (GridView) containerView.findViewById(R.id.appGrid);
		final LinearLayout gridContainer = (LinearLayout) containerView.findViewById(R.id.gridContainer);

		bgLayout.setOnDragListener(dragListener);
		favAppContainer = (ListView) containerView.findViewById(R.id.favAppContainer);
		appBtn = (Button) containerView.findViewById(R.id.appBtn);
		settingsBtn = (Button) containerView.findViewById(R.id.settingsBtn);

		Button confirmBtn = (Button) containerView.findViewById(R.id.confirmBtn);

		int opacity = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("opacity",0);
		
		 ButtonIcon = (LinearLayout) buttonView.findViewById(R.id.btn_icon);
		// setTheme must run before the opacity switch, because the switch changes the alpha of the
		// container background that setTheme has just set.
		setTheme();
		// Level 0 is fully opaque; from level 1 (225, 0.9) each step lowers the container alpha by
		// 25 and the button alpha by 0.1, so level 4 gives 150 and 0.6; level 10 repeats level 9,
		// and values outside 0 to 10 change nothing.
		switch(opacity)
		{
		case 0:container.getBackground().setAlpha(255);ButtonIcon.setAlpha(1.0f);break;
		case 1:container.getBackground().setAlpha(225);ButtonIcon.setAlpha(0.9f);break;
		case 2:container.getBackground().setAlpha(200);ButtonIcon.setAlpha(0.8f);break;
		case 3:container.getBackground().setAlpha(175);ButtonIcon.setAlpha(0.7f);break;
		case 4:container.getBackground().setAlpha(150);ButtonIcon.setAlpha(0.6f);break;
		case 5:container.getBackground().setAlpha(125);ButtonIcon.setAlpha(0.5f);break;
		case 6:container.getBackground().setAlpha(100);ButtonIcon.setAlpha(0.4f);break;
		case 7:container.getBackground().setAlpha(75);ButtonIcon.setAlpha(0.3f);break;
		case 8:container.getBackground().setAlpha(50);ButtonIcon.setAlpha(0.2f);break;
		case 9:container.getBackground().setAlpha(25);ButtonIcon.setAlpha(0.1f);break;
		case 10:container.getBackground().setAlpha(25);ButtonIcon.setAlpha(0.1f);break;
		
		}
		
		

		PackageManager manager = this.getPackageManager();
		List<PackageInfo> packages = manager.getInstalledPackages(0);
		List<ApplicationInfo> packs = new ArrayList<>();

		// keep only launchable packages
		for (PackageInfo pack : packages) {
			Intent i = manager.getLaunchIntentForPackage(pack.packageName);
			if (i != null) {
				packs.add(pack.applicationInfo);
			}
		}
		Addapter adapt = new Addapter(getApplicationContext(), R.layout.grid_vieww, packs);
		
			// Must run before the adapter is built, because the adapter is handed favAppList. On a
			// read failure, favAppList keeps whatever it held before, or starts empty.
			loadData();
		listadap = new SelectedAppsAdapter(getApplicationContext(),R.layout.selected_apps, favAppList);
		
		appGrid.setAdapter(adapt);
		favAppContainer.setAdapter(listadap);
		favAppContainer.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	
		favAppContainer.setOnItemLongClickListener(itemLongClickListener);
		overBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only a release more than 60 pixels right of the press opens the container: down
				// at x 10 and up at x 80 gives deltaX 70 and opens it, while up at x 60 gives 50
				// and does not.
				float flingValue = 60;
				boolean handled = false;
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					startX = event.getRawX();
					startY = event.getRawY();

					break;

				case MotionEvent.ACTION_UP:
					deltaX = event.getRawX() - startX;
					if (deltaX > (flingValue)) {
						container.setVisibility(View.VISIBLE);
						// drop favourites that can no longer be launched
						for (int i = 0; i < favAppList.size(); i++)
							if (listadap.getLaunchIntent(i) == null) {
								favAppList.remove(i);
								// Stepping back rechecks index i, which now holds the next entry:
								// for [A, B, C] with B gone, i returns to 1 after the loop
								// increment and tests C.
								i--;
								listadap.notifyDataSetChanged();
							}
						// Returning true consumes this release so the view does not also turn it
						// into a click; every other event returns false and can still end in
						// onClick.
						handled = true;
						overBtn.setVisibility(View.GONE);
						btnLayout.setVisibility(View.GONE);
						container.startAnimation(animate);
						isContainerOpened = true;

					}

					break;
				}

				return handled;
			}

		});
		// A plain tap opens the container the same way as the swipe, pruning unlaunchable
		// favourites first.
		overBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overBtn.setVisibility(View.GONE);
				btnLayout.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
				for (int i = 0; i < favAppList.size(); i++)
					if (listadap.getLaunchIntent(i) == null) {
						favAppList.remove(i);
						i--;
						listadap.notifyDataSetChanged();
					}

				container.startAnimation(animate);
				isContainerOpened = true;
			}

		});
		overBtn.setOnLongClickListener(new ToggleLayoutListener());
		// Enters edit mode: shows the app grid over the theme's background drawable and refreshes
		// the favourites list after execMode changes.
		appBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gridContainer.setVisibility(View.VISIBLE);
				bgLayout.setBackgroundResource(themeArray[4]);
				gridContainer.startAnimation(zoomAnim);
				execMode = false;
				listadap.notifyDataSetChanged();
			}
		});
		// Leaves edit mode and saves the favourites at once, without waiting for the container to
		// close.
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gridContainer.setVisibility(View.GONE);
				execMode = true;
				saveData();
				bgLayout.setBackgroundColor(Color.TRANSPARENT);
				listadap.notifyDataSetChanged();
			}
		});
		// Leaves edit mode if needed, starts closing the container and opens MainActivity;
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
		settingsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!execMode) {
					gridContainer.setVisibility(View.GONE);
					execMode = true;
					bgLayout.setBackgroundColor(Color.TRANSPARENT);
					listadap.notifyDataSetChanged();
				}
			
				container.startAnimation(animateback);
				Intent intent = new Intent(InstalledIconServices.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				
			}
		});
		// A touch reaching containerView, outside touches included, closes the container and
		// leaves edit mode; returning false leaves the event unconsumed.
		containerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (container.getVisibility() == View.VISIBLE) {
					if (!isAnimatingBack) {
						container.startAnimation(animateback);
					}
					if (!execMode) {
						gridContainer.setVisibility(View.GONE);
						execMode = true;
						bgLayout.setBackgroundColor(Color.TRANSPARENT);
						listadap.notifyDataSetChanged();
					}
				}
				return false;
			}
		});
		// The closing animation drives the state: its start marks it running and resets the
		// adapter's position state, and its end restores the strip button, shows the side button
		// unless it was hidden by a long press, hides the container and saves the favourites.
		animateback.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimatingBack = false;
				isContainerOpened = false;

				overBtn.setVisibility(View.VISIBLE);
				if(!btnLayoutHidden)
					btnLayout.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				saveData();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				isAnimatingBack = true;
				SelectedAppsAdapter.resetPOS();
				listadap.notifyDataSetChanged();
			}

		});
		// Attaching the views shows the overlays; onDestroy removes each one that is still set.
		this.wm.addView(this.containerView, this.containerParams);
		this.wm.addView(this.stripView, this.stripParams);
		this.wm.addView(this.buttonView, this.buttonParams);

		SettingsActivity.sort(OrderBy);

	}

	/**
	 * Removes each overlay and nulls its field so it is not removed twice, saves the favourites,
	 * clears isServiceRunning and records state F in MyPref; commit writes before returning.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.containerView != null) {
			this.wm.removeView(this.containerView);
			this.containerView = null;
		}
		if (this.buttonView != null) {
			this.wm.removeView(this.buttonView);
			this.buttonView = null;
		}
		if (this.stripView != null) {
			this.wm.removeView(this.stripView);
			this.stripView = null;
		}
		saveData();
		isServiceRunning = false;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("state", "F");
		editor.commit();
		
	}

	/**
	 * Enters the foreground on every start with the same notification id; START_STICKY asks the
	 * system to recreate the service if it is killed, which runs onCreate again and reloads the
	 * favourites.
	 */
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(140192, getCompatNotification());
    return START_STICKY;  }

	/**
	 * Long-pressing a favourite starts a drag with empty clip data; the row view and its
	 * ApplicationInformation travel as local state in a PassObject, and the position is kept in
	 * dragPosition.
	 */
	class AppLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			view.startDrag(ClipData.newPlainText("", ""), // dragData
					new View.DragShadowBuilder(view),
					new PassObject(view, (ApplicationInformation) parent
							.getItemAtPosition(position)), // local data passed
															// to dragListener
					0);
			dragPosition = position;
			return true;
		}

	}

	class PassObject {
		View view;
		ApplicationInformation appInfo;

		PassObject(View V, ApplicationInformation obj) {
			view = V;
			appInfo = obj;
		}
	}

	/**
	 * A favourites row dropped onto bgLayout sets dropped to 1, so the following ACTION_DRAG_ENDED
	 * skips the launch; a drag that ends any other way launches the favourite at dragPosition, so
	 * a long press and release acts as a launch.
	 */
	class DragHandler implements View.OnDragListener {
		/**
		 * Held in a field because it must carry from the ACTION_DROP event to the later
		 * ACTION_DRAG_ENDED event; it is reset to 0 after each end.
		 */
		int dropped;

		@Override
		public boolean onDrag(View layoutview, DragEvent dragEvent) {
			switch (dragEvent.getAction()) {
			case DragEvent.ACTION_DRAG_ENTERED:
				Log.i("Drag-Entered", "Yes");
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				Log.i("Drag-Exited", "Yes");
				break;

			case DragEvent.ACTION_DRAG_STARTED:
				Log.i("Drag-Started", "Yes");
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				break;

			case DragEvent.ACTION_DROP:
				Log.i("Drag-Drop", "Yes");
				RelativeLayout dropTarget = (RelativeLayout) layoutview;
				Object localState = dragEvent.getLocalState();
				View view = ((PassObject) localState).view;
				ListView oldParent = (ListView) view.getParent();
				if (oldParent.equals(favAppContainer)) {
					if (dropTarget.equals(bgLayout)) {// dropped at a layout
						dropped = 1;
						break;
					}
				}
				// any other drop falls through and is handled like the end of the drag
			case DragEvent.ACTION_DRAG_ENDED:
				Log.i("Drag-Ended", "Yes");
				if (dropped != 1) {
				
					Intent intent = listadap.getLaunchIntent(dragPosition);				
					startActivity(intent);
				}
				dropped = 0;
				break;
			}
			return true;
		}

	}

	/**
	 * A long press on overBtn toggles the side button and records the choice in btnLayoutHidden.
	 */
	class ToggleLayoutListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
		
			if(btnLayout.getVisibility() == View.VISIBLE){
				btnLayoutHidden = true;
				btnLayout.setVisibility(View.GONE);
			}else{
				btnLayoutHidden = false;
				btnLayout.setVisibility(View.VISIBLE);
			}
			    
			return true;
		}
	}

	/**
	 * Replaces favAppList with the list read from DATA_PATH; a missing file or a null read gives
	 * an empty list, and a read failure shows a toast and keeps the previous list, creating an
	 * empty one only if there was none.
	 */
	@SuppressWarnings("unchecked")
	void loadData() {
		try {
			File f = new File(DATA_PATH);
			if (f.exists()) {
				try (FileInputStream fis = new FileInputStream(DATA_PATH); ObjectInputStream ois = new ObjectInputStream(fis)) {
					favAppList = (ArrayList<ApplicationInformation>) ois.readObject();
				}
				if (favAppList == null)
					favAppList = new ArrayList<ApplicationInformation>();
			} else {
				favAppList = new ArrayList<ApplicationInformation>();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Failed to load data", Toast.LENGTH_LONG).show();
			if (favAppList == null)
				favAppList = new ArrayList<ApplicationInformation>();
		}
	}
	
	/**
	 * Overwrites DATA_PATH with the whole favAppList each time; a failure only shows a toast.
	 */
	private void saveData() {
		try {
			ObjectOutputStream oos;
			oos = new ObjectOutputStream(new FileOutputStream(DATA_PATH));
			oos.writeObject(favAppList);
			oos.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Failed to save data", Toast.LENGTH_LONG).show();
		}
	}
}
