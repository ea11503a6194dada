/*
 * Runs the keypad factory reset flow: an explanation screen, a confirmation dialog, a connecting
 * phase, then success or error, and finally finishing the activity with a result. handleViewData
 * maps state events from FactoryResetViewModel onto dialogs, the screen-on flag and the
 * content-to-success animation. handleNavigationState finishes the activity when the reset is
 * done. Authorization updates from the reset view model are copied into the activity-scoped view
 * model. A back press is offered to the view model first.
 */
package io.obdavia.keypad.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.DeviceInfo3;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.keypad.viewmodel.FactoryResetViewModel;
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeypadFactoryResetFragment extends KeypadFactoryResetFragmentBase implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(KeypadFactoryResetFragment.class, "ui");

    public Button resetButton;
    public TextView titleText;
    public TextView messageText;
    public FactoryResetViewModel viewModel;
    public KeypadActivityViewModel activityViewModel;
    public ProgressDialog progressDialog;
    public FactoryResetViewModel.FactoryResetStep lastViewState;
    public View successView;
    public ViewGroup contentView;

    @Override
    public void navigateBack() {
        // If the view model consumes the back press, nothing else happens. Otherwise maintenance
        // mode reboots the keypad and any other case uses the default back navigation.
        if (!viewModel.onBackPressed()) {
            if (activityViewModel.getKeypadAuthLiveData().getValue() != null && activityViewModel.getKeypadAuthLiveData().getValue()
              .isMaintenanceMode()) {
                activityViewModel.rebootKeypad();
            } else {
                super.navigateBack();
            }
        }
    }

    @Override
    public String getTitle() {
        // The title depends on whether the activity view model reports a factory reset flow.
        if (activityViewModel.isFactoryReset()) {
            return getString(ResourceIds14.factory_reset_title);
        }
        return getString(ResourceIds14.keypad_settings_title);
    }

    private void handleNavigationState(Event2<FactoryResetViewModel.FactoryResetAction> event) {
        if (event != null) {
            FactoryResetViewModel.FactoryResetAction state = event.getContent();
            if (LOG.isDebugEnabled()) {
                LOG.debug("handleChangeNavigationState, state = " + state);
            }
            if (state == FactoryResetViewModel.FactoryResetAction.RESET_FINISHED) {
                // On RESET_FINISHED the activity returns RESULT_OK with a boolean extra
                // "kp1_factory_reset" set to true, then finishes.
                Intent intent = new Intent();
                intent.putExtra("kp1_factory_reset", true);
                requireActivity().setResult(Activity.RESULT_OK, intent);
                requireActivity().finish();
            }
        }
    }

    private void handleViewData(Event2<FactoryResetViewModel.FactoryResetState> event) {
        if (event != null) {
            FactoryResetViewModel.FactoryResetState viewState = event.getContent();
            if (LOG.isDebugEnabled()) {
                LOG.debug("handleChangeViewData, data = " + viewState);
            }
            // Only state changes are applied, measured against the SHOW_INITIAL_EXPLANATION
            // baseline set in onActivityCreated.
            if (viewState != null && viewState.getState() != lastViewState) {
                lastViewState = viewState.getState();
                if (viewState.getState() == FactoryResetViewModel.FactoryResetStep.CONFIRM_RESET) {
                    showResetConfirmation();
                } else if (viewState.getState() == FactoryResetViewModel.FactoryResetStep.CONNECTING) {
                    keepScreenOn();
                    // The connecting dialog is indeterminate and not cancelable. It is dismissed
                    // on CONNECTION_ERROR or either success state.
                    progressDialog = ProgressDialog.show(getActivity(), null, getString(ResourceIds14.connecting_message), true, false);
                } else if (viewState.getState() == FactoryResetViewModel.FactoryResetStep.CONNECTION_ERROR) {
                    allowScreenOff();
                    dismissProgressDialog();
                    showConnectionError(viewState.getDetailedError(), viewState.getInternalError());
                } else if (viewState.getState() == FactoryResetViewModel.FactoryResetStep.RESET_SUCCESSFUL) {
                    dismissProgressDialog();
                    allowScreenOff();
                    fadeOutAndShowSuccess();
                } else if (viewState.getState() == FactoryResetViewModel.FactoryResetStep.RESET_SUCCESS_BUT_AUTH_DELETE_ERROR) {
                    allowScreenOff();
                    dismissProgressDialog();
                    fadeOutAndShowSuccess();
                    showAuthDeleteError();
                }
            }
        }
    }

    /**
     * The host must be a ManageKeypadActivity or the cast throws. The content fades to
     * transparent, then showSuccessView swaps in the success view.
     */
    public final void fadeOutAndShowSuccess() {
        ((ManageKeypadActivity) requireActivity()).resetUiState();
        contentView.animate().alpha(0f).withEndAction(() -> showSuccessView());
    }

    /**
     * Runs after the success fade-in and relabels the title, message and button with the done
     * texts. The button keeps its click listener, so a tap still calls onConfirmClicked.
     */
    public final void setResetTexts() {
        successView.setAlpha(1f);
        titleText.setText(ResourceIds14.reset_done_title);
        messageText.setText(ResourceIds14.reset_done_message);
        resetButton.setText(ResourceIds14.reset_done_button);
    }

    /**
     * The content is hidden and its alpha restored to 1, and the success view is made visible at
     * alpha 0 so it can fade in to 1.
     */
    public final void showSuccessView() {
        contentView.setVisibility(View.GONE);
        contentView.setAlpha(1f);
        successView.setAlpha(0f);
        successView.setVisibility(View.VISIBLE);
        successView.animate().alpha(1f).withEndAction(() -> setResetTexts());
    }

    public final void onCancelReset(DialogInterface dialog, int which) {
        // Cancelling the confirmation returns the view model to the initial explanation.
        viewModel.showInitialExplanation();
    }

    public final void onDismissReset(DialogInterface dialogInterface) {
        viewModel.showInitialExplanation();
    }

    public final void onConfirmReset(DialogInterface dialog, int which) {
        viewModel.startReset();
    }

    private void showConnectionError(Integer detailedError, Integer internalError) {
        new DialogBuilder(getActivity()).setTitle(ResourceIds14.connection_error_title).setMessage(ResourceIds14.connection_error_message).setCounts(detailedError, internalError)
          .setPositiveButton(ResourceIds14.retry, (dialog, which) -> {
              onResetConfirmed(dialog, which);
          }).setNegativeButton(ResourceIds14.dialog_cancel, null).show();
    }

    public final void onResetConfirmed(DialogInterface dialog, int which) {
        // Retrying after a connection error is left to the view model's onRetryClicked.
        viewModel.onRetryClicked();
    }

    public final void dismissProgressDialog() {
        // Dismisses only a dialog that exists and is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showAuthDeleteError() {
        new MaterialAlertDialogBuilder(getActivity()).setTitle(ResourceIds14.auth_delete_error_title)
          .setMessage(ResourceIds14.auth_delete_error_message)
          .setPositiveButton(ResourceIds14.ok, (dialog, which) -> dialog.dismiss())
          .show();
    }

    public final void showResetConfirmation() {
        new MaterialAlertDialogBuilder(getActivity())
          .setTitle(ResourceIds14.confirm_reset_title)
          .setMessage(ResourceIds14.confirm_reset_message)
          .setPositiveButton(ResourceIds14.confirm_reset_button, (dialog, which) -> onConfirmReset(dialog, which))
          .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancelReset(dialog, which))
          .setOnDismissListener(dialogInterface -> onDismissReset(dialogInterface))
          .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (LOG.isDebugEnabled()) {
            LOG.debug("onActivityCreated");
        }
        activityViewModel = new ViewModelProvider(requireActivity()).get(KeypadActivityViewModel.class);
        viewModel = new ViewModelProvider(this).get(FactoryResetViewModel.class);
        viewModel.setAuthorization(activityViewModel.getKeypadAuthLiveData().getValue());
        // The reset mode is set from the activity's security PIN before any events are observed.
        viewModel.setMode(activityViewModel.getSecurityPin());
        viewModel.getState().observe(getViewLifecycleOwner(), event -> handleViewData(event));
        viewModel.getNavigation().observe(getViewLifecycleOwner(), event ->
          handleNavigationState(event));
        viewModel.getAuthorizationEvent().observe(getViewLifecycleOwner(), keypadAuthorization ->
          activityViewModel.setKeypadAuth(keypadAuthorization));
        lastViewState = FactoryResetViewModel.FactoryResetStep.SHOW_INITIAL_EXPLANATION;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(resetButton)) {
            // The button only informs the view model, whose state events then decide whether the
            // confirmation dialog appears.
            viewModel.onConfirmClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_keypad_factory_reset, container, false);
        resetButton = (Button) rootView.findViewById(ResourceIds9.action_button);
        titleText = (TextView) rootView.findViewById(ResourceIds9.title_text);
        messageText = (TextView) rootView.findViewById(ResourceIds9.message_text);
        contentView = (ViewGroup) rootView.findViewById(ResourceIds9.content_container);
        successView = rootView.findViewById(ResourceIds9.success_view);
        resetButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the keep-screen-on flag when the fragment is paused.
        allowScreenOff();
    }
}
