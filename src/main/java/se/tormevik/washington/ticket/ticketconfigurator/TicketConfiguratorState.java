/*
 * A mutable holder for a message, a count and a list of strings, each read and replaced through
 * plain getters and setters with no checks; fields start as null, 0 and null.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

import java.util.List;

@StabilityInferred(parameters = 0)
public final class TicketConfiguratorState {
    public static final int $stable = 8;

    @Nullable
    private String message;

    private int count;

    @Nullable
    private List<String> items;

    @Nullable
    public final String getMessage() {
        return message;
    }

    public final int getCount() {
        return count;
    }

    @Nullable
    public final List<String> getItems() {
        return items;
    }

    public final void setMessage(@Nullable String str) {
        message = str;
    }

    public final void setCount(int i) {
        count = i;
    }

    /**
     * Stores the reference passed in, so later changes to that list show through getItems.
     */
    public final void setItems(@Nullable List<String> list) {
        items = list;
    }
}
