package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Labels the buttons of the binding layouts: a button that shows text gets the label as its text,
 * any other view gets it as its content description.
 */
public final class ContentDescriptionHelper {

    private ContentDescriptionHelper() {
    }

    public static void setButtonLabel(@NonNull View button, @NonNull String label) {
        if (button instanceof TextView) {
            ((TextView) button).setText(label);
        } else {
            button.setContentDescription(label);
        }
    }
}
