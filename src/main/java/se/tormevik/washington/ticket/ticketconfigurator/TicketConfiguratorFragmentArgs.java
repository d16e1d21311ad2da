/*
 * Carries the twelve arguments of one navigation destination between a Bundle, a SavedStateHandle
 * and typed getters. fromBundle and fromSavedStateHandle read each key, put a default in place of
 * any absent one, and store the result in a private map. toBundle and toSavedStateHandle write
 * that map back out, again supplying defaults for missing keys. The Builder starts empty or from a
 * copy of an existing instance's map, takes setter calls, and build copies its map into a new
 * instance. equals, hashCode and toString all read through the getters, so they need parent and
 * the two navigation flags present in the map.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.R;
import se.tormevik.washington.data.model.purchasedtickets.PurchasedBundleModel;
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel;

/**
 * Holds the navigation arguments of the ticket configurator screen in one untyped map, keyed
 * by argument name. Both factories fill every key, so the getters can cast without checking for
 * presence. The key strings must match exactly across every reader and writer below.
 */
public class TicketConfiguratorFragmentArgs implements NavArgs {
    /**
     * Values are stored boxed: Integer for parent and Boolean for the flags. A key mapped to
     * null is different from a missing key, and equals compares presence as well as value.
     */
    @SuppressWarnings("unchecked")
    private final HashMap values = new HashMap();

    /**
     * Used by both factories, which then put every key themselves.
     */
    private TicketConfiguratorFragmentArgs() {
    }

    /**
     * Used only by Builder.build; putAll copies the entries, so later setter calls on the builder
     * do not change an instance already built.
     */
    private TicketConfiguratorFragmentArgs(HashMap map) {
        values.putAll(map);
    }

