package com.daldavik.pattern;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.List;

import unnamed.ObjectStore;
import unnamed.StoreKeys;
import unnamed.StoredItem;
import unnamed.StoredSettings;

public class MainService extends Service {
	private boolean serviceEnabled = false;
	private BroadcastReceiver receiver;
	private int counter = 0;
	private static String prefsName = "com.securesolution.app.lockscreen_preferences";
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	private SharedPreferences preferences;

	@Override
	public void onCreate() {
	    super.onCreate();
	    preferences = this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	    serviceEnabled = preferences.getBoolean("service_enabled", false);
	    if(serviceEnabled){
	        // The receiver is registered only when the service is enabled and stored items exist.
	        // Otherwise receiver stays null.
	        ObjectStore data = ObjectStore.open(this, StoreKeys.STORE_NAME, 0);
	        StoredSettings settings = data.get(StoreKeys.SETTINGS_KEY, StoredSettings.class);
	        List<StoredItem> items = settings == null ? null
                    : settings.items;
	        if (items != null){
	            final IntentFilter theFilter = new IntentFilter();
	            theFilter.addAction("android.intent.action.SCREEN_OFF");
	            theFilter.addAction("android.intent.action.SCREEN_ON");
	            // Priority matters only for ordered broadcasts. It is set above default so this
	            // receiver runs early.
	            theFilter.setPriority(888);
	            this.receiver = new ReceiverUnLockScreen();
	            MainService.this.registerReceiver(this.receiver, theFilter);
	        }
        }
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(getApplicationContext(), MainService.class);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmIntent = PendingIntent.getService(this, 0, serviceIntent, 0);
        // Repeats every 60 s, starting 5 s from now, and restarts this service if the system
        // killed it. ELAPSED_REALTIME does not wake the device.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, 60*1000, alarmIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky, so the system recreates the service after killing it, which runs onCreate again.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // unregisterReceiver throws when receiver is null or was never registered. The catch stops
	    // that from skipping the alarm cancel or crashing onDestroy.
	    try {
            unregisterReceiver(this.receiver);
            if (alarmManager!= null) {
                alarmManager.cancel(alarmIntent);
            }          
        } catch (Exception e) {
        }
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class ReceiverUnLockScreen extends BroadcastReceiver {

		private SharedPreferences bootPrefs;
		private String prefsName = "com.securesolution.app.lockscreen_preferences";
		private SharedPreferences screenPrefs;
		private int counter = 0;
		@Override
		public void onReceive(Context context, Intent intent) {
            screenPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            Boolean incommingState = screenPrefs.getBoolean("incomming_state",false); 
			if ((intent.getAction().equals(Intent.ACTION_SCREEN_ON))) {    
				// While a call is ringing or active, screen events do nothing, so the lock screen
				// does not cover the call UI.
				if(!incommingState){       				    
					// Stored by MyOutgoingCallHandler on every call-state change; defaults to 0
					// when no call has been recorded.
					int longAgo = screenPrefs.getInt("incomming_recent", 0);	
					Calendar   cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR);
					int min = cal.get(Calendar.MINUTE);
					int sec = cal.get(Calendar.SECOND);
					// seconds elapsed in the current 12-hour period
					int recent = sec + (hour*3600 + min*60);	
					// Only start the unlock service if at least 3 seconds have passed since the
					// last call-state change. If the clock has wrapped into a new 12-hour period,
					// the new value is smaller than the stored one and the service also starts.
					if(recent - longAgo >= 3 || (recent < longAgo)){
						startUnlockService(context);
					}
				}  
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			    if(!incommingState){
                    int longAgo = screenPrefs.getInt("incomming_recent", 0);
                    Calendar   cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR);
                    int min = cal.get(Calendar.MINUTE);
                    int sec = cal.get(Calendar.SECOND);
                    int recent = sec + (hour*3600 + min*60);    
                    // Same 3-second rule and wrap-around test as for SCREEN_ON.
                    if(recent - longAgo >= 3 || (recent < longAgo)){
                        startUnlockService(context);
                    }
                } 
			} 
			//* event on boot completed and re - enable the service//
			else if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) { 
                bootPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);                
                Boolean isServiceEnabled = bootPrefs.getBoolean("service_enabled",false); 
                if (isServiceEnabled){
                    Intent serverService = new Intent(context, MainService.class);
                    // Needed because the context here may be a receiver context rather than an
                    // activity.
                    serverService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(serverService);   
                    startUnlockService(context);
                }
             }
            /**Receive the custom intent**/
            else if (intent.getAction().equals("lockscreen.receiver.CUSTOM_INTENT")) {
                //Perform the procedure when receive the custom intent
                startUnlockService(context);
            }
		}
//      Start Unlock screen service
        private void startUnlockService(Context context) {
            Intent myUnlcokScreenService = new Intent(context, UnlockScreenService.class);
            context.startService(myUnlcokScreenService);
        }   

	}
}
