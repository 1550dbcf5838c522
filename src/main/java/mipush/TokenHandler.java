/*
 * Handles a new Mi push token under one static lock, so concurrent calls run one after another. An
 * empty token stops with an error log. Otherwise a TokenNotifier is posted to the main thread, and
 * the token is compared with the "mi_push_token" preference. If nothing is stored or the stored
 * token differs, the device is registered, the token is saved and "push_service" is set to
 * "MI_PUSH"; otherwise only a debug line is logged.
 */
package mipush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.AttributeParser;
import app.dispatch.Dispatcher;
import app.dispatch.Logger;
import app.dispatch.PrivacyStore;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("RedundantIf")
public final class TokenHandler {

	public static final Object lock = new Object();

	public static final TokenHandler instance = null;

	public static final void processPushToken(Context context, String token, String registeredBy) {

		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(token, "token");
		Intrinsics.checkNotNullParameter(registeredBy, "registeredBy");
		// Holding the lock keeps the read, compare and write of the stored token from interleaving
		// between threads.
		synchronized (lock) {
			String tag = "MiPush_2.1.00_TokenHandler processPushToken() : ";
			Logger.debug(tag + "Token: " + token + ", Registered By: " + registeredBy);

			if (AttributeParser.isNullOrEmpty(token)) {
				Logger.error(tag + "Passed push token is empty no processing required.");
				return;
			}
			// The notifier is posted before the comparison, so it runs even when the token turns
			// out to be unchanged.
			new Handler(Looper.getMainLooper()).post(new TokenNotifier(token));
			MiPushRepositoryProvider provider = MiPushRepositoryProvider.instance;
			ContextHolder holder = MiPushRepositoryProvider.getRepository(context);

			String savedToken = PrivacyStore.getInstance(holder.context).preferences.getString("mi_push_token", "");
			boolean isTokenSaved = true;
			// send when nothing is saved yet or the saved token differs
			if (AttributeParser.isNullOrEmpty(savedToken) || !Intrinsics.areEqual(savedToken, token)) {
				isTokenSaved = false;
			}
			if (!isTokenSaved) {
				Logger.debug(tag + "Will try to send token to server. Token: " + token);
				// Registration is requested before the new token is saved, and the saved value
				// then marks it as sent for later calls.
				Dispatcher.getInstance(context).getDeviceAddManager().registerDevice(context);
				Intrinsics.checkNotNullParameter(token, "pushToken");
				PrivacyStore.getInstance(holder.context).
						preferences.edit().putString("mi_push_token", token).apply();
				Intrinsics.checkNotNullParameter("MI_PUSH", "serviceName");
				PrivacyStore.getInstance(holder.context).preferences.edit().putString("push_service", "MI_PUSH").apply();
				return;
			}

			Logger.debug(tag + "Token already sent to server. " +
					"Need not resend again.");
		}
	}
}
