/*
 * Empty final class with no members in the ticket configurator package.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

public final class TicketConfiguratorPlaceholder {}
