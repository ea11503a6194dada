/*
 * Button-styled setting row built from the centred button layout. It sets the title colour from a
 * state list and puts the button background on the whole view rather than on an inner container.
 * Summary text is ignored, and accessibility reports the row as a Button.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import io.obdavia.ColorIds;
import io.obdavia.DrawableIds;
import io.obdavia.LayoutIds;

public class CenteredButtonSettingView extends SettingView {

	public CenteredButtonSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CenteredButtonSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super.initAttributes(context, attrs, defStyleAttr, defStyleRes);
		// Called after super.initAttributes so the parent's set-up runs first and this style is
		// applied on top of it.
		applyStyle();
	}

	public void applyStyle() {
		titleView.setTextColor(getResources().getColorStateList(ColorIds.buttonText));
		setBackgroundResource(DrawableIds.buttonBackground);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.centeredButtonSetting;
	}

	@Override
	public String getSummary() {
		return null;
	}

	public void setSummary(String summary) {
		// ignored
	}

	@Override
	public void setSummary(int resId) {
		// ignored
	}

	public void setTextColorStateList(int resId) {
		titleView.setTextColor(getResources().getColorStateList(resId));
	}

	@Override
	public CharSequence getAccessibilityClassName() {
		return Button.class.getName();
	}

}
