/*
 * A setting row with a switch: a tap anywhere on the row flips the switch and then tells the
 * listener the new state. setToggleChecked sets the state from code without calling the listener.
 * The switch is looked up in the inflated layout after the base setup, so subclasses such as
 * NarrowToggleSettingView must provide a layout that contains the toggle view.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import io.obdavia.ResourceIds9;

public class ToggleSettingView extends SettingView implements View.OnClickListener {

    public interface OnToggleCheckedListener {

        void onToggleChecked(ToggleSettingView sender, boolean checked);
    }

    public SwitchCompat switchView;
    public OnToggleCheckedListener toggleListener;

    public ToggleSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.initAttributes(context, attrs, defStyleAttr, defStyleRes);

        switchView = findViewById(ResourceIds9.setting_view_toggle_setting);
        switchView.setVisibility(View.VISIBLE);
        // This runs inside the base constructor, so the whole row acts as the switch's tap target.
        setOnClickListener(ToggleSettingView.this);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    /** The name most callers read the switch by, beside setToggleChecked. */
    public boolean isToggleChecked() {
        return isChecked();
    }

    @Override
    public void onClick(View view) {
        // Flips the switch before notifying, so the listener receives the new state.
        switchView.setChecked(!switchView.isChecked());

        if (toggleListener != null) {
            toggleListener.onToggleChecked(this, switchView.isChecked());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps the switch's enabled look in step with the row's.
        switchView.setEnabled(enabled);
    }

    public void setOnToggleCheckedListener(@Nullable OnToggleCheckedListener listener) {
        this.toggleListener = listener;
    }

    /**
     * The listener is not called here, so stored values can be loaded without a callback.
     */
    public void setToggleChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}
