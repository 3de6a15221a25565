package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

/**
 * Base of the section commands: keeps the root section and the ad config, and provides a fresh
 * result for the subclass to fill.
 */
abstract class c extends a<ru.pelraro.android.mytarget.core.models.b> {

	protected final ru.pelraro.android.mytarget.core.models.c d_4;
	protected final ru.pelraro.android.mytarget.core.a e;

	c(ru.pelraro.android.mytarget.core.models.c rootSection, ru.pelraro.android.mytarget.core.a adConfig, Context context) {
		super(context);
		d_4 = rootSection;
		e = adConfig;
	}

	@Override
	protected void d() {
		b_3 = new ru.pelraro.android.mytarget.core.models.b();
	}
}
