package io.obdavia;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Draws a divider between the rows of a vertical list. The second argument is the divider's
 * drawable resource; a value that is no resource id (such as 1, the vertical orientation) keeps the
 * theme's list divider.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(Context context, int dividerRes) {
        super(context, VERTICAL);
        // Resource ids carry their package in the top byte; small values are no resources.
        if ((dividerRes >>> 24) != 0) {
            Drawable divider = ContextCompat.getDrawable(context, dividerRes);
            if (divider != null) {
                setDrawable(divider);
            }
        }
    }
}
