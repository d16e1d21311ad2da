/*
 * Declares getters for a response's code, message, title, description and summary, any of which
 * may return null, plus a fixed code constant exposed directly and through a singleton Holder.
 */
package se.tormevik.washington.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ApiResponseCodes {

  @Nullable String getCode();

  @Nullable String getMessage();

  @Nullable String getTitle();

  @Nullable String getDescription();

  @Nullable String getSummary();

  @NonNull
  String CODE = "99";

  @NonNull
  Holder HOLDER_INSTANCE = Holder.INSTANCE;

  final class Holder {
    static final Holder INSTANCE = new Holder();
    @NonNull
    public static final String CODE = "99";

    private Holder() {
    }
  }

}
