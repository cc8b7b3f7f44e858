/*
 * Carries the data for one launcher button (a title resource or string, icon and help resource
 * IDs, an intent action and a package name) so it can be passed between components as a
 * Parcelable.
 */
package me.fenvoza.library.core;

import android.os.Parcel;
import android.os.Parcelable;

public class LauncherAppData implements Parcelable {
	
	public String intentAction;
	public int drawableResId;
	public int btnHelp;
	public int btnTitle = 0;
	public String titleString = "";
	
	public String packageName;
	
	public LauncherAppData(int iBtnTitle, String iTitle, int iDrawableResId, int iBtnHelp, String iIntentAction, String iPackageName)
	{
		btnTitle = iBtnTitle;
		titleString = iTitle;
		drawableResId = iDrawableResId;
		btnHelp = iBtnHelp;
		
		intentAction = iIntentAction;
		packageName = iPackageName;
	}
	
	public int getBtnHelp()
	{
		return btnHelp;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them (a string, three ints, two
	 * strings); changing one order without the other misreads every later field.
	 */
	public LauncherAppData(Parcel in) {		
		intentAction = in.readString();
		drawableResId = in.readInt();
		btnHelp = in.readInt();
		btnTitle = in.readInt();
		titleString = in.readString();
		packageName = in.readString();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public LauncherAppData createFromParcel(Parcel in) {
            return new LauncherAppData(in);
        }

        public LauncherAppData[] newArray(int size) {
            return new LauncherAppData[size];
        }
    };

	@Override
	public int describeContents() {
		
		// Zero signals that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(intentAction);
		dest.writeInt(drawableResId);
		dest.writeInt(btnHelp);
		dest.writeInt(btnTitle);
		dest.writeString(titleString);
		dest.writeString(packageName);
	}
}
