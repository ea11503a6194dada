/*
 * Shows the first factory-reset screen and turns view-model events into view changes and
 * navigation. In onActivityCreated it takes the activity-scoped AuthorizationLevel and hands its
 * mode to a fragment-scoped KeyturnerIntroViewModel. It forwards each Bluetooth state change into
 * that view model and subscribes to three event streams: device choice, navigation and
 * Bluetooth-disabled. postDeviceChoice is called only after those observers are registered. The
 * Next button and the back key only notify the view model; the screen itself changes only in the
 * event handlers.
 */
package io.obdavia.reset.keyturner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AuthorizationLevel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerIntroViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FactoryResetKeyturnerIntroFragment extends KeyturnerIntroBaseFragment implements View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(FactoryResetKeyturnerIntroFragment.class, "ui");

    public KeyturnerIntroViewModel viewModel;

    /**
     * Activity-scoped, so the mode and Bluetooth state read from it are shared with other screens
     * of the same activity; assigned in onActivityCreated.
     */
    public AuthorizationLevel sharedViewModel;

    public View specificDeviceLayout;

    public View anyDeviceLayout;

    public Button nextButton;

    public TextView titleText;

    @Override
    public void notifyBackPressed() {
        // Back handling is delegated to the view model instead of being performed here.
        viewModel.onBackClicked();
    }

    @Override
    public String getToolbarTitle() {
        return getString(ResourceIds14.factory_reset_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sharedViewModel = new ViewModelProvider(requireActivity()).get(AuthorizationLevel.class);
        viewModel = new ViewModelProvider(this).get(KeyturnerIntroViewModel.class);
        // The role is set before any observer is attached and before the device choice is posted
        // at the end of this method.
        viewModel.setRole(sharedViewModel.getMode());

        // Observed on the view lifecycle, so a recreated view gets a fresh observer that receives
        // the current Bluetooth value instead of stacking a second observer.
        sharedViewModel.getBluetoothEnabled().observe(getViewLifecycleOwner(), this::forwardBluetoothState);

        viewModel.getDeviceChoiceEvents().observe(getViewLifecycleOwner(), this::handleViewState);
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), this::handleNavigationState);
        viewModel.getBluetoothDisabledEvents().observe(getViewLifecycleOwner(), this::handleBluetoothRequest);

        // Posted last, so all three observers above are already in place when the choice is
        // emitted and handleViewState can apply it.
        viewModel.postDeviceChoice();
    }

    /**
     * Copies each Bluetooth flag from the shared model into this screen's view model; the fragment
     * keeps no copy of its own.
     */
    private void forwardBluetoothState(boolean enabled) {
        if (logger.isDebugEnabled()) logger.debug("forwarding current bluetooth state, enabled = " + enabled);
        viewModel.setBluetoothEnabled(enabled);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The four views are kept in fields for handleViewState. Events reach it only after
        // onCreateView, because the observers are attached later in onActivityCreated.
        View layout = inflater.inflate(LayoutIds.fragment_factory_reset_keyturner_intro, container,false);

        specificDeviceLayout = layout.findViewById(ResourceIds9.layout_specific_device);
        anyDeviceLayout = layout.findViewById(ResourceIds9.layout_any_device);
        titleText = layout.findViewById(ResourceIds9.text_description);
        nextButton = layout.findViewById(ResourceIds9.button_next);

        nextButton.setOnClickListener(this);

        return layout;
    }

    /**
     * Each navigation event is consumed through getContentIfNotHandled. A null action, or any
     * value not listed, matches no branch and does nothing.
     */
    private void handleNavigationState(Event2<KeyturnerIntroViewModel.IntroAction> event) {
        if (event != null) {
            KeyturnerIntroViewModel.IntroAction action = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) logger.debug("navigation action = " + action);


            if (action == KeyturnerIntroViewModel.IntroAction.SPECIFIC_DEVICE) {
                getNavController().navigate(ResourceIds9.action_specific_device);
            } else if (action == KeyturnerIntroViewModel.IntroAction.ANY_DEVICE) {
                getNavController().navigate(ResourceIds9.action_any_device);
            } else if (action == KeyturnerIntroViewModel.IntroAction.FINISH) {
                // FINISH closes the whole host activity, not only this screen.
                getActivity().finish();
            } else if (action == KeyturnerIntroViewModel.IntroAction.POP_BACKSTACK) {
                getNavController().popBackStack();
            }
        }
    }

    private void handleViewState(Event2<KeyturnerIntroViewModel.DeviceChoice> state) {
        if (state != null) {
            KeyturnerIntroViewModel.DeviceChoice choice = state.getContentIfNotHandled();
            if (logger.isDebugEnabled()) logger.debug("handleChangeViewState, state = " + choice);

            // Switches between the two mutually exclusive layouts. For SPECIFIC_DEVICE the
            // specific layout is shown and the any-device layout is GONE, and ANY_DEVICE does the
            // reverse; in each case the description text changes to match.
            if (choice != null) {
                if (choice == KeyturnerIntroViewModel.DeviceChoice.SPECIFIC_DEVICE) {
                    specificDeviceLayout.setVisibility(View.VISIBLE);
                    anyDeviceLayout.setVisibility(View.GONE);
                    titleText.setText(ResourceIds14.reset_intro_specific_device);
                } else if (choice == KeyturnerIntroViewModel.DeviceChoice.ANY_DEVICE){
                    specificDeviceLayout.setVisibility(View.GONE);
                    anyDeviceLayout.setVisibility(View.VISIBLE);
                    titleText.setText(ResourceIds14.reset_intro_any_device);
                }
            }
        }
    }

    private void handleBluetoothRequest(Event2<Object> event) {
        // hasBeenHandled is checked first, so an event already consumed, for example one delivered
        // again to a new view, does not trigger the Bluetooth request a second time.
        if (event != null && !event.hasBeenHandled()) {
            if (logger.isDebugEnabled()) logger.debug("requesting enable bluetooth");
            // mark the request as handled before asking for bluetooth
            event.getContentIfNotHandled();
            sharedViewModel.triggerSecondStep();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the Next button is given this listener in onCreateView, and the check ties the
        // click to that button alone.
        if (view.equals(nextButton)) {
            viewModel.onNextClicked();
        }
    }
}
