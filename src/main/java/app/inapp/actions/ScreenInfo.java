package app.inapp.actions;

import app.inapp.actions.model.Dimensions;

/**
 * Fields are final and set only in the constructor.
 */
public class ScreenInfo {

    /**
     * Size of the screen/device.
     */
    public final Dimensions screenSize;

    /**
     * Height of the status bar.
     */
    public final int statusBarHeight;

    public ScreenInfo(Dimensions screenSize, int statusBarHeight) {
        this.screenSize = screenSize;
        this.statusBarHeight = statusBarHeight;
    }
}
