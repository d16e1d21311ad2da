/*
 * Holds the single int argument named parent for the my-account splash screen. It reads parent
 * from a Bundle or SavedStateHandle and writes it back to either. Every reader and writer falls
 * back to R.id.settingsFragment when the key is absent, so a source without parent still yields a
 * usable value. Values live in a private HashMap keyed by argument name. The nested Builder
 * reaches that map through argumentsOf, which lets it start from an existing instance, change
 * parent and build a new one.
 */
package se.tormevik.washington.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

import se.tormevik.washington.R;

public class MyAccountSplashFragmentArgs implements NavArgs {
    /**
     * Maps each argument name to its boxed value. getParent unboxes the entry, so reading it when
     * the key is missing throws NullPointerException.
     */
    private final HashMap arguments = new HashMap();

    private MyAccountSplashFragmentArgs() {
    }

    /**
     * Copies the entries rather than keeping the caller's map, so later changes through a Builder
     * do not reach an instance that has already been built.
     */
    private MyAccountSplashFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    /**
     * Hands out the live map, not a copy; the Builder constructor copies it itself before changing
     * anything.
     */
    static HashMap argumentsOf(MyAccountSplashFragmentArgs args) {
        return args.arguments;
    }

    @NonNull
    public static MyAccountSplashFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        MyAccountSplashFragmentArgs args = new MyAccountSplashFragmentArgs();
        if (savedStateHandle.contains("parent")) {
            // The cast expects the handle to store an Integer under parent; a value of another
            // type throws ClassCastException.
            int parent = (Integer)savedStateHandle.get("parent");
            args.arguments.put("parent", parent);
        } else {
            args.arguments.put("parent", R.id.settingsFragment);
        }

        return args;
    }

    @NonNull
    public static MyAccountSplashFragmentArgs fromBundle(@NonNull Bundle bundle) {
        MyAccountSplashFragmentArgs __result = new MyAccountSplashFragmentArgs();
        // Gives the bundle this class's loader before any read, so app-defined parcelled values in
        // it can be unmarshalled.
        bundle.setClassLoader(MyAccountSplashFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("parent")) {
            // If parent holds a value that is not an int, Bundle.getInt returns 0 instead of
            // throwing.
            int parent = bundle.getInt("parent");
            __result.arguments.put("parent", parent);
        } else {
            __result.arguments.put("parent", R.id.settingsFragment);
        }

        return __result;
    }

    public int getParent() {
        return (Integer)this.arguments.get("parent");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // An instance built by the no-argument Builder without calling setParent lacks the key, so
        // this writes R.id.settingsFragment rather than leaving parent out.
        if (this.arguments.containsKey("parent")) {
            int parent = (Integer)this.arguments.get("parent");
            __result.putInt("parent", parent);
        } else {
            __result.putInt("parent", R.id.settingsFragment);
        }

        return __result;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (this.arguments.containsKey("parent")) {
            int parent = (Integer)this.arguments.get("parent");
            __result.set("parent", (Integer)parent);
        } else {
            __result.set("parent", R.id.settingsFragment);
        }

        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            MyAccountSplashFragmentArgs that = (MyAccountSplashFragmentArgs)object;
            // Two instances are equal when both hold parent with the same value; presence is
            // compared before the values.
            if (this.arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
                return false;
            } else {
                return this.getParent() == that.getParent();
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        byte result = 1;
        // Example: parent 5 gives 31 * 1 + 5 = 36. The key must be present, because getParent
        // unboxes it.
        int result1 = 31 * result + this.getParent();
        return result1;
    }

    public String toString() {
        return "MyAccountSplashFragmentArgs{parent=" + this.getParent() + "}";
    }

    public static final class Builder {
        private final HashMap arguments;

        public Builder(@NonNull MyAccountSplashFragmentArgs original) {
            this.arguments = new HashMap();
            // Copies the original's entries, so edits made through this Builder leave the original
            // unchanged.
            this.arguments.putAll(MyAccountSplashFragmentArgs.argumentsOf(original));
        }

        public Builder() {
            this.arguments = new HashMap();
        }

        @NonNull
        public MyAccountSplashFragmentArgs build() {
            MyAccountSplashFragmentArgs result = new MyAccountSplashFragmentArgs((HashMap)this.arguments);
            return result;
        }

        @NonNull
        public MyAccountSplashFragmentArgs.Builder setParent(int parent) {
            this.arguments.put("parent", parent);
            return this;
        }

        public int getParent() {
            // Works only after setParent, or when the Builder started from an original that has
            // parent; otherwise unboxing the missing value throws NullPointerException.
            return (Integer)this.arguments.get("parent");
        }
    }
}
