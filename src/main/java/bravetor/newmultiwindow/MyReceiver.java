package bravetor.newmultiwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import bravetor.newmultiwindow.utility.InstalledIconServices;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
       String selectedValue = settings.getString("AutoStart","dontStart");

       // Only the value "restart" starts the service. toggleIconService writes it on start and
       // "dontStart" on stop. A missing key reads as "dontStart".
       if(selectedValue.equals("restart")){
               context.startService(new Intent(context, InstalledIconServices.class));
               }else{
                      Log.i("Status", "Don't Start");
              }
	}

}
