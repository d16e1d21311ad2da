/*
 * Declares an empty final class with no fields or methods.
 */
package se.tormevik.washington.ticket.fragment;

public final class TicketFragmentStubThree {
}
