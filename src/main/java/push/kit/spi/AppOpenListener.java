/*
 * Callback that receives a Context when the app opens.
 */
package push.kit.spi;

import android.content.Context;

public abstract interface AppOpenListener {
	
	public abstract void onAppOpen(Context context);
}
