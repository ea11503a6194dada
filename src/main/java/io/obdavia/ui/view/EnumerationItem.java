/*
 * Builds a horizontal, top-aligned row by inflating a layout into itself, then fills its bullet
 * number label and its text label from styled XML attributes. Each attribute is applied only when
 * present, so the inflated layout's own values stay in effect otherwise.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.obdavia.LayoutIds;
import io.obdavia.StyleableAttrs;
import io.obdavia.ViewIds;

/**
 * Layout that shows a bullet number next to a text
 */
public class EnumerationItem extends LinearLayout {

    public EnumerationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing 0 means no default style attribute is looked up, so values come from the XML
        // element and the theme.
        initFromAttributes(attrs, 0);
    }

    /**
     * Inflates the layout and applies the supplied styled attributes
     */
    public final void initFromAttributes(AttributeSet attrs, int defStyle) {
        inflate(getContext(), LayoutIds.enumerationItem, this);
        setGravity(Gravity.TOP);
        setOrientation(HORIZONTAL);
        setBaselineAligned(false);
        TextView bulletNumber = (TextView)findViewById(ViewIds.bulletNumber);
        TextView bulletText = (TextView)findViewById(ViewIds.bulletText);
        TypedArray a = getContext().obtainStyledAttributes(
            attrs, StyleableAttrs.enumerationItem, defStyle, 0);

        if (a.hasValue(StyleableAttrs.enumerationItemNumber)) {
            bulletNumber.setText(a.getString(StyleableAttrs.enumerationItemNumber));
        }
        if (a.hasValue(StyleableAttrs.enumerationItemNumberTextSize)) {
            // getDimensionPixelSize already returns whole pixels, so the size is set in raw pixels
            // to avoid scaling it a second time.
            bulletNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                a.getDimensionPixelSize(StyleableAttrs.enumerationItemNumberTextSize, 0));
        }
        if (a.hasValue(StyleableAttrs.enumerationItemNumberSize)) {
            // The bullet is made square: one dimension sets both width and height, and it falls
            // back to the current layout height.
            int size = a.getDimensionPixelSize(
                StyleableAttrs.enumerationItemNumberSize, bulletNumber.getLayoutParams().height);
            bulletNumber.getLayoutParams().height = size;
            bulletNumber.getLayoutParams().width = size;
        }
        if (a.hasValue(StyleableAttrs.enumerationItemTextSize)) {
            bulletText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                a.getDimensionPixelSize(StyleableAttrs.enumerationItemTextSize, 0));
        }
        if (a.hasValue(StyleableAttrs.enumerationItemText)) {
            bulletText.setText(a.getString(StyleableAttrs.enumerationItemText));
        }
        // Recycling releases the typed array, so every read has to come before this line.
        a.recycle();
    }
}
