/*
 * Plain setting row that only swaps in the narrow setting layout through getLayoutId.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import io.obdavia.LayoutIds;

public class NarrowSettingView extends SettingView {

	public NarrowSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NarrowSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.narrowSetting;
	}

}
