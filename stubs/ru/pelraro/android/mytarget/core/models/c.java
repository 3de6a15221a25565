// Stand-in for the myTarget SDK's section: its name, its JSON data, its child sections and the
// fallback section tried when it gives nothing.
package ru.pelraro.android.mytarget.core.models;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class c {

	private final String name;
	private final JSONObject data;
	private final c fallback;
	private final List<c> children;

	public c(String name, JSONObject data, c fallback, c... children) {
		this.name = name;
		this.data = data;
		this.fallback = fallback;
		this.children = Arrays.asList(children);
	}

	/** The section's data. */
	public JSONObject a() {
		return data;
	}

	/** The section's name, which its tracking events carry. */
	public String h() {
		return name;
	}

	/** The child sections. */
	public List<c> b() {
		return children;
	}

	/** The fallback section, or null. */
	public c j() {
		return fallback;
	}
}
