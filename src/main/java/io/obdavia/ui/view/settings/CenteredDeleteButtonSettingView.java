/*
 * Delete variant of the centred button. It reuses ButtonSettingView's set-up but swaps in the
 * centred layout and, through the applyStyle override, delete text colours and a delete background
 * on the whole view.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import io.obdavia.ColorIds;
import io.obdavia.DrawableIds;
import io.obdavia.LayoutIds;

public class CenteredDeleteButtonSettingView extends ButtonSettingView {

	public CenteredDeleteButtonSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.centeredButtonSetting;
	}

	@Override
	public void applyStyle() {
		titleView.setTextColor(getResources().getColorStateList(ColorIds.deleteButtonText));
		setBackgroundResource(DrawableIds.deleteButtonBackground);
	}

}
