package ru.pelraro.android.mytarget.core.async.commands;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Walk state of f: whether the section in hand is active, and the items its parser reads.
 */
final class c$a {

	boolean a;
	JSONArray c;

	/** A section without data, or with "active" false, is inactive and gives nothing to parse. */
	void a(JSONObject sectionData) {
		a = sectionData != null && sectionData.optBoolean("active", true);
		c = a ? sectionData.optJSONArray("items") : null;
	}
}
