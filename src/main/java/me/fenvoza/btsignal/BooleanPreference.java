package me.fenvoza.btsignal;

import java.lang.ref.WeakReference;

import me.fenvoza.keyboard.SettingItem;

/**
 * A boolean setting that holds its owner weakly and hands value changes to it.
 */
public abstract class BooleanPreference extends SettingItem {
    /**
     * The owner is held weakly, so this setting item does not keep it alive.
     */
    private WeakReference ownerRef;

    /**
     * @param owner receives the changed value
     * @param type
     * @param title
     * @param value the initial value
     */
    public BooleanPreference(Object owner, int type, String title, boolean value) {
        super(type, title, value);
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public void execute(boolean value) {
        Object owner = this.ownerRef.get();
        // Once the owner has been collected, the change is dropped silently and nothing is saved.
        if(owner == null) return;

        this.applyValue(owner, value);
    }

    protected abstract void applyValue(Object owner, boolean value);
}
