package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Stand-in for androidx's SystemBarStyle, under the name the shrunk build gave it: the scrim of a
 * system bar in light and in dark mode, and how dark mode is told (nightMode one of Configuration's
 * UI_MODE_NIGHT values; undefined asks detectDarkMode).
 */
public final class BarStyle {
    final int lightScrim;
    final int darkScrim;
    final int nightMode;
    final Transform detectDarkMode;

    public BarStyle(int lightScrim, int darkScrim, int nightMode, Transform detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.nightMode = nightMode;
        this.detectDarkMode = detectDarkMode;
    }

    boolean isDark(Resources resources) {
        if (nightMode != Configuration.UI_MODE_NIGHT_UNDEFINED) return nightMode == Configuration.UI_MODE_NIGHT_YES;
        return Boolean.TRUE.equals(detectDarkMode.apply(resources));
    }

    int scrim(Resources resources) {
        return isDark(resources) ? darkScrim : lightScrim;
    }
}
