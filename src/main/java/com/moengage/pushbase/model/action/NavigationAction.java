package com.moengage.pushbase.model.action;

import android.os.Bundle;

/**
 * Navigation action: k is the navigation type ("screenName", "deepLink", "richLanding"), l the
 * url or screen name, m the extra key-values (may be null).
 */
public class NavigationAction extends Action {
    public final String k;
    public final String l;
    public final Bundle m;

    public NavigationAction(String actionType, String navigationType, String navigationUrl, Bundle keyValue) {
        super(actionType);
        this.k = navigationType;
        this.l = navigationUrl;
        this.m = keyValue;
    }

    @Override
    public String toString() {
        return "{\n\"actionType\": \"" + j + "\" ,\n \"navigationType\": \"" + k + "\" ,\n \"navigationUrl\": \""
                + l + "\" ,\n \"keyValue\": " + m + ",\n}";
    }
}
