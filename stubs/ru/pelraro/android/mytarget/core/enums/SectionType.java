// Stand-in for the myTarget SDK's section types; f is the one the section walk fills.
package ru.pelraro.android.mytarget.core.enums;

public enum SectionType {
	f
}
