package app.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text setter of the bindings: leaves the view alone when the text is already shown.
 */
public final class TextBindingAdapter {

    private TextBindingAdapter() {
    }

    public static void setText(TextView view, String text) {
        if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
            view.setText(text);
        }
    }
}
