/*
 * Button setting row using the narrow button layout. It applies secondary button text colours and
 * puts the narrow background on the whole view; ButtonSettingView calls applyStyle during set-up.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import io.obdavia.ColorIds;
import io.obdavia.DrawableIds;
import io.obdavia.LayoutIds;

public class NarrowButtonSettingView extends ButtonSettingView {

	public NarrowButtonSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NarrowButtonSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.narrowButtonSetting;
	}

	@Override
	public void applyStyle() {
		titleView.setTextColor(getResources().getColorStateList(ColorIds.buttonTextSecondary));
		setBackgroundResource(DrawableIds.narrowButtonBackground);
	}

}
