// Stand-in for the myTarget SDK's ad config (slot and settings); nothing here reads it.
package ru.pelraro.android.mytarget.core;

public class AdConfig {
}