    /**
     * Reads each argument. When a key is absent it stores the declared default: null for the
     * strings and models, false for the flags, and R.id.nimWalletHomeFragment for parent. A key
     * that is present but holds null stays null.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static TicketConfiguratorFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TicketConfiguratorFragmentArgs __result = new TicketConfiguratorFragmentArgs();
        // Custom Parcelable and Serializable values in a bundle can only be rebuilt with a class
        // loader that knows the app's classes, so this is set before any get call below.
        bundle.setClassLoader(TicketConfiguratorFragmentArgs.class.getClassLoader());
        // A present key copies whatever the bundle holds, including a null string; an absent key
        // stores null, so both branches leave the key in the map.
        if (bundle.containsKey("campaignId")) {
            String campaignId;
            campaignId = bundle.getString("campaignId");
            __result.values.put("campaignId", campaignId);
        } else {
            String campaignId;
            campaignId = null;
            __result.values.put("campaignId", campaignId);
        }
        // An absent parent falls back to R.id.nimWalletHomeFragment rather than 0, which is what
        // getInt alone would return for a missing key.
        if (bundle.containsKey("parent")) {
            int parent;
            parent = bundle.getInt("parent");
            // put boxes the int into an Integer, which getParent later unboxes.
            __result.values.put("parent", parent);
        } else {
            int parent;
            parent = R.id.nimWalletHomeFragment;
            __result.values.put("parent", parent);
        }
        if (bundle.containsKey("startAction")) {
            String startAction;
            startAction = bundle.getString("startAction");
            __result.values.put("startAction", startAction);
        } else {
            String startAction;
            startAction = null;
            __result.values.put("startAction", startAction);
        }
        if (bundle.containsKey("uri")) {
            String uri;
            uri = bundle.getString("uri");
            __result.values.put("uri", uri);
        } else {
            String uri;
            uri = null;
            __result.values.put("uri", uri);
        }
        // Flags are stored as boxed Booleans, never null, so the unboxing casts in their getters
        // succeed for any instance made here.
        if (bundle.containsKey("showTicketWithNavbar")) {
            boolean showTicketWithNavbar;
            showTicketWithNavbar = bundle.getBoolean("showTicketWithNavbar");
            __result.values.put("showTicketWithNavbar", showTicketWithNavbar);
        } else {
            boolean showTicketWithNavbar;
            showTicketWithNavbar = false;
            __result.values.put("showTicketWithNavbar", showTicketWithNavbar);
        }
        if (bundle.containsKey("navigateToZonePicker")) {
            boolean navigateToZonePicker;
            navigateToZonePicker = bundle.getBoolean("navigateToZonePicker");
            __result.values.put("navigateToZonePicker", navigateToZonePicker);
        } else {
            boolean navigateToZonePicker;
            navigateToZonePicker = false;
            __result.values.put("navigateToZonePicker", navigateToZonePicker);
        }
        if (bundle.containsKey("historyData")) {
            // Decided by the declared type alone, so for a given class this always takes the same
            // branch, and the throw is reached only if PurchasedTicketModel implements neither
            // interface. bundle.get returns the stored object, or null when the key maps to null,
            // and the cast accepts null.
            if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || 
                    Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
                PurchasedTicketModel historyData;
                historyData = (PurchasedTicketModel) bundle.get("historyData");
                __result.values.put("historyData", historyData);
            } else {
                throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            PurchasedTicketModel historyData;
            historyData = null;
            __result.values.put("historyData", historyData);
        }
        if (bundle.containsKey("historyBundleData")) {
            // Same type check and read as for historyData, applied to PurchasedBundleModel.
            if (Parcelable.class.isAssignableFrom(PurchasedBundleModel.class) || 
                    Serializable.class.isAssignableFrom(PurchasedBundleModel.class)) {
                PurchasedBundleModel historyBundleData;
                historyBundleData = (PurchasedBundleModel) bundle.get("historyBundleData");
                __result.values.put("historyBundleData", historyBundleData);
            } else {
                throw new UnsupportedOperationException(PurchasedBundleModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            PurchasedBundleModel historyBundleData;
            historyBundleData = null;
            __result.values.put("historyBundleData", historyBundleData);
        }
        if (bundle.containsKey("prepareData")) {
            // Same type check and read, applied to TicketPrepareData.
            if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || 
                    Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
                TicketPrepareData prepareData;
                prepareData = (TicketPrepareData) bundle.get("prepareData");
                __result.values.put("prepareData", prepareData);
            } else {
                throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            TicketPrepareData prepareData;
            prepareData = null;
            __result.values.put("prepareData", prepareData);
        }
        if (bundle.containsKey("journeyData")) {
            // Same type check and read, applied to TicketConfiguratorJourneyData.
            if (Parcelable.class.isAssignableFrom(TicketConfiguratorJourneyData.class) || 
                    Serializable.class.isAssignableFrom(TicketConfiguratorJourneyData.class)) {
                TicketConfiguratorJourneyData journeyData;
                journeyData = (TicketConfiguratorJourneyData) bundle.get("journeyData");
                __result.values.put("journeyData", journeyData);
            } else {
                throw new UnsupportedOperationException(TicketConfiguratorJourneyData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            TicketConfiguratorJourneyData journeyData;
            journeyData = null;
            __result.values.put("journeyData", journeyData);
        }
        // openDateTime and source skip the presence check: getBoolean yields false and getString
        // null for a missing key, so they need no else branch.
        __result.values.put("openDateTime", bundle.getBoolean("openDateTime"));
        __result.values.put("source", bundle.getString("source"));
        return __result;
    }

    /**
     * Mirrors fromBundle with the same defaults, but needs no class loader and no type check,
     * because each get result is cast to the declared type of the local it is assigned to.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static TicketConfiguratorFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        TicketConfiguratorFragmentArgs __result = new TicketConfiguratorFragmentArgs();
        if (savedStateHandle.contains("campaignId")) {
            String campaignId;
            campaignId = savedStateHandle.get("campaignId");
            __result.values.put("campaignId", campaignId);
        } else {
            String campaignId;
            campaignId = null;
            __result.values.put("campaignId", campaignId);
        }
        if (savedStateHandle.contains("parent")) {
            int parent;
            // Assigning to an int unboxes the stored value, so a parent key that is present but
            // maps to null throws NullPointerException here instead of taking the default.
            parent = savedStateHandle.get("parent");
            __result.values.put("parent", parent);
        } else {
            int parent;
            parent = R.id.nimWalletHomeFragment;
            __result.values.put("parent", parent);
        }
        if (savedStateHandle.contains("startAction")) {
            String startAction;
            startAction = savedStateHandle.get("startAction");
            __result.values.put("startAction", startAction);
        } else {
            String startAction;
            startAction = null;
            __result.values.put("startAction", startAction);
        }
        if (savedStateHandle.contains("uri")) {
            String uri;
            uri = savedStateHandle.get("uri");
            __result.values.put("uri", uri);
        } else {
            String uri;
            uri = null;
            __result.values.put("uri", uri);
        }
        if (savedStateHandle.contains("showTicketWithNavbar")) {
            boolean showTicketWithNavbar;
            // Same unboxing as parent: a present flag key must hold a non-null Boolean.
            showTicketWithNavbar = savedStateHandle.get("showTicketWithNavbar");
            __result.values.put("showTicketWithNavbar", showTicketWithNavbar);
        } else {
            boolean showTicketWithNavbar;
            showTicketWithNavbar = false;
            __result.values.put("showTicketWithNavbar", showTicketWithNavbar);
        }
        if (savedStateHandle.contains("navigateToZonePicker")) {
            boolean navigateToZonePicker;
            navigateToZonePicker = savedStateHandle.get("navigateToZonePicker");
            __result.values.put("navigateToZonePicker", navigateToZonePicker);
        } else {
            boolean navigateToZonePicker;
            navigateToZonePicker = false;
            __result.values.put("navigateToZonePicker", navigateToZonePicker);
        }
        if (savedStateHandle.contains("historyData")) {
            PurchasedTicketModel historyData;
            // The generic get result is cast on assignment, so a stored object of another type
            // raises ClassCastException at this point.
            historyData = savedStateHandle.get("historyData");
            __result.values.put("historyData", historyData);
        } else {
            PurchasedTicketModel historyData;
            historyData = null;
            __result.values.put("historyData", historyData);
        }
        if (savedStateHandle.contains("historyBundleData")) {
            PurchasedBundleModel historyBundleData;
            historyBundleData = savedStateHandle.get("historyBundleData");
            __result.values.put("historyBundleData", historyBundleData);
        } else {
            PurchasedBundleModel historyBundleData;
            historyBundleData = null;
            __result.values.put("historyBundleData", historyBundleData);
        }
        if (savedStateHandle.contains("prepareData")) {
            TicketPrepareData prepareData;
            prepareData = savedStateHandle.get("prepareData");
            __result.values.put("prepareData", prepareData);
        } else {
            TicketPrepareData prepareData;
            prepareData = null;
            __result.values.put("prepareData", prepareData);
        }
        if (savedStateHandle.contains("journeyData")) {
            TicketConfiguratorJourneyData journeyData;
            journeyData = savedStateHandle.get("journeyData");
            __result.values.put("journeyData", journeyData);
        } else {
            TicketConfiguratorJourneyData journeyData;
            journeyData = null;
            __result.values.put("journeyData", journeyData);
        }
        // Boolean.TRUE.equals turns a missing key, a null or a false into false, so only a stored
        // true sets the flag.
        __result.values.put("openDateTime", Boolean.TRUE.equals(savedStateHandle.get("openDateTime")));
        // A missing source reads back as null.
        __result.values.put("source", savedStateHandle.get("source"));
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCampaignId() {
        // Returns null both when the argument was passed as null and when it was never set, as
        // HashMap.get does for either case.
        return (String) values.get("campaignId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public PurchasedBundleModel getHistoryBundleData() {
        return (PurchasedBundleModel) values.get("historyBundleData");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public PurchasedTicketModel getHistoryData() {
        return (PurchasedTicketModel) values.get("historyData");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public TicketConfiguratorJourneyData getJourneyData() {
        return (TicketConfiguratorJourneyData) values.get("journeyData");
    }

    @SuppressWarnings("unchecked")
    public boolean getNavigateToZonePicker() {
        // Unboxes the stored Boolean, so the key must be present and non-null; a Builder started
        // empty must call setNavigateToZonePicker before this is used.
        return (boolean) values.get("navigateToZonePicker");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
        // Same unboxing rule: parent must be present, which a Builder started empty only ensures
        // after setParent.
        return (int) values.get("parent");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public TicketPrepareData getPrepareData() {
        return (TicketPrepareData) values.get("prepareData");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowTicketWithNavbar() {
        // Same unboxing rule as getNavigateToZonePicker.
        return (boolean) values.get("showTicketWithNavbar");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getStartAction() {
        return (String) values.get("startAction");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getUri() {
        return (String) values.get("uri");
    }

    /** Whether the configurator opens the date and time choice at once. */
    public boolean getOpenDateTime() {
        // Unlike the other flag getters this never unboxes, so a missing or null entry reads as
        // false.
        return Boolean.TRUE.equals(values.get("openDateTime"));
    }

