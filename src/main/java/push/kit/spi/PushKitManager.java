/*
 * Lazily builds a singleton that loads PushKitHandlerImpl by reflection as its AppOpenListener.
 * When loading fails, handler stays null and only a debug message is logged.
 */
package push.kit.spi;

import app.dispatch.Logger;

public class PushKitManager {
	
	public AppOpenListener handler;
	
	public static PushKitManager instance;

	public static PushKitManager getInstance() {
		
		// Double-checked locking, so at most one instance is built on first use.
		if (instance == null) {
			synchronized (PushKitManager.class) {
				if (instance == null) {
					instance = new PushKitManager();
				}
			}
		}
		return instance;
	}

	public PushKitManager() {
		
		try {
			
			String className = "com.moengage.hms.pushkit.PushKitHandlerImpl";
			
			Object pushKitHandler = Class.forName(className).newInstance();
			// A failed cast is caught like a missing class, which leaves handler null.
			handler = (AppOpenListener) pushKitHandler;
			
		} catch (Exception e) {
			Logger.debug("PushKitManager PushKit module not present.");
		}
	}
}
