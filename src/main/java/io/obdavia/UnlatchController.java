package io.obdavia;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

/**
 * The unlatch choice of the setup slide over its layout: two options (enable, disable), the
 * confirming toggle that is enabled once one is chosen, the controls and the content shown after
 * confirming. The selection is 1 (enable), 0 (disable) or -1 (nothing chosen), kept across
 * recreation under "selection".
 */
public class UnlatchController {

    public final View controlsView;
    public final View contentView;
    public final View toggleView;
    public final View enableOption;
    public final View disableOption;
    public int selection = -1;

    public UnlatchController(View view, View.OnClickListener listener, Bundle savedInstanceState) {
        controlsView = view.findViewById(R.id.unlatch_controls);
        contentView = view.findViewById(R.id.unlatch_content);
        toggleView = view.findViewById(R.id.unlatch_confirm);
        enableOption = view.findViewById(R.id.unlatch_enable);
        disableOption = view.findViewById(R.id.unlatch_disable);
        toggleView.setOnClickListener(listener);
        enableOption.setOnClickListener(listener);
        disableOption.setOnClickListener(listener);
        setSelection(savedInstanceState != null ? savedInstanceState.getInt("selection", -1) : -1);
    }

    public void setSelection(int selection) {
        this.selection = selection;
        ((CompoundButton) enableOption).setChecked(selection == 1);
        ((CompoundButton) disableOption).setChecked(selection == 0);
        toggleView.setEnabled(selection != -1);
    }

    public void showController() {
        contentView.setVisibility(View.GONE);
        controlsView.setAlpha(1.0f);
        controlsView.setVisibility(View.VISIBLE);
    }

    public void hideController() {
        controlsView.setVisibility(View.GONE);
    }
}
