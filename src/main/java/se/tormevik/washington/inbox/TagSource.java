/*
 * Declares getTag for objects that supply a tag, with a single NoTag marker instance; NO_TAG_VALUE
 * and NoTag.DEFAULT_TAG hold equal strings.
 */
package se.tormevik.washington.inbox;

import androidx.annotation.NonNull;

public interface TagSource {
    @NonNull
    String NO_TAG_VALUE = "no_tag";

    @NonNull
    NoTag NO_TAG = NoTag.INSTANCE;

    @NonNull
    String getTag();

    final class NoTag {

        @NonNull
        public static final String DEFAULT_TAG = "no_tag";

        static final NoTag INSTANCE = new NoTag();

        private NoTag() {
            //Limit instances
        }
    }
}
