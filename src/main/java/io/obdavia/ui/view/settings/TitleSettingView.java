/*
 * Provides a settings row that shows only a section title. It inflates its own layout, binds the
 * title TextView and marks it as a heading for accessibility services. Summary handling is
 * disabled: the getter returns null and both setters ignore their input.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import io.obdavia.R;
import androidx.core.view.ViewCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class TitleSettingView extends SettingView {

    public TitleSettingView(Context context) {
        this(context, null);
    }

    public TitleSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TitleSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_title_setting;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        TextView tv = (TextView) findViewById(R.id.title);
        // titleView is assigned explicitly so the base class's title handling uses this layout's
        // TextView.
        titleView = tv;
        ViewCompat.setAccessibilityDelegate(tv, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Marking the title as a heading lets screen readers navigate between sections.
                info.setHeading(true);
            }
        });
    }

    @Override
    public String getSummary() {
        // Always null, so the row never reports a summary.
        return null;
    }

    public void setSummary(String summary) {
    }

    @Override
    public void setSummary(int summaryId) {
    }
}
