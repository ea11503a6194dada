/*
 * Drives the deactivation screen from DoorDeactivationExecuteViewModel and redraws it from the
 * ExecuteViewState events that model emits. It seeds the view model with the door and PIN held in
 * the activity-scoped DeactivationSharedViewModel. It then maps each DeactivationState to the UI:
 * a confirmation dialog, a fade from the input view to the lock view while deactivating, result
 * text, or error dialogs whose buttons call back into the view model. A PIN request opens the PIN
 * dialog, and the PIN result read from the shared model either restarts the deactivation or
 * reports the failure. Navigation events finish the activity, open the error screen or pop back.
 */
package io.obdavia.ui.fragment.door.deactivation.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.TextAnimUtils;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DeactivationSharedViewModel;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationExecuteViewModel;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.SecurityPinDialogViewModel;
import io.obdavia.ui.view.CircleLockView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorDeactivationExecuteFragment extends DoorDeactivationExecuteHiltBase implements View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(DoorDeactivationExecuteFragment.class, "ui");

    /**
     * Bound in onCreateView. Each fade sequence ends with one of mainView and lockView GONE and
     * the other VISIBLE.
     */
    public TextView statusText;
    public Button actionButton;
    public CircleLockView lockView;
    public View mainView;

    /**
     * Same instance as the base's activityViewModel, because both come from a provider on the same
     * activity for the same class.
     */
    public DeactivationSharedViewModel hostViewModel;
    public DoorDeactivationExecuteViewModel viewModel;
    /**
     * Last state drawn; handleViewData uses it to drop repeated states.
     */
    public io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationExecuteViewModel.DeactivationState currentState;

    /**
     * Replaces the base default, so a back press delivered through the shared primary events goes
     * to this screen's view model instead.
     */
    @Override
    public void onBackPressed() {
        viewModel.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hostViewModel = new ViewModelProvider(requireActivity()).get(DeactivationSharedViewModel.class);

        viewModel = new ViewModelProvider(this).get(DoorDeactivationExecuteViewModel.class);

        hostViewModel.getPinResults().observe(getViewLifecycleOwner(), this::handleSecurityPinResult);
        // These are snapshots of the shared values, not observers; handleSecurityPinResult reads
        // the PIN again after a PIN dialog success.
        viewModel.setDoor(hostViewModel.getDoorUpdates().getValue());
        viewModel.setPin(hostViewModel.getPinValues().getValue());

        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), this::handleNavigationAction);
        viewModel.getStateEvents().observe(getViewLifecycleOwner(), this::handleViewData);

        // The first state event is compared against this, so an initial WAITING_FOR_INPUT is
        // dropped as a repeat and the layout stays as inflated.
        currentState = DoorDeactivationExecuteViewModel.DeactivationState.WAITING_FOR_INPUT;
    }

    private void handleNavigationAction(Event2<DoorDeactivationExecuteViewModel.NavigationEvent> navigationAction2Event2) {

        if (navigationAction2Event2 != null) {
            final io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationExecuteViewModel.NavigationEvent navigationEvent = navigationAction2Event2.getContent();

            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + navigationEvent);
            }

            // A null or unlisted event does nothing.
            if (navigationEvent == DoorDeactivationExecuteViewModel.NavigationEvent.ACTIVATION_DONE) {
                requireActivity().finish();
            } else if (navigationEvent == DoorDeactivationExecuteViewModel.NavigationEvent.GENERAL_BLE_ERROR) {
                getNavController().navigate(ResourceIds9.general_ble_error);
            } else if (navigationEvent == DoorDeactivationExecuteViewModel.NavigationEvent.GO_BACK) {
                // Inclusive false: destinations above deactivation_back_target are popped and that
                // destination stays on top.
                getNavController().popBackStack(ResourceIds9.deactivation_back_target, false);
            }
        }
    }

    private void handleViewData(Event2<DoorDeactivationExecuteViewModel.ExecuteViewState> viewStateEvent2) {
        if (viewStateEvent2 == null) {
            return;
        }

        final DoorDeactivationExecuteViewModel.ExecuteViewState data = viewStateEvent2.getContent();

        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewData, data = " + data);
        }

        // A repeat is dropped. For example, with currentState DEACTIVATING, a second DEACTIVATING
        // event returns here, so each dialog or fade runs once for each change of state.
        if (data == null || data.getState() == currentState) {
            return;
        }

        currentState = data.getState();

        if (data.getState() == DoorDeactivationExecuteViewModel.DeactivationState.WAITING_FOR_INPUT) {
            if (mainView.getVisibility() != View.VISIBLE) {
                // The reset runs only when the input view has been hidden by a deactivation fade.
                // Posting it to mainView runs it from the view's message queue after this handler
                // returns.
                mainView.post(this::resetToInputState);
            }
        } else if (data.getState() == DoorDeactivationExecuteViewModel.DeactivationState.CONFIRM_DEACTIVATION) {
            (new MaterialAlertDialogBuilder(getActivity()))
                    .setTitle(ResourceIds14.confirm_deactivation_title)
                    .setMessage(ResourceIds14.confirm_deactivation_message)
                    .setCancelable(false)
                    .setNegativeButton(io.obdavia.ResourceIds14.dialog_cancel, this::onConfirmClicked)
                    .setPositiveButton(android.R.string.ok, this::onConfirmDismissed)
                    .show();
        } else if (data.getState() == DoorDeactivationExecuteViewModel.DeactivationState.DEACTIVATING) {

            // The screen is kept on only while deactivating; every end state below clears the
            // flag.
            keepScreenOn();
            actionButton.setText(ResourceIds14.deactivating_button);
            actionButton.setEnabled(false);

            // If the lock view is already showing, as on a retry after an error, state 4 is set at
            // once. Otherwise two chained 300 ms fades run first, so state 4 arrives about 600 ms
            // later.
            if (lockView.getVisibility() == View.VISIBLE) {
                lockView.setState(4, true);
            } else {
                // Fade out the input view, then fade in the lock view before starting its animation
                TextAnimUtils.animateText(statusText, 300, getString(ResourceIds14.deactivating_status), null);
                mainView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mainView.setVisibility(View.GONE);
                        lockView.setVisibility(View.VISIBLE);
                        lockView.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                lockView.setState(4, true);
                            }
                        }).start();
                    }
                }).start();
            }

        } else if (data.getState() == DoorDeactivationExecuteViewModel.DeactivationState.DEACTIVATED) {

            // The button is enabled again here; onClick does not check the state, so tapping it
            // now calls onConfirmRequested again.
            lockView.setState(3, true);
            allowScreenOff();
            TextAnimUtils.animateText(statusText, 300, getString(ResourceIds14.deactivated_status), null);
            actionButton.setText(ResourceIds14.deactivated_button);
            actionButton.setEnabled(true);

        } else if (data.getState() == DoorDeactivationExecuteViewModel.DeactivationState.CONNECTION_ERROR) {

            // The dialog gets the event's detailed and internal error through setCounts. It cannot
            // be cancelled, so only its two buttons close it.
            lockView.setState(3, true);
            allowScreenOff();
            (new DialogBuilder(getActivity()))
                    .setMessage(ResourceIds14.connection_error_message)
                    .setCounts(data.getDetailedError(), data.getInternalError())
                    .setCancelable(false)
                    .setNegativeButton(io.obdavia.ResourceIds14.dialog_cancel, this::onRetryClicked)
                    .setPositiveButton(io.obdavia.ResourceIds14.dialog_retry, this::onCloseClicked)
                    .show();
        } else if (data.getState() == DoorDeactivationExecuteViewModel.DeactivationState.DOOR_CLOSED_ERROR) {

            // Same pattern as the connection error: animate lock state 3, release the screen, and
            // show a dialog that only its buttons can close.
            lockView.setState(3, true);
            allowScreenOff();
            (new MaterialAlertDialogBuilder(getActivity()))
                    .setTitle(ResourceIds14.door_closed_title)
                    .setMessage(ResourceIds14.door_closed_message)
                    .setCancelable(false)
                    .setNegativeButton(io.obdavia.ResourceIds14.dialog_cancel, this::onDoorClosedRetryClicked)
                    .setPositiveButton(io.obdavia.ResourceIds14.dialog_retry, this::onDoorClosedDismissed)
                    .show();
        } else if (data.getState() == DoorDeactivationExecuteViewModel.DeactivationState.SECURITY_PIN_REQUIRED) {

            // The PIN outcome comes back through the shared pin results, which
            // handleSecurityPinResult observes.
            lockView.setState(3, true);
            allowScreenOff();
            getNavController().navigate(ResourceIds9.security_pin_dialog);
        }
    }

    /**
     * SUCCESS gives the view model the shared model's current PIN, not the one seeded in
     * onActivityCreated, and then restarts the deactivation. CANCELED reports the failure, and
     * null or any other action is ignored.
     */
    private void handleSecurityPinResult(Event2<SecurityPinDialogViewModel.PinDialogAction> pinDialogActionEvent2) {
        if (pinDialogActionEvent2 != null) {
            final SecurityPinDialogViewModel.PinDialogAction action = pinDialogActionEvent2.getContent();

            if (logger.isDebugEnabled()) {
                logger.debug("handleEnterSecurityPinResultAction, data = " + action);
            }

            if (action == SecurityPinDialogViewModel.PinDialogAction.SUCCESS) {
                viewModel.setPin(hostViewModel.getPinValues().getValue());
                viewModel.runDeactivation();
            } else if (action == SecurityPinDialogViewModel.PinDialogAction.CANCELED) {
                viewModel.onPinRequestFailed();
            }
        }
    }

    /**
     * Text and button change at once. The lock view then fades out over 300 ms, and
     * ResetAnimationListener swaps the views and fades the input back in over another 300 ms.
     */
    private void resetToInputState() {
        TextAnimUtils.animateText(statusText, 300, getString(ResourceIds14.waiting_status), null);
        actionButton.setText(ResourceIds14.waiting_button);
        actionButton.setEnabled(true);
        lockView.animate().alpha(0f).setDuration(300).setListener(new ResetAnimationListener(this)).start();
    }

    @Override
    public void onClick(View view) {
        // A disabled button delivers no clicks, so nothing arrives here while DEACTIVATING.
        if (view.equals(actionButton)) {
            viewModel.onConfirmRequested();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up here, before onViewCreated and onActivityCreated use them.
        View view = inflater.inflate(LayoutIds.fragment_door_deactivation_execute, container, false);

        statusText = view.findViewById(ResourceIds9.status_text);
        mainView = view.findViewById(ResourceIds9.main_view);
        lockView = view.findViewById(ResourceIds9.lock_view);
        actionButton = view.findViewById(ResourceIds9.action_button);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionButton.setOnClickListener(this);

        // The lock view starts with its text hidden and in state 3 without animation, the same
        // state that the end states animate to.
        lockView.hideText();
        lockView.setState(3, false);
    }

    /**
     * Negative button of the confirmation dialog; it cancels the confirmation in the view model.
     */
    private void onConfirmClicked(DialogInterface dialogInterface, int i) {
        viewModel.onConfirmationCanceled();
    }

    /**
     * OK button of the confirmation dialog; it confirms the deactivation.
     */
    private void onConfirmDismissed(DialogInterface dialogInterface, int i) {
        viewModel.confirmDeactivation();
    }

    /**
     * Negative (dialog_cancel) button of the connection-error dialog; it calls
     * onDeactivationCanceled.
     */
    private void onRetryClicked(DialogInterface dialogInterface, int i) {
        viewModel.onDeactivationCanceled();
    }

    /**
     * Positive (dialog_retry) button of the connection-error dialog; it retries the deactivation.
     */
    private void onCloseClicked(DialogInterface dialogInterface, int i) {
        viewModel.retryDeactivation();
    }

    /**
     * Negative button of the door-closed dialog.
     */
    public final void onDoorClosedRetryClicked(DialogInterface dialogInterface, int i) {
        viewModel.onDoorClosedCancel();
    }

    /**
     * Positive (dialog_retry) button of the door-closed dialog; it retries the same way as the
     * connection-error dialog.
     */
    public final void onDoorClosedDismissed(DialogInterface dialogInterface, int i) {
        viewModel.retryDeactivation();
    }
}
