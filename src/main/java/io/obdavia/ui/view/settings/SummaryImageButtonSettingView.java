/*
 * An image button row whose text summary setter also sets the container's minimum height: the
 * regular height while a summary is visible, the shorter one otherwise. setSummary(int) changes
 * visibility and text but leaves the height as it was.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.DimenIds;
import io.obdavia.LayoutIds;

public class SummaryImageButtonSettingView extends ImageButtonSettingView {

    public SummaryImageButtonSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SummaryImageButtonSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when the layout has no container.
     */
    public final void setContainerMinHeight(int minHeight) {
        if (containerLayout != null) {
            containerLayout.setMinimumHeight(minHeight);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.view_setting_item_image_button_with_summary;
    }

    public String getSummary() {
        return summaryView.getText().toString();
    }

    public void setSummary(CharSequence summary) {
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        summaryView.setText(summary);

        // Example: "" hides the summary and applies the without-summary height; "Connected" shows
        // it and applies the regular height.
        if (summaryView.getVisibility() == View.VISIBLE) {
            setContainerMinHeight((int)getResources().getDimension(DimenIds.setting_layout_item_min_height));
        } else {
            setContainerMinHeight((int)getResources().getDimension(DimenIds.setting_layout_item_without_summary_min_height));
        }
    }

    /**
     * An id of 0 or less hides the summary and keeps its old text.
     */
    public void setSummary(int resId) {
        summaryView.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        if (resId > 0) {
            summaryView.setText(resId);
        }
    }

    public void setSummaryDisplayMode(TransformationMethod transformationMethod) {
        summaryView.setTransformationMethod(transformationMethod);
    }
}
