/*
 * Abstract setting entry holding a type, a title and an on or off state. Subclasses define
 * execute, which acts on a requested state. The no-argument constructor leaves type 0
 * (TYPE_SINGLE_BUTTON), title null and state false.
 */
package me.fenvoza.keyboard;

public abstract class SettingItem {
	
	public static final int TYPE_SINGLE_BUTTON = 0;
	public static final int TYPE_CHECKBOX = 1;
	
	private int type;
	private String title;
	private boolean state;
	
	public SettingItem() {}
	
	public SettingItem(int type, String title, boolean state) {
		this.type = type;
		this.title = title;
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public boolean getState() {
		return state;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setState(boolean state) {
		this.state = state;
	}
	
	public abstract void execute(boolean on);

}
