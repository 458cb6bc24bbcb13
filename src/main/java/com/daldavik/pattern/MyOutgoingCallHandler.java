/*
 * Records telephone activity in the lockscreen preference file. It stores "incomming_state" true
 * plus a time value for an outgoing call, a ringing phone or an off-hook phone. When the phone
 * state returns to idle, it stores false and starts UnlockScreenService if "current_state" is
 * "lock". Each broadcast is handled on its own, and only the saved preferences carry anything from
 * one call to the next.
 */
package com.daldavik.pattern;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Calendar;

public class MyOutgoingCallHandler extends BroadcastReceiver {
    private static String prefsName = "com.securesolution.app.lockscreen_preferences";
    private int counter = 0;
    private Boolean incomingState;
    private SharedPreferences preferences;
  @Override
  public void onReceive(Context context, Intent intent) {	
	  Log.d("HANV", "out going call" + intent.toString());
      preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
      Calendar   cal = Calendar.getInstance();
      int hour = cal.get(Calendar.HOUR);
      int min = cal.get(Calendar.MINUTE);
      int sec = cal.get(Calendar.SECOND);
      // Seconds since the start of the current 12-hour half-day, because HOUR runs 0–11: 3:25:10
      // PM gives 10 + 3*3600 + 25*60 = 12310, the same as at 3:25:10 AM.
      int recent = sec + (hour*3600 + min*60);
      SharedPreferences.Editor editor = preferences.edit();
      // The action is tested first, so an outgoing-call broadcast is recorded without looking at
      // the state extra.
      if ((intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) ){
          incomingState = true;
          editor.putBoolean("incomming_state",incomingState);
          editor.putInt("incomming_recent", recent);
          // commit writes synchronously, so the values are on disk before onReceive returns.
          editor.commit();    	  
      } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){
          incomingState = true;
          editor.putBoolean("incomming_state",incomingState);
          editor.putInt("incomming_recent", recent);
          editor.commit();
      } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
          incomingState = true;
          editor.putBoolean("incomming_state",incomingState);               
          editor.putInt("incomming_recent", recent);
          editor.commit();
      } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
          incomingState = false;
          editor.putBoolean("incomming_state",incomingState);
          editor.putInt("incomming_recent", recent);
          // The idle values are committed before current_state is read below.
          editor.commit();
          // A missing key reads as "", which does not start the service.
          String currentState = preferences.getString("current_state","");
          if(currentState.equals("lock")){
              Intent unlockScreenService = new Intent(context, UnlockScreenService.class);
              context.startService(unlockScreenService);
          }
      }        
  }

}
