/*
 * Runs a background service that watches screen on/off broadcasts while locking is enabled, and
 * keeps itself running with a repeating alarm. onCreate registers a screen receiver only when the
 * "service_enabled" flag in the lockscreen preference file is set and stored pattern items exist.
 * It then always schedules an alarm that restarts this service. OldMainMenuActivity writes that
 * flag before it starts or stops the service, and onDestroy removes both the receiver and the
 * alarm.
 */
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

import com.daldavik.receiver.ReceiverUnLockScreen;

import java.util.List;

import unnamed.ObjectStore;
import unnamed.StoreKeys;
import unnamed.PatternCell;
import unnamed.ItemContainer;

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
	    // The flag is read only here, so changing it later matters only when the service is
	    // created again.
	    serviceEnabled = preferences.getBoolean("service_enabled", false);
	    if(serviceEnabled){
	        ObjectStore data = ObjectStore.open(this, StoreKeys.STORE_NAME, Context.MODE_PRIVATE);
	        ItemContainer settings = data.get(StoreKeys.SETTINGS_KEY, ItemContainer.class);
	        List<PatternCell> items = settings == null ? null
                    : settings.items;
	        // No settings container or null items leave receiver null, and onDestroy checks for
	        // that.
	        if (items != null){
	            final IntentFilter theFilter = new IntentFilter();
	            theFilter.addAction("android.intent.action.SCREEN_OFF");
	            theFilter.addAction("android.intent.action.SCREEN_ON");
	            theFilter.setPriority(888);
	            this.receiver = new ReceiverUnLockScreen();
	            // Screen on/off broadcasts reach only receivers registered in code like this one,
	            // not receivers declared in the manifest.
	            MainService.this.registerReceiver(this.receiver, theFilter);
	        }
        }
        // The alarm is set whether or not the flag was true.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(getApplicationContext(), MainService.class);
        // Request code 0, flags 0 and an equal intent give back the same PendingIntent, so the
        // cancel in onDestroy matches this alarm.
        alarmIntent = PendingIntent.getService(this, 0, serviceIntent, 0);
        // The first firing comes 5000 ms after creation, then one every 60000 ms; ELAPSED_REALTIME
        // does not wake a sleeping device, and each firing calls startService.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, 60*1000, alarmIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // The receiver is null when onCreate registered none; skipping it lets the alarm cancel
	    // run, so a disabled service is not restarted every minute.
	    try {
            if (this.receiver != null) {
                unregisterReceiver(this.receiver);
            }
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
}
