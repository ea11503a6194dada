/*
 * Setting row styled as a button: the title is kept to one line and coloured from a state list,
 * the container gets a button background, and the summary is dropped. initAttributes calls
 * applyStyle after the parent's set-up, so subclasses change the look by overriding applyStyle
 * alone.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import io.obdavia.ColorIds;
import io.obdavia.DrawableIds;

public class ButtonSettingView extends SettingView {

	public ButtonSettingView(Context context) {
		this(context, null);
	}

	public ButtonSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super.initAttributes(context, attrs, defStyleAttr, defStyleRes);
		titleView.setMaxLines(1);
		applyStyle();
	}

	public void applyStyle() {
		titleView.setTextColor(getResources().getColorStateList(ColorIds.buttonText));
		containerLayout.setBackgroundResource(DrawableIds.buttonBackground);
	}

	@Override
	public String getSummary() {
		// Always null, since neither setSummary overload stores anything.
		return null;
	}

	@Override
	public void setSummary(CharSequence summary) {
		// ignored
	}

	@Override
	public void setSummary(int resId) {
		// ignored
	}

	public void setTextColor(int resId) {
		titleView.setTextColor(getResources().getColor(resId));
	}

	public void setTextColorStateList(int resId) {
		titleView.setTextColor(getResources().getColorStateList(resId));
	}

	@Override
	public CharSequence getAccessibilityClassName() {
		// Accessibility services report this row as a Button.
		return Button.class.getName();
	}

}
