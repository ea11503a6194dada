/*
 * Runs the activation step of door setup. Shortly after the activity is created it asks
 * ExecuteActivationViewModel to begin, then mirrors each reported ActivationState in the lock
 * view, the status text and the action button. Device, saved flag and security PIN are loaded from
 * the activity-scoped PinDialogViewModel and written back to it as the view model reports changes.
 * When a PIN is required it navigates to the PIN dialog and picks up that dialog's result from the
 * shared model's pin result stream, then retries with the new PIN or reports the failure.
 * Navigation events hand control to the activity on success or cancel, or to the activation error
 * destination.
 */
package io.obdavia.door.fragment.initialization;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.PinDialogViewModel;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.TextAnimUtils;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.door.viewmodel.initialization.ExecuteActivationViewModel;
import io.obdavia.door.viewmodel.initialization.ExecuteActivationViewModel.ActivationEvent;
import io.obdavia.door.viewmodel.initialization.ExecuteActivationViewModel.ActivationState;
import io.obdavia.door.viewmodel.initialization.ExecuteActivationViewModel.ActivationStatus;
import io.obdavia.door.viewmodel.initialization.SecurityPinDialogViewModel.PinDialogEvent;
import io.obdavia.ui.view.CircleLockView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorExecuteActivationFragment extends HiltDoorExecuteActivationBaseFragment implements View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(DoorExecuteActivationFragment.class, "ui");

    public TextView statusText;
    public CircleLockView lockView;
    public Button actionButton;

    public PinDialogViewModel activityViewModel;
    public ExecuteActivationViewModel viewModel;
    /**
     * The last state applied to the views; handleViewData ignores a status whose state equals it.
     * It starts as WAITING_FOR_INPUT, so the first other state reported runs its branch.
     */
    public ActivationState currentViewState;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activityViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);
        this.viewModel = new ViewModelProvider(this).get(ExecuteActivationViewModel.class);
        // The PIN dialog posts its outcome to the shared model, so this observer is where control
        // returns after navigating to security_pin_destination.
        this.activityViewModel.getPinResult().observe(getViewLifecycleOwner(),
                action -> handlePinResult(action)
        );
        this.viewModel.setDevice(this.activityViewModel.getResult().getValue());
        // The shared skipAllowed flag serves as the config-saved flag: it is read here and updated
        // from getSavedStream below.
        this.viewModel.setConfigSaved(this.activityViewModel.isSkipAllowed());
        this.viewModel.setSecurityPin(this.activityViewModel.getSecurityPin().getValue());
        this.viewModel.getDeviceStream().observe(getViewLifecycleOwner(),
                device -> this.activityViewModel.setResult(device)
        );
        this.viewModel.getSavedStream().observe(getViewLifecycleOwner(),
                saved -> this.activityViewModel.setSkipAllowed(saved)
        );
        this.viewModel.getNavigationEvents().observe(getViewLifecycleOwner(),
                action -> handleNavigation(action)
        );
        this.viewModel.getStateEvents().observe(getViewLifecycleOwner(),
                event -> handleViewData(event)
        );
        this.currentViewState = ActivationState.WAITING_FOR_INPUT;
        // Posted through the lock view with a 150 ms delay, so beginActivation runs on the main
        // thread after every observer above is registered.
        this.lockView.postDelayed(() -> startActivation(), 150);
    }

    @Override
    public void onClick(final View v) {
        if (v.equals(this.actionButton)) {
            // The button is disabled during ACTIVATING and enabled and relabelled in ACTIVATED; a
            // tap reports the activation as successful.
            this.viewModel.onActivationSuccessful();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(LayoutIds.fragment_door_execute_activation, container, false);
        this.statusText = root.findViewById(ResourceIds9.status_text);
        this.lockView = root.findViewById(ResourceIds9.circle_lock_view);
        this.actionButton = root.findViewById(ResourceIds9.next_button);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.actionButton.setOnClickListener(this);
        this.lockView.reset();
        // Initial lock view state; the same code 3 is set again after activation ends, fails or
        // needs a PIN, while 4 is set only while activating.
        this.lockView.setState(3, false);
    }

    @Override
    public void dispatchBackPress() {
        this.viewModel.onBackClicked();
    }

    public final void startActivation() {
        this.viewModel.beginActivation();
    }

    private void handleNavigation(final Event2<ActivationEvent> navigationEvent) {
        if (navigationEvent != null) {
            final ActivationEvent action = navigationEvent.getContent();
            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + action);
            }
            if (action == ActivationEvent.ACTIVATION_SUCCESSFUL) {
                final ManageDoorActivity manageActivity = (ManageDoorActivity) requireActivity();
                manageActivity.navigateToStart();
            } else if (action == ActivationEvent.ACTIVATION_FAILED_LM_TIMEOUT) {
                // Same destination as ACTIVATION_FAILED, but with a timeout_error argument of true
                // so the error screen can tell the two cases apart.
                final Bundle extras = new Bundle();
                extras.putBoolean("timeout_error", true);
                getNavController().navigate(ResourceIds9.activation_error_destination, extras);
            } else if (action == ActivationEvent.ACTIVATION_FAILED) {
                getNavController().navigate(ResourceIds9.activation_error_destination);
            } else if (action == ActivationEvent.ACTIVATION_CANCELED) {
                final ManageDoorActivity manageActivity = (ManageDoorActivity) requireActivity();
                manageActivity.openMain();
            }
        }
    }

    private void handleViewData(final Event2<ActivationStatus> data) {
        if (data != null) {
            final ActivationStatus status = data.getContent();
            if (logger.isDebugEnabled()) {
                logger.debug("handleChangeViewData, data = " + status);
            }
            if (status != null) {
                // Because repeats are skipped, a second CONNECTION_ERROR in a row shows no new
                // dialog until some other state has arrived in between.
                if (status.getState() != this.currentViewState) {
                    this.currentViewState = status.getState();
                    if (status.getState() == ActivationState.ACTIVATING) {
                        this.statusText.announceForAccessibility(getString(ResourceIds14.activating_announcement));
                        this.lockView.setState(4, true);
                        // The screen stays on only through ACTIVATING; each of the other three
                        // handled states releases it.
                        keepScreenOn();
                        this.actionButton.setEnabled(false);
                    } else if (status.getState() == ActivationState.ACTIVATED) {
                        this.lockView.setState(3, true);
                        releaseScreenOn();
                        TextAnimUtils.animateText(this.statusText, 300L, getString(ResourceIds14.activated_text), null);
                        this.actionButton.setText(ResourceIds14.activated_button_text);
                        this.actionButton.setEnabled(true);
                    } else if (status.getState() == ActivationState.CONNECTION_ERROR) {
                        this.lockView.setState(3, true);
                        releaseScreenOn();
                        // The dialog cannot be dismissed without choosing a button, and it gets
                        // the status's detailed and internal error codes.
                        new DialogBuilder(getActivity()).setTitle(ResourceIds14.connection_error_title).setCounts(status.getDetailedError(), status.getInternalError()).setCancelable(false).setPositiveButton(ResourceIds14.dialog_positive_button, (dialog, which) -> onRetry(dialog, which)).setNegativeButton(ResourceIds14.dialog_negative_button, (dialog, which) -> onCancel(dialog, which)).show();
                    } else if (status.getState() == ActivationState.SECURITY_PIN_REQUIRED) {
                        this.lockView.setState(3, true);
                        releaseScreenOn();
                        // Leaves this screen for the PIN dialog; the answer comes back through
                        // handlePinResult.
                        getNavController().navigate(ResourceIds9.security_pin_destination);
                    }
                }
            }
        }
    }

    private void handlePinResult(final Event2<PinDialogEvent> result) {
        if (result != null) {
            final PinDialogEvent action = result.getContent();
            if (logger.isDebugEnabled()) {
                logger.debug("handleEnterSecurityPinResultAction, data = " + action);
            }
            if (action == PinDialogEvent.SUCCESS) {
                // The new PIN is read from the shared model, where the dialog published it, before
                // the retry so the retry uses it.
                this.viewModel.setSecurityPin(this.activityViewModel.getSecurityPin().getValue());
                this.viewModel.onRetry();
            } else if (action == PinDialogEvent.CANCELED) {
                // Any other PinDialogEvent value, null included, is ignored.
                this.viewModel.onPinRequestFailed();
            }
        }
    }

    private void onCancel(final DialogInterface dialog, final int id) {
        this.viewModel.retryActivation();
    }

    private void onRetry(final DialogInterface dialog, final int id) {
        this.viewModel.onActivationCanceled();
    }
}
