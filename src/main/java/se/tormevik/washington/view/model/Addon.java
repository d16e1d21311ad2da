package se.tormevik.washington.view.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

import se.tormevik.washington.ticket.AddonType;

/**
 * An add-on that can be bought to a ticket, as the add-on screens and the ticket configurator show
 * it: its names, its type (city zone or other) and kind ({@link #KIND_CITY_ZONE} for a city zone),
 * its price, and how it is offered (fixed or per-traveller price, discounted, a group discount, shown
 * in the summary, how many can be bought). Add-ons are equal by id.
 */
public class Addon implements Serializable {

    public static final int KIND_OTHER = 0;
    public static final int KIND_CITY_ZONE = 1;

    @NonNull private final String id;
    @Nullable private final String name;
    @Nullable private final String shortName;
    @NonNull private final AddonType type;
    @NonNull private final BigDecimal price;
    private final boolean fixedPrice;
    private final boolean discounted;
    private final boolean groupDiscount;
    private final boolean shownInSummary;
    private final int maxCount;

    public Addon(@NonNull String id, @Nullable String name, @Nullable String shortName, @NonNull AddonType type,
                 @Nullable BigDecimal price, boolean fixedPrice, boolean discounted, boolean groupDiscount,
                 boolean shownInSummary, int maxCount) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.type = type;
        this.price = price != null ? price : BigDecimal.ZERO;
        this.fixedPrice = fixedPrice;
        this.discounted = discounted;
        this.groupDiscount = groupDiscount;
        this.shownInSummary = shownInSummary;
        this.maxCount = maxCount;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String id() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    /** The name shown in titles; empty when the add-on has none. */
    @NonNull
    public String title() {
        return name != null ? name : "";
    }

    /** The short name (e.g. in the purchase summary), else the name. */
    @NonNull
    public String getShortName() {
        return shortName != null ? shortName : title();
    }

    @NonNull
    public AddonType getType() {
        return type;
    }

    @NonNull
    public AddonType getAddonType() {
        return type;
    }

    public int getKind() {
        return type == AddonType.ADDON_TYPE_CITY_ZONE ? KIND_CITY_ZONE : KIND_OTHER;
    }

    public int kind() {
        return getKind();
    }

    public boolean isCityZone() {
        return type == AddonType.ADDON_TYPE_CITY_ZONE;
    }

    @NonNull
    public BigDecimal getPrice() {
        return price;
    }

    @NonNull
    public BigDecimal price() {
        return price;
    }

    public boolean hasPrice() {
        return price.signum() > 0;
    }

    public boolean isFixedPrice() {
        return fixedPrice;
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public boolean isGroupDiscount() {
        return groupDiscount;
    }

    public boolean isShownInSummary() {
        return shownInSummary;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Addon && ((Addon) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
