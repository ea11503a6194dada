package io.obdavia;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Lets the user pick the door's fitting, knob or lever, on a set-up screen. The chosen option is
 * shown as selected, and the next button only becomes usable once a fitting is chosen.
 */
public class FittingSelector {

    public final Context context;
    public final View knobOption;
    public final View leverOption;
    public final View nextButton;
    public final boolean nextEnabledWithoutSelection;
    public KnobState selection = KnobState.UNKNOWN;

    public FittingSelector(Context context, View root, View.OnClickListener listener, Bundle savedInstanceState,
                           boolean nextEnabledWithoutSelection) {
        this.context = context;
        this.knobOption = root.findViewById(R.id.knobView);
        this.leverOption = root.findViewById(R.id.leverView);
        this.nextButton = root.findViewById(R.id.nextButton);
        this.nextEnabledWithoutSelection = nextEnabledWithoutSelection;
        knobOption.setOnClickListener(listener);
        leverOption.setOnClickListener(listener);
        nextButton.setOnClickListener(listener);
        if (savedInstanceState != null && savedInstanceState.getSerializable("selection") instanceof KnobState) {
            selection = (KnobState) savedInstanceState.getSerializable("selection");
        }
        refresh();
    }

    public void select(KnobState state) {
        selection = state == null ? KnobState.UNKNOWN : state;
        refresh();
    }

    /** Shows the current selection on the options and the next button. */
    public void refresh() {
        knobOption.setSelected(selection == KnobState.KNOB);
        leverOption.setSelected(selection == KnobState.LEVER);
        nextButton.setEnabled(nextEnabledWithoutSelection || selection != KnobState.UNKNOWN);
    }
}
