// Small replacement for the myTarget SDK's section parser: each JSON object among the items
// becomes one parsed item of the result.
package ru.pelraro.android.mytarget.core.parsers;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.core.AdConfig;
import ru.pelraro.android.mytarget.core.enums.SectionType;
import ru.pelraro.android.mytarget.core.models.ParseResult;
import ru.pelraro.android.mytarget.core.models.Section;

public class SectionParser {

	public static void parse(JSONArray items, ParseResult result, AdConfig config, Section section,
			Context context) {
		if (items == null) return;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null) result.getItems(SectionType.f).items.add(item);
		}
	}
}
