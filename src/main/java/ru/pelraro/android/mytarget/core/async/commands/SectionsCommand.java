package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import java.util.List;

import ru.pelraro.android.mytarget.core.AdConfig;
import ru.pelraro.android.mytarget.core.async.Tracking;
import ru.pelraro.android.mytarget.core.enums.SectionType;
import ru.pelraro.android.mytarget.core.models.ParseResult;
import ru.pelraro.android.mytarget.core.models.Section;
import ru.pelraro.android.mytarget.core.models.sections.SectionItems;
import ru.pelraro.android.mytarget.core.parsers.SectionParser;

/**
 * Walks the section tree. Each top-level section and its fallbacks, reached through getFallback(),
 * are tried in turn until one yields parsed items.
 */
public final class SectionsCommand extends BaseSectionCommand {

	public SectionsCommand(Section rootSection, AdConfig adConfig, Context context) {
		super(rootSection, adConfig, context);
	}

    private void walk(List<Section> sections, ParseResult parseResult, WalkState state) {
		int countBeforeParsing;
		
		for(Section section: sections) {
			do {
				state.read(section.getData());				
				// The state decides whether this section is active. An inactive section ends its
				// whole fallback chain.
				if(!state.active) {
					// first part determine active section
					break;
				}
				
				// track service requested
				Tracking.track(section.getName(), "serviceRequested", context);

                // second part parse active section

                SectionItems sectionItems = parseResult.getItems(SectionType.f);

				// Count taken before parsing. The comparison after parsing and the child recursion
				// tells whether anything was added.
				countBeforeParsing = sectionItems.size();
				
				SectionParser.parse(state.items, parseResult, adConfig, section, context);
				
				// go to next section level
				walk(section.getChildren(), parseResult, state);
				
				if(countBeforeParsing != sectionItems.size()) {
					// something was parsed, leave
					break;
				}
				
				// track service answer empty
				Tracking.track(section.getName(), "serviceAnswerEmpty", context);
				
				// The next fallback section is tried only when nothing was parsed.
				section = section.getFallback(); 				
			} while(section != null);
		}
	}

	@Override
	protected final void execute() {
		// Runs first, because it provides the result. Without a result, nothing is walked.
		super.execute();
		if(result != null) {
			WalkState state = new WalkState();
			walk(rootSection.getChildren(), result, state);
		}
	}

}
