/*
 * First screen of the reset flow. The shared model's mode is passed into a fragment-scoped
 * KeyturnerIntroViewModel, whose device choice events decide which path view and description are
 * shown. The shared Bluetooth state is forwarded into the intro model. When the intro model
 * reports Bluetooth as disabled, the shared model's triggerSecondStep is called. Next and back
 * presses go to the intro model, whose navigation events open the specific-device or any-device
 * screen or close the activity.
 */
package io.obdavia.reset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.AuthorizationLevel;
import io.obdavia.R;
import io.obdavia.Event2;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.reset.base.fragment.BaseResetFragment;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerIntroViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerIntroViewModel.DeviceChoice;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerIntroViewModel.IntroAction;

public class FactoryResetIntroFragment extends BaseResetFragment implements View.OnClickListener {

    private static final Logger logger = TaggedLogger.getLogger(FactoryResetIntroFragment.class, "ui");
    private KeyturnerIntroViewModel introViewModel;
    /**
     * Kept in a field, unlike in the execute screen, because handleBluetoothRequest needs it long
     * after onActivityCreated.
     */
    private AuthorizationLevel resetFlowViewModel;

    private TextView descriptionView;
    private View specificPathView, anyPathView;
    private Button nextButton;

    @Override
    public String getToolbarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        resetFlowViewModel = new ViewModelProvider(getActivity())
                .get(AuthorizationLevel.class);
        introViewModel = new ViewModelProvider(this)
                .get(KeyturnerIntroViewModel.class);
        // The mode is read once here; later changes in the shared model are not passed on.
        introViewModel.setRole(resetFlowViewModel.getMode());

        // Each Bluetooth change from the shared model is passed into the intro model through
        // forwardBluetoothState.
        resetFlowViewModel.getBluetoothEnabled().observe(getViewLifecycleOwner(), this::forwardBluetoothState);
        introViewModel.getDeviceChoiceEvents().observe(getViewLifecycleOwner(), this::handleViewState);
        introViewModel.getNavigationEvents().observe(getViewLifecycleOwner(), this::handleNavigationState);
        introViewModel.getBluetoothDisabledEvents().observe(getViewLifecycleOwner(), this::handleBluetoothRequest);
        // Called only after every observer above is attached.
        introViewModel.postDeviceChoice();
    }

    private void handleBluetoothRequest(Event2<Object> event) {
        // The hasBeenHandled check stops a redelivered event, such as one seen again when an
        // observer is attached to a new view, from calling triggerSecondStep twice.
        if (event == null || event.hasBeenHandled()) {
            return;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("requesting enable bluetooth");
        }
        // The returned content is not used; the call only marks the event as consumed.
        event.getContentIfNotHandled();
        // The log line names this a request to enable Bluetooth; the work happens in the shared
        // model.
        resetFlowViewModel.triggerSecondStep();
    }

    private void forwardBluetoothState(boolean isEnabled) {
        if (logger.isDebugEnabled()) {
            logger.debug("forwarding current bluetooth state, enabled = " + isEnabled);
        }
        // The value is passed on unchanged; this method keeps no state of its own.
        introViewModel.setBluetoothEnabled(isEnabled);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyturner_factory_reset_intro, container, false);

        specificPathView = view.findViewById(R.id.reset_path_specific);
        anyPathView = view.findViewById(R.id.reset_path_any);
        descriptionView = view.findViewById(R.id.description);
        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        return view;
    }

    private void handleNavigationState(final Event2<IntroAction> event) {
        if (event == null) {
            return;
        }
        final IntroAction navigation = event.getContentIfNotHandled();

        if (logger.isDebugEnabled()) {
            logger.debug("navigation action = " + navigation);
        }

        // A null or unknown action matches no branch, so no navigation happens.
        if (navigation == IntroAction.SPECIFIC_DEVICE) {
            getNavController().navigate(R.id.specific_device);
        } else if (navigation == IntroAction.ANY_DEVICE) {
            getNavController().navigate(R.id.any_device);
        } else if (navigation == IntroAction.FINISH) {
            getActivity().finish();
        }
    }

    private void handleViewState(final Event2<DeviceChoice> event) {
        if (event == null) {
            return;
        }
        final DeviceChoice state = event.getContentIfNotHandled();

        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewState, state = " + state);
        }
        if (state == null) {
            return;
        }

        // The two branches switch visibility so only one path view shows, and each sets the
        // description that goes with it.
        if (state == DeviceChoice.SPECIFIC_DEVICE) {
            specificPathView.setVisibility(View.VISIBLE);
            anyPathView.setVisibility(View.GONE);
            descriptionView.setText(R.string.reset_kt_description);
        } else if (state == DeviceChoice.ANY_DEVICE) {
            specificPathView.setVisibility(View.GONE);
            anyPathView.setVisibility(View.VISIBLE);
            descriptionView.setText(R.string.reset_kt_description_help);
        }
    }

    @Override
    public void notifyBackPressed() {
        introViewModel.onBackClicked();
    }

    @Override
    public void onClick(final View v) {
        if (v.equals(nextButton)) {
            // The view model decides where Next leads and answers with a navigation event.
            introViewModel.onNextClicked();
        }
    }

}
