/*
 * Runs an opener calibration ("app open") step using a ProgressButton. A button click resets the
 * button and starts calibration on the fragment-scoped DigitalAppOpenConfigurationViewModel.
 * Results return through handleState, which acts only when the state changes. FINISHED shows a
 * done button that moves to the next step. LOCK_ACTION_FAILED restores the button and shows an
 * error dialog whose positive button retries. Navigation events and back presses also go through
 * the view model. onPause makes the view model fail any calibration still running.
 */
package io.obdavia.opener.fragment.configuration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalAppOpenConfigurationViewModel;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerDigitalAppOpenConfigurationFragment extends DigitalAppOpenConfigurationFragmentBase implements View.OnClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(OpenerDigitalAppOpenConfigurationFragment.class, "ui");
    public OpenerActivityViewModel activityViewModel;
    public DigitalAppOpenConfigurationViewModel appOpenViewModel;
    /**
     * The last result acted on; it is used to drop results whose state has not changed.
     */
    public DigitalAppOpenConfigurationViewModel.CalibrationResult lastState;
    public ProgressButton progressButton;

    private void handleNavigation(Event2<DigitalAppOpenConfigurationViewModel.NavigationStep> event) {
        if (event != null) {
            DigitalAppOpenConfigurationViewModel.NavigationStep contentIfNotHandled = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + contentIfNotHandled);
            }
            // NEXT and BACK each map to one navigation action; any other step is only logged.
            if (contentIfNotHandled == DigitalAppOpenConfigurationViewModel.NavigationStep.NEXT) {
                getNavController().navigate(ViewIds.ACTION_NEXT);
            } else if (contentIfNotHandled == DigitalAppOpenConfigurationViewModel.NavigationStep.BACK) {
                getNavController().navigate(ViewIds.ACTION_BACK);
            }
        }
    }

    private void handleState(Event2<DigitalAppOpenConfigurationViewModel.CalibrationResult> event) {
        if (event != null) {
            // Deduplication here relies on comparing states with lastState, not on whether the
            // event was already handled.
            DigitalAppOpenConfigurationViewModel.CalibrationResult contentIfNotHandled = event.getContent();
            if (contentIfNotHandled == null) {
                return;
            }
            // Only react when the calibration state actually changed
            if (this.lastState == null || this.lastState.getState() != contentIfNotHandled.getState()) {
                this.lastState = contentIfNotHandled;
                if (contentIfNotHandled.getState() == DigitalAppOpenConfigurationViewModel.CalibrationState.FINISHED) {
                    showDoneButton();
                } else if (contentIfNotHandled.getState() == DigitalAppOpenConfigurationViewModel.CalibrationState.LOCK_ACTION_FAILED) {
                    showFailureState();
                    showErrorDialog(contentIfNotHandled.getDetailedError(), contentIfNotHandled.getInternalError());
                }
            }
        }
    }

    private void showErrorDialog(Integer detailedError, Integer internalError) {
        Authorization authorization = this.activityViewModel.getOpenerAuthLiveData().getValue();
        // The message depends on whether the authorization is an admin one, and both error codes
        // go to the dialog. The positive button retries; the negative button only dismisses. The
        // opener authorization must be set, because it is read without a null check.
        new DialogBuilder(getActivity()).setMessage(getString(authorization.isAdmin() ? StringIds.ERROR_ADMIN : StringIds.ERROR_USER)).setCounts(detailedError, internalError).setPositiveButton(StringIds.BUTTON_POSITIVE, (dialogInterface, i) -> onDialogConfirmed(dialogInterface, i)).setNegativeButton(StringIds.BUTTON_NEGATIVE, null).show();
    }

    @Override
    public void dispatchBackPress() {
        // Back does not navigate directly; the BACK step returns through the navigation observer.
        this.appOpenViewModel.goBack();
    }

    /**
     * A retry from the dialog does the same as clicking the button: reset, then start calibration
     * again.
     */
    public final void onDialogConfirmed(DialogInterface dialogInterface, int i) {
        resetProgressButton();
        this.appOpenViewModel.startCalibration();
    }

    public final void onDoneClicked(View view) {
        this.appOpenViewModel.goNext();
    }

    public final void resetProgressButton() {
        this.progressButton.reset();
    }

    public void showDoneButton() {
        // The done listener is set each time the button switches to its done state.
        this.progressButton.setOnDoneListener(view -> onDoneClicked(view));
        this.progressButton.showDone();
    }

    public final void showFailureState() {
        this.progressButton.showButton();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        // Scoped to the fragment, unlike the shared activity model, so calibration state does not
        // outlive this screen.
        this.appOpenViewModel = new ViewModelProvider(this).get(DigitalAppOpenConfigurationViewModel.class);
        this.appOpenViewModel.setDevice(this.activityViewModel.getOpenerAuthLiveData().getValue());
        // The device is seeded first, and device events then update the authorization in the
        // shared model.
        this.appOpenViewModel.getDeviceEvents().observe(getViewLifecycleOwner(), this.activityViewModel::setOpenerAuth);
        this.appOpenViewModel.getNavigation().observe(getViewLifecycleOwner(), event -> handleNavigation(event));
        this.appOpenViewModel.getResultEvents().observe(getViewLifecycleOwner(), event -> handleState(event));
    }

    @Override
    public void onClick(View view) {
        // Clicks from other views are ignored.
        if (view.equals(this.progressButton)) {
            resetProgressButton();
            this.appOpenViewModel.startCalibration();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(LayoutIds.FRAGMENT_DIGITAL_APP_OPEN, viewGroup, false);
        this.progressButton = (ProgressButton) v.findViewById(ViewIds.BUTTON_CONTINUE);
        this.progressButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen mid-calibration makes the view model end it as failed, rather than
        // letting it keep running in the background.
        this.appOpenViewModel.failIfInProgress();
    }
}
