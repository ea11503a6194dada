/*
 * An ImageButtonSettingView variant that keeps all inherited behaviour and changes only the layout
 * inflated during construction, which it supplies through getLayoutId.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.LayoutIds;

public class SmallImageButtonSettingView extends ImageButtonSettingView {

    public SmallImageButtonSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallImageButtonSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Read from the base constructor, so it must not depend on this class's instance state.
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.view_setting_item_small_image_button;
    }
}
