/*
 * Setting row built from the connection info layout with an extra icon. The icon view is looked up
 * once and cached, and both image setters change that child.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import io.obdavia.LayoutIds;
import io.obdavia.ViewIds;

public class ConnectionInfoEntryView extends SettingView {

	public ImageView connectionIconView;

	public ConnectionInfoEntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.connectionInfoEntry;
	}

	/**
	 * Each setter calls this first, so the cache is filled whichever method runs first.
	 */
	private void ensureIconView() {
		if (connectionIconView == null) {
			connectionIconView = findViewById(ViewIds.connectionIcon);
		}
	}

	@Override
	public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super.initAttributes(context, attrs, defStyleAttr, defStyleRes);
		ensureIconView();
	}

	public void setDrawable(Drawable drawable) {
		ensureIconView();
		connectionIconView.setImageDrawable(drawable);
	}

	public void setImageResource(int resId) {
		ensureIconView();
		connectionIconView.setImageResource(resId);
	}

}
