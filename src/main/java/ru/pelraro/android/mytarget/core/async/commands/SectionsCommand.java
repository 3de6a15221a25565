package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import java.util.List;

/**
 * Walks the section tree. Each top-level section and its fallbacks, reached through j(), are tried
 * in turn until one yields parsed items.
 */
public final class SectionsCommand extends BaseSectionCommand {

	public SectionsCommand(ru.pelraro.android.mytarget.core.models.c rootSection, ru.pelraro.android.mytarget.core.a adConfig, Context context) {
		super(rootSection, adConfig, context);
	}

    private void walk(List<ru.pelraro.android.mytarget.core.models.c> sections, ru.pelraro.android.mytarget.core.models.b result, WalkState state) {
		int countBeforeParsing;
		
		for(ru.pelraro.android.mytarget.core.models.c section: sections) {
			do {
				state.read(section.a());				
				// The state decides whether this section is active. An inactive section ends its
				// whole fallback chain.
				if(!state.active) {
					// first part determine active section
					break;
				}
				
				// track service requested
				ru.pelraro.android.mytarget.core.async.a.a(section.h(), "serviceRequested", context);

                // second part parse active section

                ru.pelraro.android.mytarget.core.models.sections.f sectionItems = result.c(ru.pelraro.android.mytarget.core.enums.a.f);

				// Count taken before parsing. The comparison after parsing and the child recursion
				// tells whether anything was added.
				countBeforeParsing = sectionItems.b();
				
				ru.pelraro.android.mytarget.core.parsers.b.a(state.items, result, adConfig, section, context);
				
				// go to next section level
				walk(section.b(), result, state);
				
				if(countBeforeParsing != sectionItems.b()) {
					// something was parsed, leave
					break;
				}
				
				// track service answer empty
				ru.pelraro.android.mytarget.core.async.a.a(section.h(), "serviceAnswerEmpty", context);
				
				// The next fallback section is tried only when nothing was parsed.
				section = section.j(); 				
			} while(section != null);
		}
	}

	@Override
	protected final void execute() {
		// Runs first, because it provides the result. Without a result, nothing is walked.
		super.execute();
		if(result != null) {
			WalkState state = new WalkState();
			walk(rootSection.b(), result, state);
		}
	}

}
