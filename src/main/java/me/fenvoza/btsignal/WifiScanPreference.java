/*
 * A boolean setting that saves each change under the "pref_scan_wifi" key in the owning Settings'
 * shared preferences.
 */
package me.fenvoza.btsignal;

class WifiScanPreference extends BooleanPreference {
	
	final Settings mainActivity;
	
	WifiScanPreference(Settings mainActivity, Settings owner, int type, String title, boolean value) {
		super(owner, type, title, value);
		
		this.mainActivity = mainActivity;
    }

    @Override
    public void applyValue(Object owner, boolean value) {
    	// BooleanPreference calls this only while its weakly held owner still exists, so the cast
    	// receives a live Settings.
    	saveScanWifi((Settings)owner, value);
    }
    
    public void saveScanWifi(Settings mainActivity, boolean value) {
    	mainActivity.preferences.edit().putBoolean("pref_scan_wifi", value).commit();
    }
}
