// Stand-in for the myTarget SDK's parse result: the parsed items of each section type.
package ru.pelraro.android.mytarget.core.models;

import java.util.EnumMap;
import java.util.Map;

import ru.pelraro.android.mytarget.core.models.sections.f;

public class b {

	private final Map<ru.pelraro.android.mytarget.core.enums.a, f> sections =
			new EnumMap<>(ru.pelraro.android.mytarget.core.enums.a.class);

	/** The items of one section type, made on first use. */
	public f c(ru.pelraro.android.mytarget.core.enums.a type) {
		f items = sections.get(type);
		if (items == null) {
			items = new f();
			sections.put(type, items);
		}
		return items;
	}
}
