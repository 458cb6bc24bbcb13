/*
 * Shows the lock screen settings, bound to the lockscreen preference file. It restores the service
 * checkbox and MainService from the stored flag and pattern items, and wires the click listeners.
 * Intent extras can ask it to add or remove a "Screen Off" launcher shortcut. Static helpers that
 * take this activity let the listener and handler classes reach its private preferences and its
 * enable/disable methods. enableService and disableService commit "service_enabled" before
 * starting or stopping MainService, which reads that flag in its onCreate.
 */
package com.daldavik.pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import unnamed.BackgroundClickListener;
import unnamed.BackPressHandler;
import unnamed.DeviceBackgroundClickListener;
import unnamed.ObjectStore;
import unnamed.PrefsChangeHandler;
import unnamed.StoreKeys;
import unnamed.PatternCell;
import unnamed.ItemContainer;
import unnamed.UnlockButtonClickListener;

public class OldMainMenuActivity extends PreferenceActivity {
	/**
	 * MY_PREFS holds "password" and "imagebackground", while the lockscreen file holds
	 * "service_enabled", "typelock" and the screen's own preferences.
	 */
	public static String mainPrefsName="MY_PREFS";
	public static String lockscreenPrefsName="com.securesolution.app.lockscreen_preferences";
	/**
	 * enableService and disableService point this at the lockscreen file, and other methods point
	 * it at MY_PREFS, so which file it holds depends on the last method that ran.
	 */
	private SharedPreferences mainPrefs;
	private SharedPreferences lockscreenPrefs;
	private SharedPreferences statusPrefs;
	private Toast toast;
	/**
	 * It is static, so it is shared by every instance; onResume fetches it again from the current
	 * screen.
	 */
	private static CheckBoxPreference serviceCheckBox;
	public Context context;
	int counter = 0;
	private String createdShortcut;
	private String disablePolicy;
	