    /** Where the purchase was started from, passed on to the payment screen. */
    @Nullable
    public String getSource() {
        return (String) values.get("source");
    }

    /**
     * Writes every key, filling any missing entry with its default. fromBundle on the result
     * therefore reads back the same values, and nothing falls through to a different default on
     * the way.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (values.containsKey("campaignId")) {
            // The cast assumes the entry is a String or null, as every factory and setter stores
            // it.
            String campaignId = (String) values.get("campaignId");
            __result.putString("campaignId", campaignId);
        } else {
            // A missing key still gets an explicit null entry, so fromBundle later sees
            // containsKey true and reads back null.
            __result.putString("campaignId", null);
        }
        if (values.containsKey("parent")) {
            // Unboxed only when present, so toBundle, unlike getParent, works for an instance
            // built from a Builder that never set parent.
            int parent = (int) values.get("parent");
            __result.putInt("parent", parent);
        } else {
            // A missing parent is written as the same default that fromBundle would pick.
            __result.putInt("parent", R.id.nimWalletHomeFragment);
        }
        if (values.containsKey("startAction")) {
            String startAction = (String) values.get("startAction");
            __result.putString("startAction", startAction);
        } else {
            __result.putString("startAction", null);
        }
        if (values.containsKey("uri")) {
            String uri = (String) values.get("uri");
            __result.putString("uri", uri);
        } else {
            __result.putString("uri", null);
        }
        if (values.containsKey("showTicketWithNavbar")) {
            // Same present-only unboxing as parent, with false as the fallback.
            boolean showTicketWithNavbar = (boolean) values.get("showTicketWithNavbar");
            __result.putBoolean("showTicketWithNavbar", showTicketWithNavbar);
        } else {
            __result.putBoolean("showTicketWithNavbar", false);
        }
        if (values.containsKey("navigateToZonePicker")) {
            boolean navigateToZonePicker = (boolean) values.get("navigateToZonePicker");
            __result.putBoolean("navigateToZonePicker", navigateToZonePicker);
        } else {
            __result.putBoolean("navigateToZonePicker", false);
        }
        if (values.containsKey("historyData")) {
            PurchasedTicketModel historyData = (PurchasedTicketModel) values.get("historyData");
            // A null value takes the Parcelable branch even when the type is only Serializable,
            // because Parcelable.class.cast passes null through and putParcelable then just
            // records null under the key.
            if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
                __result.putParcelable("historyData", (Parcelable) Parcelable.class.cast(historyData));
            } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
                __result.putSerializable("historyData", (Serializable) Serializable.class.cast(historyData));
            } else {
                throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // A missing model is written as a null entry; fromBundle then takes its present-key
            // branch, and bundle.get returns null, matching the default.
            __result.putSerializable("historyData", null);
        }
        if (values.containsKey("historyBundleData")) {
            PurchasedBundleModel historyBundleData = (PurchasedBundleModel) values.get("historyBundleData");
            if (Parcelable.class.isAssignableFrom(PurchasedBundleModel.class) || historyBundleData == null) {
                __result.putParcelable("historyBundleData", (Parcelable) Parcelable.class.cast(historyBundleData));
            } else if (Serializable.class.isAssignableFrom(PurchasedBundleModel.class)) {
                __result.putSerializable("historyBundleData", (Serializable) Serializable.class.cast(historyBundleData));
            } else {
                throw new UnsupportedOperationException(PurchasedBundleModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.putSerializable("historyBundleData", null);
        }
        if (values.containsKey("prepareData")) {
            TicketPrepareData prepareData = (TicketPrepareData) values.get("prepareData");
            if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
                __result.putParcelable("prepareData", (Parcelable) Parcelable.class.cast(prepareData));
            } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
                __result.putSerializable("prepareData", (Serializable) Serializable.class.cast(prepareData));
            } else {
                throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.putSerializable("prepareData", null);
        }
        if (values.containsKey("journeyData")) {
            TicketConfiguratorJourneyData journeyData = (TicketConfiguratorJourneyData) values.get("journeyData");
            if (Parcelable.class.isAssignableFrom(TicketConfiguratorJourneyData.class) || journeyData == null) {
                __result.putParcelable("journeyData", (Parcelable) Parcelable.class.cast(journeyData));
            } else if (Serializable.class.isAssignableFrom(TicketConfiguratorJourneyData.class)) {
                __result.putSerializable("journeyData", (Serializable) Serializable.class.cast(journeyData));
            } else {
                throw new UnsupportedOperationException(TicketConfiguratorJourneyData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.putSerializable("journeyData", null);
        }
        // These two go through their getters, so a missing openDateTime is written as false and a
        // missing source as null.
        __result.putBoolean("openDateTime", getOpenDateTime());
        __result.putString("source", getSource());
        return __result;
    }

    /**
     * Builds a fresh handle holding the same twelve keys and defaults as toBundle, ready for
     * fromSavedStateHandle to read back.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (values.containsKey("campaignId")) {
            String campaignId = (String) values.get("campaignId");
            __result.set("campaignId", campaignId);
        } else {
            __result.set("campaignId", null);
        }
        if (values.containsKey("parent")) {
            int parent = (int) values.get("parent");
            __result.set("parent", parent);
        } else {
            __result.set("parent", R.id.nimWalletHomeFragment);
        }
        if (values.containsKey("startAction")) {
            String startAction = (String) values.get("startAction");
            __result.set("startAction", startAction);
        } else {
            __result.set("startAction", null);
        }
        if (values.containsKey("uri")) {
            String uri = (String) values.get("uri");
            __result.set("uri", uri);
        } else {
            __result.set("uri", null);
        }
        if (values.containsKey("showTicketWithNavbar")) {
            boolean showTicketWithNavbar = (boolean) values.get("showTicketWithNavbar");
            __result.set("showTicketWithNavbar", showTicketWithNavbar);
        } else {
            __result.set("showTicketWithNavbar", false);
        }
        if (values.containsKey("navigateToZonePicker")) {
            boolean navigateToZonePicker = (boolean) values.get("navigateToZonePicker");
            __result.set("navigateToZonePicker", navigateToZonePicker);
        } else {
            __result.set("navigateToZonePicker", false);
        }
        if (values.containsKey("historyData")) {
            PurchasedTicketModel historyData = (PurchasedTicketModel) values.get("historyData");
            // The Parcelable or Serializable cast only chooses the declared type passed to set; a
            // null value is stored as null either way.
            if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
                __result.set("historyData", (Parcelable) Parcelable.class.cast(historyData));
            } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
                __result.set("historyData", (Serializable) Serializable.class.cast(historyData));
            } else {
                throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("historyData", null);
        }
        if (values.containsKey("historyBundleData")) {
            PurchasedBundleModel historyBundleData = (PurchasedBundleModel) values.get("historyBundleData");
            if (Parcelable.class.isAssignableFrom(PurchasedBundleModel.class) || historyBundleData == null) {
                __result.set("historyBundleData", (Parcelable) Parcelable.class.cast(historyBundleData));
            } else if (Serializable.class.isAssignableFrom(PurchasedBundleModel.class)) {
                __result.set("historyBundleData", (Serializable) Serializable.class.cast(historyBundleData));
            } else {
                throw new UnsupportedOperationException(PurchasedBundleModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("historyBundleData", null);
        }
        if (values.containsKey("prepareData")) {
            TicketPrepareData prepareData = (TicketPrepareData) values.get("prepareData");
            if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
                __result.set("prepareData", (Parcelable) Parcelable.class.cast(prepareData));
            } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
                __result.set("prepareData", (Serializable) Serializable.class.cast(prepareData));
            } else {
                throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("prepareData", null);
        }
        if (values.containsKey("journeyData")) {
            TicketConfiguratorJourneyData journeyData = (TicketConfiguratorJourneyData) values.get("journeyData");
            if (Parcelable.class.isAssignableFrom(TicketConfiguratorJourneyData.class) || journeyData == null) {
                __result.set("journeyData", (Parcelable) Parcelable.class.cast(journeyData));
            } else if (Serializable.class.isAssignableFrom(TicketConfiguratorJourneyData.class)) {
                __result.set("journeyData", (Serializable) Serializable.class.cast(journeyData));
            } else {
                throw new UnsupportedOperationException(TicketConfiguratorJourneyData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("journeyData", null);
        }
        __result.set("openDateTime", getOpenDateTime());
        __result.set("source", getSource());
        return __result;
    }

    /**
     * Comparing getClass rather than using instanceof means an instance of a subclass never equals
     * an instance of this class.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        TicketConfiguratorFragmentArgs that = (TicketConfiguratorFragmentArgs) object;
        // For example, an instance whose campaignId was set to null through setCampaignId and one
        // built without that call both return null from getCampaignId, yet this check makes them
        // unequal.
        if (values.containsKey("campaignId") != that.values.containsKey("campaignId")) {
            return false;
        }
        // Null-safe value check: two nulls match, a null against a non-null does not, otherwise
        // String.equals decides.
        if (getCampaignId() != null ? !getCampaignId().equals(that.getCampaignId()) : that.getCampaignId() != null) {
            return false;
        }
        if (values.containsKey("parent") != that.values.containsKey("parent")) {
            return false;
        }
        // getParent unboxes on both sides, so parent must be present in each compared instance.
        if (getParent() != that.getParent()) {
            return false;
        }
        if (values.containsKey("startAction") != that.values.containsKey("startAction")) {
            return false;
        }
        if (getStartAction() != null ? !getStartAction().equals(that.getStartAction()) : that.getStartAction() != null) {
            return false;
        }
        if (values.containsKey("uri") != that.values.containsKey("uri")) {
            return false;
        }
        if (getUri() != null ? !getUri().equals(that.getUri()) : that.getUri() != null) {
            return false;
        }
        if (values.containsKey("showTicketWithNavbar") != that.values.containsKey("showTicketWithNavbar")) {
            return false;
        }
        if (getShowTicketWithNavbar() != that.getShowTicketWithNavbar()) {
            return false;
        }
        if (values.containsKey("navigateToZonePicker") != that.values.containsKey("navigateToZonePicker")) {
            return false;
        }
        if (getNavigateToZonePicker() != that.getNavigateToZonePicker()) {
            return false;
        }
        if (values.containsKey("historyData") != that.values.containsKey("historyData")) {
            return false;
        }
        // Model values are compared with their own equals, which decides how deep the comparison
        // goes.
        if (getHistoryData() != null ? !getHistoryData().equals(that.getHistoryData()) : that.getHistoryData() != null) {
            return false;
        }
        if (values.containsKey("historyBundleData") != that.values.containsKey("historyBundleData")) {
            return false;
        }
        if (getHistoryBundleData() != null ? !getHistoryBundleData().equals(that.getHistoryBundleData()) : that.getHistoryBundleData() != null) {
            return false;
        }
        if (values.containsKey("prepareData") != that.values.containsKey("prepareData")) {
            return false;
        }
        if (getPrepareData() != null ? !getPrepareData().equals(that.getPrepareData()) : that.getPrepareData() != null) {
            return false;
        }
        if (values.containsKey("journeyData") != that.values.containsKey("journeyData")) {
            return false;
        }
        if (getJourneyData() != null ? !getJourneyData().equals(that.getJourneyData()) : that.getJourneyData() != null) {
            return false;
        }
        // openDateTime and source are compared by value only, so a missing openDateTime matches a
        // stored false and a missing source matches null.
        if (getOpenDateTime() != that.getOpenDateTime()) {
            return false;
        }
        if (getSource() != null ? !getSource().equals(that.getSource()) : that.getSource() != null) {
            return false;
        }
        return true;
    }

    /**
     * Folds the arguments in declaration order as result = 31 * result + h, where h is the value's
     * hashCode, 0 for null, 1 or 0 for a flag, and the int itself for parent; with no campaignId
     * and parent 5 the first two steps give 31, then 31 * 31 + 5 = 966. int overflow wraps around.
     * Presence is not hashed, which stays consistent with equals, since instances equal there have
     * equal getter values.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
        result = 31 * result + getParent();
        result = 31 * result + (getStartAction() != null ? getStartAction().hashCode() : 0);
        result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
        result = 31 * result + (getShowTicketWithNavbar() ? 1 : 0);
        result = 31 * result + (getNavigateToZonePicker() ? 1 : 0);
        result = 31 * result + (getHistoryData() != null ? getHistoryData().hashCode() : 0);
        result = 31 * result + (getHistoryBundleData() != null ? getHistoryBundleData().hashCode() : 0);
        result = 31 * result + (getPrepareData() != null ? getPrepareData().hashCode() : 0);
        result = 31 * result + (getJourneyData() != null ? getJourneyData().hashCode() : 0);
        result = 31 * result + (getOpenDateTime() ? 1 : 0);
        result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
        return result;
    }

    /**
     * Reads every argument through its getter, so it needs the same keys present as hashCode; null
     * values print as null.
     */
    @Override
    public String toString() {
        return "TicketConfiguratorFragmentArgs{"
                + "campaignId=" + getCampaignId()
                + ", parent=" + getParent()
                + ", startAction=" + getStartAction()
                + ", uri=" + getUri()
                + ", showTicketWithNavbar=" + getShowTicketWithNavbar()
                + ", navigateToZonePicker=" + getNavigateToZonePicker()
                + ", historyData=" + getHistoryData()
                + ", historyBundleData=" + getHistoryBundleData()
                + ", prepareData=" + getPrepareData()
                + ", journeyData=" + getJourneyData()
                + ", openDateTime=" + getOpenDateTime()
                + ", source=" + getSource()
                + "}";
    }

