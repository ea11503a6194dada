/*
 * Button setting row in delete styling: one delete colour tints both the title and the icon, and
 * the container gets the delete background. ButtonSettingView calls applyStyle during set-up.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import io.obdavia.ColorIds;
import io.obdavia.DrawableIds;

public class DeleteButtonSettingView extends ButtonSettingView {

	public DeleteButtonSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void applyStyle() {
		titleView.setTextColor(getResources().getColor(ColorIds.deleteColor));
		iconView.setColorFilter(getResources().getColor(ColorIds.deleteColor));
		containerLayout.setBackgroundResource(DrawableIds.deleteButtonBackground);
	}

}
