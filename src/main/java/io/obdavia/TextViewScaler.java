package io.obdavia;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Sizes a text view's text by the screen density alone: the current size (in pixels, which
 * include the user's font scale) is turned back into density-independent pixels, so the text keeps
 * its size relative to the layout whatever font scale the user picked.
 */
public final class TextViewScaler {

    private TextViewScaler() {
    }

    public static void scale(TextView textView, float density) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textView.getTextSize()
                / (density * textView.getResources().getConfiguration().fontScale));
    }
}