    /**
     * Collects argument values in its own map until build; only keys passed to a setter or copied
     * from an original are present, and its getters follow the same unboxing rules as the outer
     * class.
     */
    public static final class Builder {
        @SuppressWarnings("unchecked")
        private final HashMap values = new HashMap();

        public Builder(@NonNull TicketConfiguratorFragmentArgs original) {
            // Copies the entries, not the model objects: builder and original share the same model
            // instances, but later setter calls change only the builder's map.
            values.putAll(original.values);
        }

        /**
         * Starts with no keys, so a built instance writes defaults through toBundle but cannot use
         * getParent or the two flag getters until those values are set.
         */
        public Builder() {
        }

        @NonNull
        public TicketConfiguratorFragmentArgs build() {
            // The constructor copies the map, so one builder can keep being changed and built
            // again without affecting instances already returned.
            TicketConfiguratorFragmentArgs result = new TicketConfiguratorFragmentArgs(values);
            return result;
        }

        @NonNull
        public Builder setCampaignId(@Nullable String campaignId) {
            // Passing null still adds the key, so the result counts as present in equals.
            this.values.put("campaignId", campaignId);
            return this;
        }

        @NonNull
        public Builder setParent(int parent) {
            this.values.put("parent", parent);
            return this;
        }

        @NonNull
        public Builder setStartAction(@Nullable String startAction) {
            this.values.put("startAction", startAction);
            return this;
        }

