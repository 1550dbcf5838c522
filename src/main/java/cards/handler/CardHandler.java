/*
 * Callbacks a card module implements for init, app open and logout.
 */
package cards.handler;

import android.content.Context;

public interface CardHandler {

    void onInit(Context context);

    void onAppOpen(Context context);

    void onLogout(Context context);

}
