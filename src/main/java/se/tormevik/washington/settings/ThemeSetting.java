/*
 * Lists the light, dark and follow-system theme choices, each pairing an AppCompatDelegate
 * night-mode constant with a string resource for its label; getMode yields a value that
 * AppCompatDelegate.setDefaultNightMode accepts.
 */
package se.tormevik.washington.settings;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import se.tormevik.washington.R;

public enum ThemeSetting {
    LIGHT(AppCompatDelegate.MODE_NIGHT_NO, R.string.theme_light),
    DARK(AppCompatDelegate.MODE_NIGHT_YES, R.string.theme_dark),
    /**
     * MODE_NIGHT_FOLLOW_SYSTEM leaves the choice to the device's dark-mode setting.
     */
    THEME_DEFAULT(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.theme_default);

    /**
     * Built once from values(), so getEntries returns the same list, in declaration order, on each
     * call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ThemeSetting(int mode, @StringRes int description) {
        this.mode = mode;
        this.description = description;
    }

    private final int mode;
    @StringRes
    private final int description;

    @StringRes
    public final int getDescription() {
        return description;
    }

    public final int getMode() {
        return mode;
    }

    @NonNull
    public static EnumEntries<ThemeSetting> getEntries() {
        return $ENTRIES;
    }

}
