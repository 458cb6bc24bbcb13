/*
 * Starts UnlockScreenService when the screen turns on or off, unless incomming_state is set or the
 * time stored under incomming_recent is less than three seconds ago. At boot it starts MainService
 * and shows the lock screen only when service_enabled is set. A custom broadcast shows the lock
 * screen with no checks. All reads go to the same preferences file that MainMenuActivity names
 * SETTINGS_PREFS.
 */
package com.daldavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daldavik.pattern.MainService;
import com.daldavik.pattern.UnlockScreenService;

import java.util.Calendar;

public class ReceiverUnLockScreen extends BroadcastReceiver {

	private SharedPreferences bootPrefs;
	private String prefsName = "com.securesolution.app.lockscreen_preferences";
	private SharedPreferences screenPrefs;
	private int counter = 0;
	@Override
	public void onReceive(Context context, Intent intent) {
            screenPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // While this is true, screen on and off events start nothing.
            Boolean incommingState = screenPrefs.getBoolean("incomming_state",false); 
		if ((intent.getAction().equals(Intent.ACTION_SCREEN_ON))) {    
			if(!incommingState){       				    
				int longAgo = screenPrefs.getInt("incomming_recent", 0);	
				Calendar   cal = Calendar.getInstance();
				int hour = cal.get(Calendar.HOUR);
				int min = cal.get(Calendar.MINUTE);
				int sec = cal.get(Calendar.SECOND);
				// seconds elapsed in the current 12-hour period
				int recent = sec + (hour*3600 + min*60);	
				// The second test covers the clock passing the 12-hour mark. For example, a stored
				// 43198 (11:59:58) followed by recent 1 gives recent < longAgo, so the service
				// starts instead of waiting.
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
                    // Same three-second window as for screen on. Both branches start the same
                    // service, and its own lockView check keeps a second window from being added.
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
                    serverService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(serverService);   
                    // At boot the lock screen is shown at once, before any screen event arrives.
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
            // A start sent to a running service reaches its onStartCommand, which does nothing
            // while the lock window shows.
            Intent unlockScreenService = new Intent(context, UnlockScreenService.class);
            context.startService(unlockScreenService);
        }   

}
