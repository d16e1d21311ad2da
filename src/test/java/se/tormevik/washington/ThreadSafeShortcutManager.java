package se.tormevik.washington;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowShortcutManager;

/**
 * The device's ShortcutManager is safe to call from several threads (ShortcutHelper updates the
 * launcher shortcuts from background coroutines); Robolectric's shadow keeps them in plain static
 * maps. This shadow (registered in robolectric.properties) lets one call at a time through.
 */
@Implements(ShortcutManager.class)
public class ThreadSafeShortcutManager extends ShadowShortcutManager {
    private static final Object LOCK = new Object();

    @Implementation @Override
    protected boolean addDynamicShortcuts(List<ShortcutInfo> shortcuts) {
        synchronized (LOCK) { return super.addDynamicShortcuts(shortcuts); }
    }

    @Implementation @Override
    protected List<ShortcutInfo> getDynamicShortcuts() {
        synchronized (LOCK) { return super.getDynamicShortcuts(); }
    }

    @Implementation @Override
    protected void removeDynamicShortcuts(List<String> ids) {
        synchronized (LOCK) { super.removeDynamicShortcuts(ids); }
    }

    @Implementation @Override
    protected void removeAllDynamicShortcuts() {
        synchronized (LOCK) { super.removeAllDynamicShortcuts(); }
    }

    @Implementation @Override
    protected boolean setDynamicShortcuts(List<ShortcutInfo> shortcuts) {
        synchronized (LOCK) { return super.setDynamicShortcuts(shortcuts); }
    }

    @Implementation @Override
    protected boolean updateShortcuts(List<ShortcutInfo> shortcuts) {
        synchronized (LOCK) { return super.updateShortcuts(shortcuts); }
    }

    @Implementation @Override
    protected List<ShortcutInfo> getPinnedShortcuts() {
        synchronized (LOCK) { return super.getPinnedShortcuts(); }
    }
}
