/*
 * Drives the reboot-and-scan step for a specific device during factory reset. onActivityCreated
 * copies the device id and admin PIN from the activity-scoped AuthorizationLevel into a
 * fragment-scoped KeyturnerRebootSpecificViewModel. It then observes that view model's error-state
 * and navigation events, and writes the ids and names it finds back into the shared model.
 * Scanning follows the resume cycle: onResume creates the view model's disposables and starts a
 * scan, and onPause calls onPaused. Each reboot phase sets the screen-on state and may open a
 * dialog. After a PIN entry the scan starts again, while the timeout and connection-error dialogs
 * lead to goBack.
 */
package io.obdavia.reset.keyturner.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.AuthorizationLevel;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.PinHelper;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel;

import org.apache.log4j.Logger;

public class FactoryResetKeyturnerRebootSpecificFragment extends KeyturnerRebootSpecificBaseFragment {

    public static Logger logger = Logger.getLogger(FactoryResetKeyturnerRebootSpecificFragment.class);

    public KeyturnerRebootSpecificViewModel viewModel;

    @Override
    public String getToolbarTitle() {
        return getString(ResourceIds14.factory_reset_title);
    }

    /**
     * Lets the anonymous PIN callback reach whatever view model the field holds at the moment the
     * callback fires.
     */
    private KeyturnerRebootSpecificViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (logger.isDebugEnabled()) logger.debug("onActivityCreated");

        AuthorizationLevel sharedViewModel = new ViewModelProvider(requireActivity()).get(AuthorizationLevel.class);
        viewModel = new ViewModelProvider(this).get(KeyturnerRebootSpecificViewModel.class);

        // getValue reads a one-time snapshot, so later changes to the shared id or PIN are not
        // pushed here. Only the opposite direction is observed below.
        viewModel.setNukiId(sharedViewModel.getNukiId().getValue());
        viewModel.setAdminPin(sharedViewModel.getSecurityPin().getValue());

        viewModel.getErrorState().observe(getViewLifecycleOwner(), this::handleViewData);
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), this::handleNavigationState);

        // Ids and names found by the scan flow back into the activity-scoped model, so later
        // screens of the same activity can read them.
        viewModel.getFoundIds().observe(getViewLifecycleOwner(), sharedViewModel::setNukiId);
        viewModel.getFoundNames().observe(getViewLifecycleOwner(), sharedViewModel::setDeviceName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.fragment_factory_reset_keyturner_reboot_specific, container,false);

        return layout;
    }

    private void handleViewData(Event2<KeyturnerRebootSpecificViewModel.RebootState> event) {
        if (event != null) {
            KeyturnerRebootSpecificViewModel.RebootState state = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) logger.debug("handleChangeViewData, data = " + state);

            if (state != null) {
                // REBOOTING_AND_SCANNING keeps the screen on. Each other phase handled here first
                // allows the screen to turn off, so the flag is not left set while a dialog waits
                // for the user. A phase not listed changes nothing.
                if (state.getState() == KeyturnerRebootSpecificViewModel.RebootPhase.REBOOTING_AND_SCANNING) {
                    keepScreenOn();
                } else if (state.getState() == KeyturnerRebootSpecificViewModel.RebootPhase.ASK_FOR_SECURITY_PIN) {
                    allowScreenOff();
                    showSecurityPinDialog();
                } else if (state.getState() == KeyturnerRebootSpecificViewModel.RebootPhase.CONNECTION_ERROR) {
                    allowScreenOff();
                    showConnectionErrorDialog(state.getDetailedError(), state.getInternalError());
                } else if (state.getState() == KeyturnerRebootSpecificViewModel.RebootPhase.SCAN_TIMEOUT) {
                    allowScreenOff();
                    showScanTimeoutDialog();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Disposables are created on every resume, matching onPaused below, so the scan starts
        // again each time the screen returns to the foreground.
        viewModel.createDisposables();
        viewModel.startScan();
    }

    @Override
    public void onPause() {
        super.onPause();

        viewModel.onPaused();
    }

    private void showSecurityPinDialog() {
        // The prompt gets the current device id. A confirmed PIN is saved together with the
        // pairing flag, and scanning is started again. Cancelling reports to the view model that
        // no admin PIN was given.
        PinHelper.askForNewPinLegacy(getActivity(), false, true, viewModel.getNukiId(), new PinHelper.LegacyPinCallback() {
            @Override
            public void onPinEntered(int nukiId, int pin, boolean forceKeyturnerPairing) {
                getViewModel().saveAdminPin(pin, forceKeyturnerPairing);
                getViewModel().startScan();
            }

            @Override
            public void onCanceled() {
                getViewModel().onNoAdminPin();
            }
        });
    }

    private void handleNavigationState(Event2<KeyturnerRebootSpecificViewModel.ResetAction> event) {
        if (event != null) {
            KeyturnerRebootSpecificViewModel.ResetAction action = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) logger.debug("handleChangeNavigationState, state = " + action);

            // A null action, or any value not listed, falls through with no effect.
            if (action == KeyturnerRebootSpecificViewModel.ResetAction.EXECUTE_RESET) {
                getNavController().navigate(ResourceIds9.action_execute_reset);
            } else if (action == KeyturnerRebootSpecificViewModel.ResetAction.GO_BACK) {
                getNavController().popBackStack();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so its single button, which leads to goBack, is the only way
     * out.
     */
    public final void showScanTimeoutDialog() {
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle(ResourceIds14.reset_scan_timeout)
                .setPositiveButton(ResourceIds14.reset_scan_timeout_button, this::onScanTimeoutConfirmed)
                .setCancelable(false)
                .show();
    }

    /**
     * Both error codes come straight from the RebootState of the CONNECTION_ERROR phase and are
     * handed to the dialog unchanged.
     */
    public final void showConnectionErrorDialog(Integer detailedError, Integer internalError) {
        new DialogBuilder(getActivity())
                .setTitle(ResourceIds14.reset_connection_error)
                .setCounts(detailedError, internalError)
                .setPositiveButton(android.R.string.ok, this::onConnectionErrorConfirmed)
                .show();
    }

    /**
     * Both confirm listeners ignore which dialog and button fired and only ask the view model to
     * go back.
     */
    public final void onScanTimeoutConfirmed(DialogInterface dialog, int which) {
        viewModel.goBack();
    }

    public final void onConnectionErrorConfirmed(DialogInterface dialogInterface, int i) {
        viewModel.goBack();
    }
}
