// Stand-in for the Google Play services API client's builder.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class o {

	private q callbacks;
	private final List<String> parts = new ArrayList<>();

	public o(Context context) {
	}

	public o a(q callbacks) {
		this.callbacks = callbacks;
		return this;
	}

	/** Connects always succeed here, so the failure listener is never called. */
	public o a(r failureListener) {
		return this;
	}

	public o a(Api api) {
		parts.add(api.name);
		return this;
	}

	public o a(Scope scope) {
		parts.add(scope.uri);
		return this;
	}

	/** Builds the client. */
	public n b() {
		return new n(callbacks, parts);
	}
}
