/*
 * Reads the stored theme name once, at construction, and matches it by name against each
 * ThemeMode. A missing or unknown value leaves System. Outside code reads the value through mode,
 * a read-only wrapper around mutableMode.
 */
package unnamed;

import android.content.SharedPreferences;

/** The theme mode, kept in the "appearance" preferences under "theme_mode" and published in mode. */
public final class AppearanceStorage {
    public final SharedPreferences preferences;
    public final MutableStateFlow mutableMode;
    public final ReadOnlyStateFlow mode;

    public AppearanceStorage(SharedPreferences preferences) {
        this.preferences = preferences;
        ThemeMode stored = ThemeMode.System;
        for (ThemeMode each : ThemeMode.values()) {
            // When nothing is stored, getString returns null, no name equals it and System stays.
            if (each.name().equals(preferences.getString("theme_mode", null))) {
                stored = each;
            }
        }
        this.mutableMode = StateFlowFactory.create(stored);
        this.mode = new ReadOnlyStateFlow(mutableMode);
    }
}
