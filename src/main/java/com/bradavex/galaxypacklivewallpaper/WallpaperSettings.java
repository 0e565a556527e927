/*
 * Backs the wallpaper's settings screen. It binds preferences stored under one named file and
 * enables or disables eight galaxy customization controls by the chosen galaxy number. It also
 * turns link preferences and four buttons into outgoing view or share intents. onCreate must run
 * first: it names the file, inflates preferences and layout, registers this activity as listener
 * and applies the enable rule once. onSharedPreferenceChanged reapplies that rule whenever the
 * galaxy choice is saved, and onDestroy removes the change listener.
 */
package com.bradavex.galaxypacklivewallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

/**
 * Acts as its own listener for preference clicks, stored-preference changes and view clicks, so
 * each callback tells its sources apart by key or view id.
 */
public class WallpaperSettings extends PreferenceActivity
implements Preference.OnPreferenceClickListener,
SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener{

	/**
	 * Package-visible so code in the same package can refer to the same preferences file that this
	 * screen edits.
	 */
	static final String SHARED_PREFS_NAME="com.bradavex.galaxypacklivewallpaper.settings";
	/**
	 * Kept from onCreate so onDestroy reaches the same SharedPreferences object to unregister
	 * from.
	 */
	private PreferenceManager mPM;
	private Preference rate_pref;
	private Preference more_pref;
	private Preference buy_pref;
	private Preference getLW2_pref;
	private Preference getLW3_pref;
	private Preference getLW4_pref;
	private Preference getLW5_pref;
	private Preference reset_pref;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mPM=getPreferenceManager();
		// Must come before addPreferencesFromResource so the inflated preferences read and write
		// this named file rather than the default one.
		mPM.setSharedPreferencesName(SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpaper_settings);
		// The custom layout holds the four buttons looked up below; findViewById can only find
		// them after this call.
		setContentView(R.layout.settings);
		findViewById(R.id.blogButton).setOnClickListener(this);
		findViewById(R.id.facebookButton).setOnClickListener(this);
		findViewById(R.id.twitterButton).setOnClickListener(this);
		findViewById(R.id.shareButton).setOnClickListener(this);


		// Paired with the unregister in onDestroy; while the screen is open, a saved galaxy choice
		// updates the controls through onSharedPreferenceChanged.
		mPM.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// Every preference found here sends clicks to onPreferenceClick, which matches them by
		// key.
		rate_pref = findPreference("Rate_pref");
		rate_pref.setOnPreferenceClickListener(this);
		more_pref = findPreference("More_pref");
		more_pref.setOnPreferenceClickListener(this);
		buy_pref = findPreference("Buy_pref");
		buy_pref.setOnPreferenceClickListener(this);
		getLW2_pref = findPreference("getLW2_pref");
		getLW2_pref.setOnPreferenceClickListener(this);
		getLW3_pref = findPreference("getLW3_pref");
		getLW3_pref.setOnPreferenceClickListener(this);
		getLW5_pref = findPreference("getLW5_pref");
		getLW5_pref.setOnPreferenceClickListener(this);
		findPreference("icon_visit_pref").setOnPreferenceClickListener(this);

		//menu selections

		int galaxy_value=Integer.parseInt(mPM.getSharedPreferences().getString("galaxy_pref", "0"));


		// galaxy_pref is stored as a string and parsed above with "0" as the default when absent.
		// These eight controls follow that number, and the casts require the XML to declare them
		// as the matching list and checkbox types.
		ListPreference g_back_list=(ListPreference)findPreference("galaxy_back_pref");
		ListPreference g_core_list=(ListPreference)findPreference("galaxy_core_pref");
		ListPreference g_stars_list=(ListPreference)findPreference("galaxy_stars_pref");
		ListPreference g_count_list=(ListPreference)findPreference("galaxy_stars_count_pref");
		CheckBoxPreference g_core_box=(CheckBoxPreference)findPreference("galaxy_core_box_pref");
		ListPreference g_speed_list=(ListPreference)findPreference("galaxy_speed_pref");
		CheckBoxPreference g_xray_box=(CheckBoxPreference)findPreference("galaxy_xray_box_pref");
		ListPreference g_xray_list=(ListPreference)findPreference("galaxy_xray_pref");
		
		// these galaxies have their customization settings disabled
		if( (galaxy_value==6 ) || (galaxy_value==7 ) ||
				(galaxy_value==8 ) || (galaxy_value==9 ) || (galaxy_value==10) || (galaxy_value==17) ||
				(galaxy_value==18) || (galaxy_value==22) || (galaxy_value==23) ){
			// Galaxies 6 to 10, 17, 18, 22 and 23 grey out all eight customization controls.
			g_back_list.setEnabled(false);
			g_core_list.setEnabled(false);
			g_stars_list.setEnabled(false);
			g_count_list.setEnabled(false);
			g_core_box.setEnabled(false);
			g_speed_list.setEnabled(false);
			g_xray_box.setEnabled(false);
			g_xray_list.setEnabled(false);
		}else
			if ( (galaxy_value==0) || (galaxy_value==1) || (galaxy_value==2) || (galaxy_value==3 ) ||
					(galaxy_value==4) || (galaxy_value==5) || (galaxy_value==11) || (galaxy_value==12) ||
					(galaxy_value==13) || (galaxy_value==14) || (galaxy_value==15) || (galaxy_value==16 ) ||
					(galaxy_value==19) || (galaxy_value==20) || (galaxy_value==21) || (galaxy_value==24 ) ||
					(galaxy_value==25) || (galaxy_value==26) || (galaxy_value==27) || (galaxy_value==28 ) ||
							(galaxy_value==29)){
				// Galaxies 0 to 5, 11 to 16, 19 to 21 and 24 to 29 enable all eight. Any other
				// number, for example 30, matches neither branch and leaves each control as the
				// XML declared it.
				g_back_list.setEnabled(true);
				g_core_list.setEnabled(true);
				g_stars_list.setEnabled(true);
				g_count_list.setEnabled(true);
				g_core_box.setEnabled(true);
				g_speed_list.setEnabled(true);
				g_xray_box.setEnabled(true);
				g_xray_list.setEnabled(true);
			}		
		
		
		// The warning appears each time the screen opens while random themes are on.
		boolean pref=mPM.getSharedPreferences().getBoolean("galaxy_rand_box_pref", false);
		// The flag is read once per creation, so turning random themes on while the screen is open
		// shows no toast until the screen is created again.
		if(pref)
		Toast.makeText(this, "ATTENTION\n\nOption 'Random Themes' is active.", Toast.LENGTH_LONG).show();
	}


	/**
	 * Only defers to the superclass; nothing is refreshed on resume.
	 */
	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		// Unregistering before super.onDestroy keeps change callbacks from reaching this activity
		// after it is gone.
		mPM.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Compares the clicked key case-insensitively with each link preference and starts a VIEW
	 * intent for the matching web or store address. A key with no match starts nothing. Returning
	 * true for every key marks the click as handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference pref) {

		if (pref.getKey().compareToIgnoreCase("icon_visit_pref") == 0) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse("http://novastudio.example");
			i.setData(u);
			startActivity(i);
		} else if (pref.getKey().compareToIgnoreCase("More_pref") == 0) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse("market://search?q=pub:novastudio.example");
			i.setData(u);
			startActivity(i);
		} else if (pref.getKey().compareToIgnoreCase("Rate_pref") == 0) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse("market://details?id=com.bradavex.galaxypacklivewallpaper");
			i.setData(u);
			startActivity(i);
		} else if (pref.getKey().compareToIgnoreCase("Buy_pref") == 0) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse("market://details?id=com.bradavex.lw.ccc");
			i.setData(u);
			startActivity(i);
		} else if (pref.getKey().compareToIgnoreCase("getLW2_pref") == 0) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse("market://details?id=com.bradavex.livewallpaper.betta");
			i.setData(u);
			startActivity(i);
		} else if (pref.getKey().compareToIgnoreCase("getLW3_pref") == 0) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse("market://details?id=com.bradavex.lw.ccc");
			i.setData(u);
			startActivity(i);
		} else if (pref.getKey().compareToIgnoreCase("getLW5_pref") == 0) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse("market://details?id=com.bradavex.livewallpaper.amoled");
			i.setData(u);
			startActivity(i);
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Saves of any other key are ignored. The body repeats onCreate's rule, so the two lists
		// of galaxy numbers must be changed in both places together.
		if(key.equalsIgnoreCase("galaxy_pref")){
			int galaxy_value=Integer.parseInt(sharedPreferences.getString("galaxy_pref", "0"));

			// Looked up again on each change because the controls are not kept in fields.
			ListPreference g_back_list=(ListPreference)findPreference("galaxy_back_pref");
			ListPreference g_core_list=(ListPreference)findPreference("galaxy_core_pref");
			ListPreference g_stars_list=(ListPreference)findPreference("galaxy_stars_pref");
			ListPreference g_count_list=(ListPreference)findPreference("galaxy_stars_count_pref");
			CheckBoxPreference g_core_box=(CheckBoxPreference)findPreference("galaxy_core_box_pref");
			ListPreference g_speed_list=(ListPreference)findPreference("galaxy_speed_pref");
			CheckBoxPreference g_xray_box=(CheckBoxPreference)findPreference("galaxy_xray_box_pref");
			ListPreference g_xray_list=(ListPreference)findPreference("galaxy_xray_pref");
			
			// Same disabling set as in onCreate: galaxies 6 to 10, 17, 18, 22 and 23.
			if( (galaxy_value==6 ) || (galaxy_value==7 ) ||
					(galaxy_value==8 ) || (galaxy_value==9 ) || (galaxy_value==10) || (galaxy_value==17) ||
					(galaxy_value==18) || (galaxy_value==22) || (galaxy_value==23) ){
				g_back_list.setEnabled(false);
				g_core_list.setEnabled(false);
				g_stars_list.setEnabled(false);
				g_count_list.setEnabled(false);
				g_core_box.setEnabled(false);
				g_speed_list.setEnabled(false);
				g_xray_box.setEnabled(false);
				g_xray_list.setEnabled(false);
			}else if ( (galaxy_value==0) || (galaxy_value==1) || (galaxy_value==2) || (galaxy_value==3 ) ||
					(galaxy_value==4) || (galaxy_value==5) || (galaxy_value==11) || (galaxy_value==12) ||
					(galaxy_value==13) || (galaxy_value==14) || (galaxy_value==15) || (galaxy_value==16 ) ||
					(galaxy_value==19) || (galaxy_value==20) || (galaxy_value==21) || (galaxy_value==24 ) ||
					(galaxy_value==25) || (galaxy_value==26) || (galaxy_value==27) || (galaxy_value==28 ) ||
					(galaxy_value==29)){
				g_back_list.setEnabled(true);
				g_core_list.setEnabled(true);
				g_stars_list.setEnabled(true);
				g_count_list.setEnabled(true);
				g_core_box.setEnabled(true);
				g_speed_list.setEnabled(true);
				g_xray_box.setEnabled(true);
				g_xray_list.setEnabled(true);
			}
		}
	}

	/**
	 * Dispatches by view id among the four buttons wired in onCreate; the first three open a web
	 * page and the last builds a plain-text share.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.blogButton) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse("http://novastudio.example");
			i.setData(u);
			startActivity(i);
		} else if (v.getId() == R.id.facebookButton) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse("http://www.facebook.com/novastudioapps/");
			i.setData(u);
			startActivity(i);
		} else if (v.getId() == R.id.twitterButton) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse("http://twitter.com/novastudioNet");
			i.setData(u);
			startActivity(i);
		} else if (v.getId() == R.id.shareButton) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			// The share target is cleared from this task when the task is reset, so relaunching
			// from the home screen returns to this settings screen.
			share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			share.putExtra(Intent.EXTRA_SUBJECT, "Nova Studio livewallpaper");
			share.putExtra(Intent.EXTRA_TEXT, "Hi, see this livewallpaper from NOVA STUDIO! https://play.google.com/store/apps/details?id=com.bradavex.galaxypacklivewallpaper");

			// The chooser lists the apps that accept plain text and asks each time instead of
			// using a saved default.
			startActivity(Intent.createChooser(share, "SHARE IT:"));
		}
	}

}
