// Stand-in for the myTarget SDK's parse result: the parsed items of each section type.
package ru.pelraro.android.mytarget.core.models;

import java.util.EnumMap;
import java.util.Map;

import ru.pelraro.android.mytarget.core.enums.SectionType;
import ru.pelraro.android.mytarget.core.models.sections.SectionItems;

public class ParseResult {

	private final Map<SectionType, SectionItems> sections = new EnumMap<>(SectionType.class);

	/** The items of one section type, made on first use. */
	public SectionItems getItems(SectionType type) {
		SectionItems items = sections.get(type);
		if (items == null) {
			items = new SectionItems();
			sections.put(type, items);
		}
		return items;
	}
}
