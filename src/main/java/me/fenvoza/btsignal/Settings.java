/*
 * Builds the settings screen on FourButtonSettingsActivity with three boolean options: Bluetooth
 * scan, WiFi scan and beeping. Each option is read from the default shared preferences and written
 * back under its own key by its preference class.
 */
package me.fenvoza.btsignal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import me.fenvoza.keyboard.FourButtonSettingsActivity;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.keyboard.SettingItem;

public class Settings extends FourButtonSettingsActivity {
	
	SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// preferences is assigned before super.onCreate, so it is already set if the superclass
		// calls back into getList.
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		super.onCreate(savedInstanceState);
		
		HeaderController hc = this.getHeader();
		hc.setHeaderColor(this.getResources().getColor(R.color.sc_dark_blue));
		hc.setIconResource(R.drawable.header_icon_settings);
		hc.setTitle(R.string.settings);
		
		Footer f = this.getFooter();
		
		f.disableButton(2, true);
		// Footer button 2 is labelled as the help button.
		f.getButton(2).setText(R.string.help);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		getList();
	}
	
	@Override
	protected void setHelp() { 

    }

	@Override
	protected ArrayList getList() {
		ArrayList<SettingItem> list = new ArrayList<SettingItem>();
		
		// Each missing key defaults to true, so all three options start enabled. This activity is
		// passed as the owner, and each preference saves through it while it exists.
		list.add( new BtScanPreference(this, this, 1, getString(R.string.pref_scan_bt), this.preferences.getBoolean("pref_scan_bt", true)) );
		list.add( new WifiScanPreference(this, this, 1, getString(R.string.pref_scan_wifi), this.preferences.getBoolean("pref_scan_wifi", true)) );
		list.add( new BeepingPreference(this, this, 1, getString(R.string.pref_beeping), this.preferences.getBoolean("pref_beeping", true)) );
	
		return list;
	}
}
