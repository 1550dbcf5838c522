package com.moengage.inapp;

/**
 * In-app display state: the screen currently in front, which in-app rules match against.
 */
public class InAppController {
    public static InAppController instance;
    /** Class name of the resumed activity; null while none is resumed. */
    public String currentActivityName;

    public static InAppController getInstance() {
        if (instance == null) {
            synchronized (InAppController.class) {
                if (instance == null) {
                    instance = new InAppController();
                }
            }
        }
        return instance;
    }
}
