/*
 * Binds installed apps to grid cells, each with its label and icon from the PackageManager. A tap
 * appends a new ApplicationInformation built from the package name and label to the side bar
 * service's shared favourites list, then refreshes that service's list adapter so the new entry
 * shows.
 */
package bravetor.newmultiwindow.Adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.utility.ApplicationInformation;
import bravetor.newmultiwindow.utility.InstalledIconServices;

import java.util.List;

/**
 * The edit mode's grid of installed apps. Tapping a cell adds that app to the favourites.
 */
public class Addapter extends ArrayAdapter<ApplicationInfo>
{
	Context context;
	List<ApplicationInfo> appList;
	int layoutResId;
	PackageManager packageManager;

	public Addapter(Context context, int layoutResourceId, List<ApplicationInfo> appList)
	{
		super(context, layoutResourceId, appList);

		this.context = context;
		this.appList = appList;
		layoutResId = layoutResourceId;
		packageManager = context.getPackageManager();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;

		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the size attributes of the layout's root are not
			// applied.
			view = vi.inflate(layoutResId, null);
		}

		final ApplicationInfo info = appList.get(position);
		final CharSequence label = packageManager.getApplicationLabel(info);
		((TextView) view.findViewById(R.id.appLabel)).setText(label);
		((ImageView) view.findViewById(R.id.appIcon)).setImageDrawable(packageManager.getApplicationIcon(info));

		// The listener is set again on each bind, so a recycled view adds the app now at its
		// position.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// There is no duplicate check: tapping the same app twice adds it twice.
				InstalledIconServices.favAppList.add(new ApplicationInformation(info.packageName, label.toString()));
				// Requires the service's listadap to be set before this grid is tapped.
				InstalledIconServices.listadap.notifyDataSetChanged();
			}
		});

		return view;
	}
}
