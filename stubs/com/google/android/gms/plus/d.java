// Stand-in for Google+ sign-in's API and scope.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public class d {
	public static final Api c = new Api("plus");
	public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");
}
