// Stand-in for ShortcutBadger: a badge count needs a launcher that shows badges, and none is here, so nothing is applied.
package me.leolin.shortcutbadger;

import android.content.Context;

public final class ShortcutBadger {
    /** False: the count was not applied. */
    public static boolean applyCount(Context context, int badgeCount) {
        return false;
    }
}
