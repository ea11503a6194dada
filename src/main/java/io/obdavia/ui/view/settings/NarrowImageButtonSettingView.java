/*
 * Image button setting row that differs from ImageButtonSettingView only in using the narrow image
 * button layout.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import io.obdavia.LayoutIds;

public class NarrowImageButtonSettingView extends ImageButtonSettingView {

	public NarrowImageButtonSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NarrowImageButtonSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.narrowImageButtonSetting;
	}

}
