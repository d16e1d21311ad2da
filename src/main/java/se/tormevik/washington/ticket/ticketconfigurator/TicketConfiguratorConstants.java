/*
 * Final holder class with one private int constant set to 10.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

public final class TicketConfiguratorConstants {
  private static final int LIMIT = 10;
}
