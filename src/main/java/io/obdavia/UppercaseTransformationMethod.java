/*
 * Shows a text view's text upper-cased with the device locale's rules, leaving the stored text
 * unchanged.
 */
package io.obdavia;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class UppercaseTransformationMethod implements TransformationMethod {
    public Locale locale;

    public UppercaseTransformationMethod(Context context) {
        // The locale is read once here, so a later configuration change keeps the old locale until
        // a new instance is built.
        this.locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (source != null) {
            // Casing follows the captured locale, so under Turkish a lower-case "i" becomes a
            // dotted capital "İ"; a null source returns null.
            return source.toString().toUpperCase(this.locale);
        }
        return null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