	/**
	 * These static accessors read or replace an instance's private fields for code outside this
	 * class.
	 */
	public static SharedPreferences getMainPrefs(OldMainMenuActivity context){
		 return context.mainPrefs;
	}
	public static void setMainPrefs(OldMainMenuActivity context, SharedPreferences mainPref){
		 context.mainPrefs = mainPref;
	}	
	public static SharedPreferences getLockscreenPrefs(OldMainMenuActivity context){
		 return context.lockscreenPrefs;
	}    
	public static void setLockscreenPrefs(OldMainMenuActivity context, SharedPreferences lockscreenPref){
		 context.lockscreenPrefs = lockscreenPref;
	}
    
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.main); 
		// The file name must be set before addPreferencesFromResource so the XML preferences read
		// and write the lockscreen file rather than the default one.
		getPreferenceManager().setSharedPreferencesName(lockscreenPrefsName);
		addPreferencesFromResource(R.xml.preferences);
		context = this;
		SharedPreferences sharedPrefs =getPreferenceManager().getSharedPreferences();
		// prefsListener is a field initialised during construction, so it is set before onCreate
		// runs, and the field keeps a strong reference that the registration alone does not.
		sharedPrefs.registerOnSharedPreferenceChangeListener(prefsListener);		
		Preference unlockScreen = findPreference("button");
		Preference backgroundPrefs = findPreference("background");
		Preference deviceBackgroundPrefs = findPreference("devicebackground");		
		serviceCheckBox = (CheckBoxPreference) findPreference("service_enabled");
		lockscreenPrefs = getSharedPreferences(lockscreenPrefsName,Context.MODE_PRIVATE);
		
		// The service is started here only when pattern items exist and the stored flag is true.
		if((loadItemsFrom(this,getApplicationContext()) != null)){
			 if(lockscreenPrefs.getBoolean("service_enabled", false)){
			     serviceCheckBox.setChecked(true);	        
		         enableService();
			 }
		}
		SharedPreferences.Editor editor1 = lockscreenPrefs.edit();
		editor1.putString("typelock","5");
		editor1.commit();
		String choosenType = lockscreenPrefs.getString("typelock","");
		if(choosenType.equals("4")){
		    final PreferenceCategory category = (PreferenceCategory) findPreference( "category" );
		    category.removePreference( unlockScreen );
		} else if(choosenType.equals("2") || choosenType.equals("3")){
			String password ="";
		    mainPrefs =getSharedPreferences(mainPrefsName, Context.MODE_PRIVATE);
	        password = mainPrefs.getString("password","");
	        if(password==""){
	        	serviceCheckBox.setChecked(false);
				disableService();	
	        }
		} else if(loadItemsFrom(this,getApplicationContext()) == null){
			serviceCheckBox.setChecked(false);
			disableService();
		}
		// Each listener gets this activity so it can use the static helpers above.
		unlockScreen.setOnPreferenceClickListener(new UnlockButtonClickListener(this));
		backgroundPrefs.setOnPreferenceClickListener(new BackgroundClickListener(this));
		deviceBackgroundPrefs.setOnPreferenceClickListener(new DeviceBackgroundClickListener(this)); 	
		
		//^^CREATE SHORTCUT^^//
        createdShortcut = getIntent().getStringExtra("created_shorcut");        
        // The extra key must match the sender exactly as it is written here.
        if (createdShortcut != null){
            Intent shortcutIntent = new Intent(getApplicationContext(), HomeActivity.class);
            shortcutIntent.putExtra("turn_off", "turn_off");
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            final Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
            intent.putExtra(android.content.Intent.EXTRA_SHORTCUT_NAME,"Screen Off");
            // "duplicate" false asks the launcher not to add a second copy of the same shortcut.
            intent.putExtra("duplicate", false); 
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                  getApplicationContext(), 
                  R.drawable.turn_off);
            
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(intent); 
        }
		//^^DISABLE ADMIN!^^//
        disablePolicy = getIntent().getStringExtra("disable_policy");
        // Removal must carry the same shortcut intent and name used at install, so both are built
        // the same way below.
        if (disablePolicy != null){
          Intent shortcutIntent = new Intent(getApplicationContext(), HomeActivity.class);
          shortcutIntent.putExtra("turn_off", "turn_off");
          shortcutIntent.setAction(Intent.ACTION_MAIN);
          Intent removeIntent = new Intent();
          removeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
          removeIntent.putExtra(android.content.Intent.EXTRA_SHORTCUT_NAME,"Screen Off");
          removeIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
          getApplicationContext().sendBroadcast(removeIntent);  
          toast = Toast.makeText(this, context.getString(R.string.disableAdmin_sucess) , Toast.LENGTH_SHORT);
          toast.show();
        }
	}  
		//Triggered when a shared preference changes
	@SuppressWarnings("deprecation")
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeHandler(this);	 
 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Only request code 1 with RESULT_OK and a non-null data URI is handled; anything else is
    	// ignored.
    	if(requestCode == 1){
    		if (data != null) {
		        if (data.getData() != null) {
		        	if(resultCode == Activity.RESULT_OK){
        		        // The default shared preferences are a third file, apart from MY_PREFS and
        		        // the lockscreen file.
        		        SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(this);
        		        SharedPreferences.Editor editor = prefs.edit();
        		        editor.putString("deviceimagebackground", data.getDataString());
        		        editor.commit(); 	        		        
        		        mainPrefs =getSharedPreferences(mainPrefsName, Context.MODE_PRIVATE);
        		        SharedPreferences.Editor backgroundEditor = mainPrefs.edit();
        		        // Choosing a device image clears the stored "imagebackground" in MY_PREFS.
        		        backgroundEditor.putString("imagebackground","");
	    	            backgroundEditor.commit();
        		        Toast.makeText(this, getString(R.string.set_wallpaper) , Toast.LENGTH_SHORT).show();
		            } 
		        }
		    }
    	}
    }
    
    //Disable service
    public static void disableServiceFrom(OldMainMenuActivity main){
    	main.disableService();
    }
    private void disableService() {
        Log.d("HANV","Stop service");
        mainPrefs = getSharedPreferences(lockscreenPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mainPrefs.edit();
        editor.putBoolean("service_enabled", false);
        // The flag is committed before stopService, so any later creation of MainService reads
        // false and registers no receiver.
        editor.commit();
        final Intent startService = new Intent(OldMainMenuActivity.this,MainService.class);
		stopService(startService);       	    
    }
    
    //Enable service
    public static void enableServiceFrom(OldMainMenuActivity main){
    	main.enableService();
    }
    private void enableService() {
    	mainPrefs = getSharedPreferences(lockscreenPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mainPrefs.edit();
        editor.putBoolean("service_enabled", true);
        // The flag is committed before startService so MainService.onCreate sees true.
        editor.commit();    	
    	final Intent startService = new Intent(OldMainMenuActivity.this, MainService.class);
    	startService(startService);
    }
    
    /**
     * Forwards to loadItems with the given context.
     */
    public static List loadItemsFrom(OldMainMenuActivity main, Context contextIn) {
        return loadItems(contextIn);
    }
    
    @SuppressWarnings("unchecked")
    private static List<PatternCell> loadItems(Context ctx) {
        ObjectStore data = ObjectStore.open(ctx, StoreKeys.STORE_NAME, Context.MODE_PRIVATE);
        ItemContainer settings = data.get(StoreKeys.SETTINGS_KEY, ItemContainer.class);
        List<PatternCell> items = settings == null ? null
                : settings.items;
        return items;
    }
    
    @Override
    public void onBackPressed() {
        // Back handling is left to BackPressHandler with this activity.
        BackPressHandler.handle(context);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
	protected void onPause() {
        super.onPause();
	}
    
    @Override
	protected void onResume() {
        super.onResume();
        Calendar   cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        int recent = sec + (hour*3600 + min*60);
        mainPrefs = getSharedPreferences(mainPrefsName, Context.MODE_PRIVATE);
        statusPrefs = getSharedPreferences("com.securesolution.app.lockscreen_preferences",Context.MODE_PRIVATE);
        // This only ever checks the box; a false flag leaves it as the preference screen already
        // shows it.
        Boolean isScreenOffServiceEnabled = statusPrefs.getBoolean("service_enabled",false); 
        if(isScreenOffServiceEnabled){
        	// It is fetched again because the static field may still point at another instance's
        	// preference.
        	serviceCheckBox =  (CheckBoxPreference) findPreference("service_enabled");
        	serviceCheckBox.setChecked(true);	        
        }
    } 
}
