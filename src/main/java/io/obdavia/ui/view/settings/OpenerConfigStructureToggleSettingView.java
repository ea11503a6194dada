/*
 * A switch row bound to one opener configuration node: tapping anywhere on the row flips the
 * switch and reports the new state together with the node to the listener. Unlike the text
 * variant, setNode only stores the node. The title, the enabled state and the initial switch
 * position come from the caller through setTitle, setEnabled and setToggleChecked.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import io.obdavia.ResourceIds9;
import io.obdavia.core.communication.operation.opener.OpenerConfigStructureNode;

public class OpenerConfigStructureToggleSettingView extends SettingView implements View.OnClickListener {

    public interface OnToggleCheckedListener {

        void onToggleChecked(OpenerConfigStructureToggleSettingView sender, boolean checked, OpenerConfigStructureNode node);
    }

    public SwitchCompat switchView;
    public OnToggleCheckedListener toggleListener;
    /**
     * This is passed back unchanged in each callback and is null until setNode is called.
     */
    public OpenerConfigStructureNode node;

    public OpenerConfigStructureToggleSettingView(@NonNull Context context) {
        super(context);
    }

    public OpenerConfigStructureToggleSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenerConfigStructureToggleSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.initAttributes(context, attrs, defStyleAttr, defStyleRes);

        // The switch is looked up in the default base layout, because this class does not override
        // getLayoutId.
        switchView = findViewById(ResourceIds9.setting_view_toggle_setting);
        switchView.setVisibility(View.VISIBLE);
        setOnClickListener(OpenerConfigStructureToggleSettingView.this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps the switch's enabled look in step with the row's.
        switchView.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        // Flips the switch first so the listener receives the new state; setToggleChecked changes
        // the switch without calling the listener.
        switchView.setChecked(!switchView.isChecked());

        if (toggleListener != null) {
            toggleListener.onToggleChecked(this, switchView.isChecked(), node);
        }
    }

    public void setNode(OpenerConfigStructureNode node) {
        this.node = node;
    }

    public void setOnToggleCheckedListener(@Nullable OnToggleCheckedListener listener) {
        toggleListener = listener;
    }

    public void setToggleChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}
