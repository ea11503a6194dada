/*
 * Builds a row of an icon-like text and a label by inflating opener_enumeration_item into this
 * horizontal LinearLayout and then applying the enumerationItem XML attributes; any attribute left
 * out keeps the layout's own value.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.obdavia.LayoutIds;
import io.obdavia.StyleableAttrs;
import io.obdavia.ViewIds;

public class OpenerEnumerationItem extends LinearLayout {

	public OpenerEnumerationItem(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		initAttributes(attributeSet, 0);
	}

	public final void initAttributes(AttributeSet attrs, int defStyleAttr) {
		// Inflating with this as root adds the layout's children directly to this row, which the
		// findViewById calls below rely on.
		View.inflate(getContext(), LayoutIds.opener_enumeration_item, this);
		setGravity(Gravity.TOP);
		setOrientation(LinearLayout.HORIZONTAL);
		setBaselineAligned(false);

		TextView image = (TextView) this.findViewById(ViewIds.tv_enumeration_image);

		TextView text = (TextView) this.findViewById(ViewIds.tv_enumeration_text);

		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.enumerationItem, defStyleAttr, 0);

		if(a.hasValue(StyleableAttrs.enumerationItemImageText)) {
			// setup image
			image.setText(a.getString(StyleableAttrs.enumerationItemImageText));
		}
		if(a.hasValue(StyleableAttrs.enumerationItemImageTextSize)) {
			// Sizes are read in pixels and applied with COMPLEX_UNIT_PX, so density scaling is not
			// applied a second time.
			image.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(StyleableAttrs.enumerationItemImageTextSize, 0));
		}

		if(a.hasValue(StyleableAttrs.enumerationItemImageSize)) {
			// Width and height get the same value, making the image square; the current layout
			// height is the fallback.
			int dimensionPixelSize = a.getDimensionPixelSize(StyleableAttrs.enumerationItemImageSize, image.getLayoutParams().height);
			image.getLayoutParams().height = dimensionPixelSize;
			image.getLayoutParams().width = dimensionPixelSize;
		}

		if(a.hasValue(StyleableAttrs.enumerationItemTextSize)) {
			// setup text
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(StyleableAttrs.enumerationItemTextSize, 0));
		}

		if(a.hasValue(StyleableAttrs.enumerationItemText)) {
			text.setText(a.getString(StyleableAttrs.enumerationItemText));
		}

		// Recycled only after every attribute has been read.
		a.recycle();
	}
}