        @NonNull
        public Builder setUri(@Nullable String uri) {
            this.values.put("uri", uri);
            return this;
        }

        @NonNull
        public Builder setShowTicketWithNavbar(boolean showTicketWithNavbar) {
            this.values.put("showTicketWithNavbar", showTicketWithNavbar);
            return this;
        }

        @NonNull
        public Builder setNavigateToZonePicker(boolean navigateToZonePicker) {
            this.values.put("navigateToZonePicker", navigateToZonePicker);
            return this;
        }

        @NonNull
        public Builder setHistoryData(@Nullable PurchasedTicketModel historyData) {
            this.values.put("historyData", historyData);
            return this;
        }

        @NonNull
        public Builder setHistoryBundleData(@Nullable PurchasedBundleModel historyBundleData) {
            this.values.put("historyBundleData", historyBundleData);
            return this;
        }

        @NonNull
        public Builder setPrepareData(@Nullable TicketPrepareData prepareData) {
            this.values.put("prepareData", prepareData);
            return this;
        }

        @NonNull
        public Builder setOpenDateTime(boolean openDateTime) {
            this.values.put("openDateTime", openDateTime);
            return this;
        }

        @NonNull
        public Builder setSource(@Nullable String source) {
            this.values.put("source", source);
            return this;
        }

