/*
 * Lists the screen orientations a user can pick, each pairing an ActivityInfo orientation constant
 * with a string resource for its label; getEntries returns them in declaration order: portrait,
 * landscape, system default.
 */
package se.tormevik.washington.settings;

import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import se.tormevik.washington.R;

public enum ScreenOrientationSetting {
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, R.string.settings_orientation_portrait),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, R.string.settings_orientation_landscape),
    /**
     * SCREEN_ORIENTATION_USER follows the user's preferred orientation instead of fixing one.
     */
    SYSTEM_DEFAULT(ActivityInfo.SCREEN_ORIENTATION_USER, R.string.settings_orientation_system);

    /**
     * Built once at class load from values(), so getEntries returns the same list on each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    ScreenOrientationSetting(int screenOrientation, @StringRes int description) {
        this.screenOrientation = screenOrientation;
        this.description = description;
    }
    
    private final int screenOrientation;
    @StringRes private final int description;

    @StringRes
    public final int getDescription() {
        return description;
    }

    public final int getScreenOrientation() {
        return screenOrientation;
    }

    @NonNull
    public static EnumEntries<ScreenOrientationSetting> getEntries() {
        return $ENTRIES;
    }
}
