/*
 * An image button row with its own layout. Its summary setters only toggle the summary's
 * visibility and text, leaving the hint and the container's minimum height alone.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.LayoutIds;

public class SummaryExtraSpacingImageButtonSettingView extends ImageButtonSettingView {

    public SummaryExtraSpacingImageButtonSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SummaryExtraSpacingImageButtonSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.view_setting_item_image_button_extra_summary_spacing;
    }

    public String getSummary() {
        return summaryView.getText().toString();
    }

    /**
     * Example: null or "" hides the summary, and any other text shows it.
     */
    public void setSummary(CharSequence summary) {
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        summaryView.setText(summary);
    }

    /**
     * An id of 0 or less hides the summary and leaves the previous text in place, because setText
     * is skipped.
     */
    public void setSummary(int resId) {
        summaryView.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        if (resId > 0) {
            summaryView.setText(resId);
        }
    }

    /**
     * This affects display only; getSummary still returns the untransformed text.
     */
    public void setSummaryDisplayMode(TransformationMethod transformationMethod) {
        summaryView.setTransformationMethod(transformationMethod);
    }
}
