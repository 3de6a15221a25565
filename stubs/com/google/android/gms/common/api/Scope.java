// Stand-in for a Google Play services sign-in scope that a client is built with.
package com.google.android.gms.common.api;

public class Scope {

	public final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}
}
