package se.tormevik.washington.view.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel;

/**
 * A traveller type a ticket is sold for (adult, youth, ...): its code and name, the ages it covers
 * (null when open), its info text and how many travellers of it one purchase may hold. Two types
 * are equal when their ids are.
 */
public class TravelerType implements Serializable {
    private final String id;
    private final String name;
    @Nullable private final Integer minAge;
    @Nullable private final Integer maxAge;
    @Nullable private final String infoText;
    private final int minCount;
    private final int maxCount;
    private final int sortOrder;

    public TravelerType(@NonNull String id, @NonNull String name, @Nullable Integer minAge, @Nullable Integer maxAge,
                        @Nullable String infoText, int minCount, int maxCount, int sortOrder) {
        this.id = id;
        this.name = name;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.infoText = infoText;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.sortOrder = sortOrder;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String id() {
        return id;
    }

    /** The code the backend and the information texts know the type by. */
    @NonNull
    public String getTypeCode() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getDisplayName() {
        return name;
    }

    @Nullable
    public Integer getMinAge() {
        return minAge;
    }

    @Nullable
    public Integer getMaxAge() {
        return maxAge;
    }

    @Nullable
    public String getInfoText() {
        return infoText;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int sortOrder() {
        return sortOrder;
    }

    @NonNull
    public PurchasedTicketModel.PurchasedTicketEntry toPurchasedTicketEntry(int quantity) {
        return new PurchasedTicketModel.PurchasedTicketEntry(id, name, id, quantity);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TravelerType && ((TravelerType) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
