/*
 * A toggle setting row that keeps all of ToggleSettingView's switch and click behaviour and only
 * swaps the layout that the base constructor inflates through getLayoutId.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.LayoutIds;

public class NarrowToggleSettingView extends ToggleSettingView implements View.OnClickListener {

    public NarrowToggleSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NarrowToggleSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is read from inside the base constructor, so it must not depend on this class's
     * instance state.
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.view_setting_item_toggle_narrow;
    }
}
