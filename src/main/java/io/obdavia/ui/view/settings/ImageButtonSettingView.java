/*
 * Button setting row built from the image button layout with an extra notification icon. bindViews
 * caches the icon view, and initAttributes loads its image from the imageButtonSetting styled
 * attribute. The setters show, hide or replace the icon, or resize the title.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import io.obdavia.ColorIds;
import io.obdavia.DrawableIds;
import io.obdavia.LayoutIds;
import io.obdavia.StyleableAttrs;
import io.obdavia.ViewIds;

public class ImageButtonSettingView extends ButtonSettingView {

	public ImageView notificationIconView = null;

	public ImageButtonSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageButtonSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void bindViews() {
		super.bindViews();
		ensureIconView();
	}

	@Override
	public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super.initAttributes(context, attrs, defStyleAttr, defStyleRes);

		// Reads the optional image attribute; this relies on notificationIconView having been
		// cached by bindViews.
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.imageButtonSetting, defStyleAttr, defStyleRes);
		try {
			// -1 marks a missing attribute and leaves the layout's own image in place.
			int imageRes = styledAttrs.getResourceId(StyleableAttrs.imageButtonSettingImage, -1);
			if (imageRes > -1) {
				notificationIconView.setImageResource(imageRes);
			}
		} finally {
			// Recycled in finally so the TypedArray is returned even if setting the image throws.
			styledAttrs.recycle();
		}
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.imageButtonSetting;
	}

	@Override
	public void applyStyle() {
		titleView.setTextColor(getResources().getColorStateList(ColorIds.buttonTextSecondary));
		setBackgroundResource(DrawableIds.buttonBackground);
	}

	public final void ensureIconView() {
		if (notificationIconView == null) {
			notificationIconView = (ImageView) findViewById(ViewIds.notificationIcon);
		}
	}

	public void setIconVisible(boolean visible) {
		ensureIconView();
		// INVISIBLE keeps the icon's space, so the title does not shift when the icon is hidden.
		notificationIconView.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setNotificationDrawable(Drawable drawable) {
		ensureIconView();
		notificationIconView.setImageDrawable(drawable);
	}

	public void setTextSize(int textSizeSp) {
        // TextView.setTextSize(float) reads the value as sp.
        titleView.setTextSize(textSizeSp);
    }

}
