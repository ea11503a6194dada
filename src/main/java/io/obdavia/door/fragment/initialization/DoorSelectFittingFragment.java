/*
 * Lets the user pick knob or lever as the door fitting and go on only once a choice is made.
 * FittingSelector holds the option views and the current selection. Clicks are routed here,
 * mirrored into the selector and reported to SelectDoorFittingViewModel, whose device stream is
 * copied into the activity-scoped PinDialogViewModel. The selection is saved under "selection" and
 * applied again in onViewStateRestored, which runs after onViewCreated has built the selector.
 */
package io.obdavia.door.fragment.initialization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.FittingSelector;
import io.obdavia.KnobState;
import io.obdavia.LayoutIds;
import io.obdavia.PinDialogViewModel;
import io.obdavia.ResourceIds9;
import io.obdavia.door.viewmodel.initialization.SelectDoorFittingViewModel;
import io.obdavia.door.viewmodel.initialization.SelectDoorFittingViewModel.FittingEvent;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSelectFittingFragment extends HiltDoorSelectFittingBaseFragment implements View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(DoorSelectFittingFragment.class, "ui");

    public FittingSelector fittingSelector;

    public SelectDoorFittingViewModel viewModel;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final PinDialogViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);
        this.viewModel = new ViewModelProvider(this).get(SelectDoorFittingViewModel.class);
        this.viewModel.setDevice(mainViewModel.getResult().getValue());
        this.viewModel.getDeviceStream().observe(getViewLifecycleOwner(), device -> mainViewModel.setResult(device));
        this.viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), action -> handleNavigation(action));
    }

    @Override
    public void onClick(final View v) {
        // The next button does nothing while the selection is UNKNOWN, so an option must be chosen
        // first.
        if (v.equals(this.fittingSelector.nextButton) && this.fittingSelector.selection != KnobState.UNKNOWN) {
            this.viewModel.onNextClicked();
        } else if (v.equals(this.fittingSelector.knobOption)) {
            // The selector's selection is what the next-button check and onSaveInstanceState read,
            // so it is updated along with the view model.
            this.fittingSelector.select(KnobState.KNOB);
            this.viewModel.selectKnob();
        } else if (v.equals(this.fittingSelector.leverOption)) {
            this.fittingSelector.select(KnobState.LEVER);
            this.viewModel.selectLever();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_door_select_fitting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // savedInstanceState is handed to the selector as well; the saved selection is also
        // applied again in onViewStateRestored.
        this.fittingSelector = new FittingSelector(getContext(), view, this, savedInstanceState, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle state) {
        super.onSaveInstanceState(state);
        // Falls back to UNKNOWN when no selector was built, so the key always holds a KnobState
        // for the cast on restore.
        state.putSerializable("selection", this.fittingSelector != null ? this.fittingSelector.selection : KnobState.UNKNOWN);
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            final KnobState state = (KnobState) savedInstanceState.getSerializable("selection");
            this.fittingSelector.select(state);
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onViewCreated, so the selector is refreshed only once it
        // exists.
        if (isVisibleToUser && this.fittingSelector != null) {
            this.fittingSelector.refresh();
        }
    }

    private void handleNavigation(final Event2<FittingEvent> navigationEvent) {
        if (navigationEvent != null) {
            // Uses getContentIfNotHandled rather than getContent; any result other than NEXT, null
            // included, leads to no navigation.
            final FittingEvent action = navigationEvent.getContentIfNotHandled();
            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + action);
            }
            if (action == FittingEvent.NEXT) {
                getNavController().navigate(ResourceIds9.fitting_next_destination);
            }
        }
    }
}
