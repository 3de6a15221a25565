// Stand-in for the myTarget SDK's list of parsed section items.
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SectionItems {

	public final List<JSONObject> items = new ArrayList<>();

	/** The number of items. */
	public int size() {
		return items.size();
	}
}
