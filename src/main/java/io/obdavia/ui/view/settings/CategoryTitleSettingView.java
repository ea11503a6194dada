/*
 * Setting row used as a section heading. After the parent binds its views, it looks up the title
 * and container again, pads the container, and applies the heading colour, size and capitals. It
 * also marks the title as an accessibility heading. Summary calls are ignored.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import io.obdavia.ColorIds;
import io.obdavia.DimenIds;
import androidx.core.view.ViewCompat;
import io.obdavia.ViewIds;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.content.ContextCompat;

public class CategoryTitleSettingView extends SettingView {

	public CategoryTitleSettingView(Context context) {
		this(context, null);
	}

	public CategoryTitleSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryTitleSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void bindViews() {
		super.bindViews();
		titleView = findViewById(ViewIds.settingTitle);
		containerLayout = findViewById(ViewIds.settingContainer);
		// 8 dp converted to pixels for this screen, e.g. 16 px at density 2.0.
		int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, this.getResources().getDisplayMetrics());
		// Padding is set on the left, top and right only; the bottom stays 0.
		containerLayout.setPadding(paddingPx, paddingPx, paddingPx, 0);
		titleView.setTextColor(ContextCompat.getColor(getContext(), ColorIds.categoryTitleText));
		// getDimension already returns pixels, so the size is given in PX to avoid scaling it a
		// second time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.categoryTitleTextSize));
		titleView.setAllCaps(true);
		ViewCompat.setAccessibilityDelegate(titleView, new AccessibilityDelegateCompat() {
			@Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				// Lets screen readers treat the title as a heading when moving through the screen.
				info.setHeading(true);
			}
		});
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

}
