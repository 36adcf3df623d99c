package com.taldario.battery.shuffle;

/**
 * One shared set of locker state flags, created on first use. Every flag starts false and changes
 * only through its setter.
 */
public class LockerFlags {
	private static LockerFlags instance;

	/**
     * Indicates whether the locker feature is enabled.
     */
    private boolean enabled;

    /**
     * Indicates whether the locker is pending to be shown.
     */
    private boolean pending;

    /**
     * Indicates whether the locker is currently shown.
     */
    private boolean shown;

    private LockerFlags() {
    }

    public static LockerFlags getInstance() {
        if (instance == null) {
            instance = new LockerFlags();
        }
        return instance;
    }

    public void setEnabled(boolean bEnable) {
        this.enabled = bEnable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isPending() {
    	return this.pending;
    }
    
    public boolean isShown() {
        return this.shown;
    }
    
}
