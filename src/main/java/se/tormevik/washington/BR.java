package se.tormevik.washington;

/**
 * Ids of the data-binding variables, in the order DataBinderMapperImpl's table names them. The
 * data-binding compiler would generate this class; here it is written by hand.
 */
public class BR {
  public static final int _all = 0;

  public static final int day = 1;

  public static final int filter = 2;

  public static final int filtersViewModel = 3;

  public static final int formElement = 4;

  public static final int iconResId = 5;

  public static final int lifecycleViewModel = 6;

  public static final int link = 7;

  public static final int mode = 8;

  public static final int myJourney = 9;

  public static final int paymentOption = 10;

  public static final int prognosis = 11;

  public static final int route = 12;

  public static final int select = 13;

  public static final int subscription = 14;

  public static final int tab = 15;

  public static final int version = 16;

  public static final int voucher = 17;

  public static final int vouchers = 18;
}
