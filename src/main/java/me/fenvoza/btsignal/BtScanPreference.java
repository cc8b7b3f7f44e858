/*
 * A boolean setting that saves each change under the "pref_scan_bt" key in the owning Settings'
 * shared preferences.
 */
package me.fenvoza.btsignal;

class BtScanPreference extends BooleanPreference {
	
	final Settings mainActivity;
	
	BtScanPreference(Settings mainActivity, Settings owner, int type, String title, boolean value) {
		super(owner, type, title, value);
		
		this.mainActivity = mainActivity;
    }

    @Override
    public void applyValue(Object owner, boolean value) {
    	// BooleanPreference calls this only while its weakly held owner still exists, so the cast
    	// receives a live Settings.
    	saveScanBt((Settings)owner, value);
    }
    
    public void saveScanBt(Settings mainActivity, boolean value) {
    	mainActivity.preferences.edit().putBoolean("pref_scan_bt", value).commit();
    }
}
