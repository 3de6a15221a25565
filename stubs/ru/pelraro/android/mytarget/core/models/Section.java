// Stand-in for the myTarget SDK's section: its name, its JSON data, its child sections and the
// fallback section tried when it gives nothing.
package ru.pelraro.android.mytarget.core.models;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class Section {

	private final String name;
	private final JSONObject data;
	private final Section fallback;
	private final List<Section> children;

	public Section(String name, JSONObject data, Section fallback, Section... children) {
		this.name = name;
		this.data = data;
		this.fallback = fallback;
		this.children = Arrays.asList(children);
	}

	public JSONObject getData() {
		return data;
	}

	/** The section's name, which its tracking events carry. */
	public String getName() {
		return name;
	}

	public List<Section> getChildren() {
		return children;
	}

	/** The fallback section, or null. */
	public Section getFallback() {
		return fallback;
	}
}
