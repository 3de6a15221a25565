package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import java.util.List;

/**
 * Walks the section tree. Each top-level section and its fallbacks, reached through j(), are tried
 * in turn until one yields parsed items.
 */
public final class f extends c {

	public f(ru.pelraro.android.mytarget.core.models.c rootSection, ru.pelraro.android.mytarget.core.a adConfig, Context context) {
		super(rootSection, adConfig, context);
	}

    private void a(List<ru.pelraro.android.mytarget.core.models.c> sections, ru.pelraro.android.mytarget.core.models.b result, c$a state) {
		int resultsAfterUpdate;
		
		for(ru.pelraro.android.mytarget.core.models.c section: sections) {
			do {
				state.a(section.a());				
				// The state decides whether this section is active. An inactive section ends its
				// whole fallback chain.
				if(!state.a) {
					// first part determine active section
					break;
				}
				
				// track service requested
				ru.pelraro.android.mytarget.core.async.a.a(section.h(), "serviceRequested", a_3);

                // second part parse active section

                ru.pelraro.android.mytarget.core.models.sections.f sectionItems = result.c(ru.pelraro.android.mytarget.core.enums.a.f);

				// Count taken before parsing. The comparison after parsing and the child recursion
				// tells whether anything was added.
				resultsAfterUpdate = sectionItems.b();
				
				ru.pelraro.android.mytarget.core.parsers.b.a(state.c, result, e, section, a_3);
				
				// go to next section level
				a(section.b(), result, state);
				
				if(resultsAfterUpdate != sectionItems.b()) {
					// something was parsed, leave
					break;
				}
				
				// track service answer empty
				ru.pelraro.android.mytarget.core.async.a.a(section.h(), "serviceAnswerEmpty", a_3);
				
				// The next fallback section is tried only when nothing was parsed.
				section = section.j(); 				
			} while(section != null);
		}
	}

	@Override
	protected final void d() {
		// Runs first, because it provides b_3. Without a result, nothing is walked.
		super.d();
		if(b_3 != null) {
			c$a state = new c$a();
			a(d_4.b(), b_3, state);
		}
	}

}
