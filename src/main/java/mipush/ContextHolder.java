/*
 * Holds one Context; the constructor throws on null through the Kotlin parameter check.
 */
package mipush;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ContextHolder {

	public final Context context;

	public ContextHolder(Context context) {

		Intrinsics.checkNotNullParameter(context, "context");
		this.context = context;
	}
}
