/*
 * Declares an empty final class with no members.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

public final class TicketConfiguratorStub {
}
