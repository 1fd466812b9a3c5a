package bravetor.newmultiwindow.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.newmultiwindow.R;
import bravetor.newmultiwindow.parser.AppList;
import bravetor.newmultiwindow.parser.AppListJSONParser;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;

/**
 * Grid cell of a catalog app: its name and its icon, fetched from its icon link. The cell sets no
 * click listener, so taps reach the grid's own item-click listener.
 */
public class AppList_AdapterExit extends ArrayAdapter<AppList> {
	public AppList_AdapterExit(Context context, ArrayList<AppList> appLists) {
		super(context, R.layout.grid_vieww, appLists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.grid_vieww, parent, false);
		}
		AppList app = getItem(position);
		((TextView) view.findViewById(R.id.appLabel)).setText(app.getAppName());

		final ImageView icon = (ImageView) view.findViewById(R.id.appIcon);
		final String iconLink = app.getAppImage();
		// A recycled cell keeps only the icon of the app it shows now.
		icon.setTag(iconLink);
		icon.setImageDrawable(null);
		AppListJSONParser.getQueue(getContext()).add(new ImageRequest(iconLink, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (iconLink.equals(icon.getTag())) {
					icon.setImageBitmap(bitmap);
				}
			}
		}, 0, 0, Bitmap.Config.ARGB_8888, null));
		return view;
	}
}
