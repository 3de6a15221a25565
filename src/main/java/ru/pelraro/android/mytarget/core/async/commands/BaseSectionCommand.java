package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.core.AdConfig;
import ru.pelraro.android.mytarget.core.models.ParseResult;
import ru.pelraro.android.mytarget.core.models.Section;

/**
 * Base of the section commands: keeps the root section and the ad config, and provides a fresh
 * result for the subclass to fill.
 */
abstract class BaseSectionCommand extends BaseAsyncCommand<ParseResult> {

	protected final Section rootSection;
	protected final AdConfig adConfig;

	BaseSectionCommand(Section rootSection, AdConfig adConfig, Context context) {
		super(context);
		this.rootSection = rootSection;
		this.adConfig = adConfig;
	}

	@Override
	protected void execute() {
		result = new ParseResult();
	}

	/**
	 * Walk state of the sections command: whether the section in hand is active, and the items its
	 * parser reads.
	 */
	static final class WalkState {

		boolean active;
		JSONArray items;

		/** A section without data, or with "active" false, is inactive and gives nothing to parse. */
		void read(JSONObject sectionData) {
			active = sectionData != null && sectionData.optBoolean("active", true);
			items = active ? sectionData.optJSONArray("items") : null;
		}
	}
}
