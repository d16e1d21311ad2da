package se.tormevik.washington.inbox;

import markers.NonNull2;
import markers.Nullable2;

/**
 * Accessors for an API response's code and texts. Each one may return null.
 */
public interface ApiResponseCodes {

  @Nullable2 String getCode();

  @Nullable2 String getMessage();

  @Nullable2 String getTitle();

  @Nullable2 String getDescription();

  @Nullable2 String getSummary();

  @NonNull2
  String CODE = "99";

  @NonNull2
  Holder HOLDER_INSTANCE = Holder.INSTANCE;

  /**
   * Holder.CODE repeats CODE, so change both together. HOLDER_INSTANCE refers to its single
   * instance.
   */
  final class Holder {
    static final Holder INSTANCE = new Holder();
    @NonNull2
    public static final String CODE = "99";

    private Holder() {
    }
  }

}