        @NonNull
        public Builder setJourneyData(@Nullable TicketConfiguratorJourneyData journeyData) {
            this.values.put("journeyData", journeyData);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getCampaignId() {
            return (String) values.get("campaignId");
        }

        @SuppressWarnings("unchecked")
        public int getParent() {
            // Throws NullPointerException while unboxing if setParent was never called and the
            // builder was not copied from an instance.
            return (int) values.get("parent");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getStartAction() {
            return (String) values.get("startAction");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getUri() {
            return (String) values.get("uri");
        }

        @SuppressWarnings("unchecked")
        public boolean getShowTicketWithNavbar() {
            return (boolean) values.get("showTicketWithNavbar");
        }

        @SuppressWarnings("unchecked")
        public boolean getNavigateToZonePicker() {
            return (boolean) values.get("navigateToZonePicker");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public PurchasedTicketModel getHistoryData() {
            return (PurchasedTicketModel) values.get("historyData");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public PurchasedBundleModel getHistoryBundleData() {
            return (PurchasedBundleModel) values.get("historyBundleData");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public TicketPrepareData getPrepareData() {
            return (TicketPrepareData) values.get("prepareData");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public TicketConfiguratorJourneyData getJourneyData() {
            return (TicketConfiguratorJourneyData) values.get("journeyData");
        }
    }
}
