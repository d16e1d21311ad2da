package se.tormevik.washington.vouchers;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * Arguments of the select-vouchers screen: the destination id of the purchase screen that opened
 * it (the ticket configurator or the add-on screen).
 */
public class SelectVoucherFragmentArgs implements NavArgs {
    private final int parentId;

    public SelectVoucherFragmentArgs(int parentId) {
        this.parentId = parentId;
    }

    @NonNull
    public static SelectVoucherFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(SelectVoucherFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("parentId")) {
            throw new IllegalArgumentException("Required argument \"parentId\" is missing and does not have an android:defaultValue");
        }
        return new SelectVoucherFragmentArgs(bundle.getInt("parentId"));
    }

    public int getParentId() {
        return parentId;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("parentId", parentId);
        return bundle;
    }
}
