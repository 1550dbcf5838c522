package mipush;

import android.content.Context;

import k.i.b.d_2;

public final class ContextHolder {

	/**
	 * Wraps the context whose preferences hold the stored Mi push token.
	 */
	public final Context context;

	public ContextHolder(Context context) {

		d_2.f(context, "context");
		this.context = context;
	}
}
