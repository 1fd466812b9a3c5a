/*
 * Adapter for the favourite-apps list: each row shows an app's label and icon, and the static drag
 * positions mark one source row and one target row with a coloured overlay. A click on a row
 * depends on InstalledIconServices.execMode. When it is off, the row's entry is removed from
 * InstalledIconServices.favAppList. When it is on and the container is open, the app is launched
 * and the usage counters are updated. The static mode and moveEle methods reorder a list in place,
 * and resetPOS clears the drag highlight.
 */
package bravetor.newmultiwindow.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bravetor.newmultiwindow.Activity.SettingsActivity;
import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.utility.ApplicationInformation;
import bravetor.newmultiwindow.utility.InstalledIconServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedAppsAdapter extends ArrayAdapter<ApplicationInformation>
{

	Context context;
	List<ApplicationInformation> appList;
	int layoutResId;
	/**
	 * The negative defaults match no row position, so no overlay shows until a drag sets them.
	 * These fields are static, so every instance of this adapter shares them.
	 */
	static int dragSourcePos = -200;
	static int dragTargetPos = -100;
	PackageManager packageManager;
	private WindowManager wm;
	private WindowManager.LayoutParams params;
	private View showDialogList;

	public SelectedAppsAdapter(Context context, int layoutResourceId, List<ApplicationInformation> appList)

	{
		super(context, layoutResourceId, appList);

		this.context = context;
		this.appList = appList;
		layoutResId = layoutResourceId;
		packageManager = context.getPackageManager();
		
		wm = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE));		
		this.params = new WindowManager.LayoutParams(300, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.RGBA_8888);
		params.gravity = Gravity.CENTER;
		
	}

	// Moves the item at source next to destination: mode -1 places it after, mode 1 before.
	public static void mode(ArrayList<ApplicationInformation> l, int source, int destination, int mode)
	{

		// For example, with mode -1, source 1 and destination 3, moveEle(1,3) leaves the item at
		// index 3, just after the old item 3, which shifts down to 2. With mode 1, source 4 and
		// destination 1, moveEle(4,1) puts it just before the old item 1. Equal positions or any
		// other mode leave the list unchanged.
		switch (mode)
		{
		case -1:
			if (source < destination)
				moveEle(l, source, destination);
			else if (source > destination)
				moveEle(l, source, destination + 1);

			break;

		case 1:
			if (source < destination)
				moveEle(l, source, destination - 1);
			else if (source > destination)
				moveEle(l, source, destination);
			break;

		default:
			break;
		}
	}

	public static void moveEle(ArrayList<ApplicationInformation> l, int source, int destination)
	{

		// Walks the item one step at a time with adjacent swaps, so every element between the two
		// positions shifts one place back toward source. For example, [A,B,C] with source 0 and
		// destination 2 becomes [B,A,C] and then [B,C,A]. Both indices must be inside the list, or
		// Collections.swap throws.
		if (source < destination)
		{

			for (int i = source; i < destination; i++)
			{
				Collections.swap(l, i, i + 1);
			}

		}
		else if (source > destination)
		{

			for (int i = source; i > destination; i--)
			{
				Collections.swap(l, i, i - 1);
			}

		}

	}



	
	/**
	 * Restores both sentinels, so the next getView call shows no overlay on any row.
	 */
	public static void resetPOS()
	{
		dragTargetPos = -100;
		dragSourcePos = -200;
	}

	public Drawable getIcon(int pos)
	{
		ApplicationInfo ai = null;
		try
		{
			// The lookup is by package name. A package that is not installed throws
			// NameNotFoundException, which is handled below.
			ai = packageManager.getApplicationInfo(appList.get(pos).PackageName, 0);		

		}
		catch (PackageManager.NameNotFoundException e)
		{			
			e.printStackTrace();			
			// An uninstalled favourite keeps its row until the container next opens and drops it.
			return packageManager.getDefaultActivityIcon();
		}
	
		return packageManager.getApplicationIcon(ai);
	}
	
	public Intent getLaunchIntent(int pos)
	{

		// PackageManager returns null here when the package has no launchable activity.
		return packageManager.getLaunchIntentForPackage((appList.get(pos).PackageName));
	}	

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		
        // A recycled row is reused as it is. Only a null convertView is inflated.
        if(view==null) {

            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(layoutResId, null);
        }

		// The overlay takes the row's last laid-out size, 5 pixels narrower.
		int w = view.getWidth();
		int h = view.getHeight();
		
		RelativeLayout.LayoutParams rPrms = new RelativeLayout.LayoutParams( w-5, h);
		View overlay = view.findViewById(R.id.arrangeOverlay);
		overlay.setLayoutParams(rPrms);


		// Each bind replaces the listener, so a recycled row always acts on the position it is
		// showing now.
		view.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Outside exec mode a click deletes the entry instead of launching it, then
				// refreshes the shared list adapter.
				if(!InstalledIconServices.execMode)
				{
					InstalledIconServices.favAppList.remove(position);  
					InstalledIconServices.listadap.notifyDataSetChanged();
				}
				else if(InstalledIconServices.isContainerOpened==true) {

					if(appList!=null && appList.size()>0)							
						context.startActivity(getLaunchIntent(position));
					
					// no_used counts launches. rec_used counts the launches of other apps since
					// this one was last used. For example, with favourites A and B, launching A
					// sets A's value to 0 and raises B's by 1. The list is then re-sorted by the
					// current order setting before the container animates back.
					InstalledIconServices.favAppList.get(position).no_used+=1;					
					for(int i=0; i<InstalledIconServices.favAppList.size(); i++)
					{
						InstalledIconServices.favAppList.get(i).rec_used+=1;
					}
					InstalledIconServices.favAppList.get(position).rec_used = 0;					
					SettingsActivity.sort(InstalledIconServices.OrderBy);				
					InstalledIconServices.container.startAnimation(InstalledIconServices.animateback);	
				}
			}
		});
		
		TextView favAppText = (TextView) view.findViewById(R.id.favAppText);
		ImageView imgView = (ImageView) view.findViewById(R.id.favAppicon);
		imgView.setFocusable(false);
		favAppText.setFocusable(false);	
		final ImageView delImg = (ImageView) view.findViewById(R.id.appcross);
		// The delete cross shows only while exec mode is off.
		if(InstalledIconServices.execMode)
			delImg.setVisibility(View.GONE);
		else
			delImg.setVisibility(View.VISIBLE);
		
		
		// The target and source rows get different overlay colours. Every other row hides the
		// overlay, which clears any highlight left on a recycled view.
		if(position==dragTargetPos || position==dragSourcePos)
		{
			if(position==dragTargetPos)
			{
				overlay.setBackgroundColor(0xfffa9f01);
			}
			else
			{				
				overlay.setBackgroundColor(0xbbfd9f01);
			}
			overlay.setVisibility(View.VISIBLE);
		}
		else
		{
			overlay.setVisibility(View.GONE);
		}


		// For an empty list the row keeps whatever text and icon it had before.
		if(appList!=null && appList.size()>0)
		{
			favAppText.setText(getlabel(position));
			imgView.setImageDrawable(getIcon(position));
		}

		return view;
	}

	public CharSequence getlabel(int position)
	{	
		return appList.get(position).AppLabel;
	}
}
