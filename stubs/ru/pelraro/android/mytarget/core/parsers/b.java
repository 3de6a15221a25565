// Small replacement for the myTarget SDK's section parser: each JSON object among the items
// becomes one parsed item of the result.
package ru.pelraro.android.mytarget.core.parsers;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.core.models.c;

public class b {

	public static void a(JSONArray items,
			ru.pelraro.android.mytarget.core.models.b result, ru.pelraro.android.mytarget.core.a config,
			c section, Context context) {
		if (items == null) return;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null) result.c(ru.pelraro.android.mytarget.core.enums.a.f).items.add(item);
		}
	}
}
