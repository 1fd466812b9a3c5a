/*
 * Adds nothing to AppList_AdapterExit; its constructor only forwards both arguments.
 */
package bravetor.newmultiwindow.Adapter;

import android.content.Context;

import bravetor.newmultiwindow.parser.AppList;

import java.util.ArrayList;

public class AppList_AdapterExit2 extends AppList_AdapterExit {

	public AppList_AdapterExit2(Context context, ArrayList<AppList> appLists) {
		super(context, appLists);
	}
}
