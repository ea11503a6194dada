/*
 * Handles the reboot-and-scan step for one chosen device. The id and admin PIN from the
 * activity-scoped AuthorizationLevel are copied into a fragment-scoped
 * KeyturnerRebootSpecificViewModel, and the ids and names it finds are written back to the shared
 * model. A scan starts on every onResume and onPaused is called on every onPause. RebootState
 * phases set the screen-on flag and open the PIN, connection-error or scan-timeout dialog, each of
 * which leads back to startScan or onNoAdminPin. Navigation events open the execute screen or go
 * back.
 */
package io.obdavia.reset.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.AuthorizationLevel;
import io.obdavia.R;
import io.obdavia.Event2;
import io.obdavia.PinDialogHelper;
import org.apache.log4j.Logger;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.reset.base.fragment.BaseResetFragment;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel.RebootPhase;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel.RebootState;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerRebootSpecificViewModel.ResetAction;

public class FactoryResetRebootSpecificFragment extends BaseResetFragment {

    /**
     * A plain Logger with no "ui" tag, unlike the other reset screens.
     */
    private static Logger logger = Logger.getLogger(FactoryResetRebootSpecificFragment.class);
    private KeyturnerRebootSpecificViewModel rebootViewModel;

    @Override
    public String getToolbarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (logger.isDebugEnabled()) {
            logger.debug("onActivityCreated");
        }

        final AuthorizationLevel resetFlowViewModel = new ViewModelProvider(getActivity())
                .get(AuthorizationLevel.class);
        rebootViewModel = new ViewModelProvider(this)
                .get(KeyturnerRebootSpecificViewModel.class);
        // The id and PIN are read once with getValue() and are not observed after this.
        rebootViewModel.setNukiId(resetFlowViewModel.getNukiId().getValue());
        rebootViewModel.setAdminPin(resetFlowViewModel.getSecurityPin().getValue());

        rebootViewModel.getErrorState().observe(getViewLifecycleOwner(), this::handleViewState);
        rebootViewModel.getNavigationEvents().observe(getViewLifecycleOwner(), this::handleNavigationState);
        // Found ids and names are written into the shared model, where the execute screen reads
        // them through getNukiId and getDeviceName.
        rebootViewModel.getFoundIds().observe(getViewLifecycleOwner(), resetFlowViewModel::setNukiId);
        rebootViewModel.getFoundNames().observe(getViewLifecycleOwner(), resetFlowViewModel::setDeviceName);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The layout is returned as is with no views looked up; all feedback on this screen comes
        // from dialogs.
        View view = inflater.inflate(R.layout.fragment_keyturner_factory_reset_reboot_specific, container, false);
        return view;
    }

    private void handleNavigationState(Event2<ResetAction> event) {
        if (event == null) {
            return;
        }
        final ResetAction navigationState = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeNavigationState, state = " + navigationState);
        }

        if (navigationState == ResetAction.EXECUTE_RESET) {
            getNavController().navigate(R.id.execute);
        } else if (navigationState == ResetAction.GO_BACK) {
            // navigateUp returns to the previous destination, unlike the execute screen, which
            // pops back to the intro screen.
            getNavController().navigateUp();
        }
    }

    private void handleViewState(Event2<RebootState> event) {
        if (event == null) {
            return;
        }
        final RebootState state = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewState, state = " + state);
        }

        // There is no last-state check here, so each delivered phase is acted on, even one that
        // repeats.
        if (state == null) {
            return;
        }

        if (state.getState() == RebootPhase.REBOOTING_AND_SCANNING) {
            // The screen stays on during reboot and scan; every other handled phase clears the
            // flag before showing its dialog.
            keepScreenOn();
        } else if (state.getState() == RebootPhase.ASK_FOR_SECURITY_PIN) {
            allowScreenOff();
            showPinDialog();
        } else if (state.getState() == RebootPhase.CONNECTION_ERROR) {
            allowScreenOff();
            showConnectionErrorDialog();
        } else if (state.getState() == RebootPhase.SCAN_TIMEOUT) {
            allowScreenOff();
            showScanTimeoutDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the view model is told about the pause here, and the next resume
        // rebuilds its disposables and scans again.
        rebootViewModel.onPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The disposables are made anew before the scan starts, as onPause disposed of them.
        rebootViewModel.createDisposables();
        // Because this runs on every resume, coming back to the screen always starts a new scan.
        rebootViewModel.startScan();
    }

    private void showScanTimeoutDialog() {
        // The dialog cannot be cancelled, so the retry button is the only way to close it, and it
        // starts a new scan.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.reset_kt_scan_timeout)
                .setPositiveButton(R.string.reset_kt_scan_timeout_button, this::onScanTimeoutRetry)
                .setCancelable(false)
                .show();
    }

    private void onScanTimeoutRetry(DialogInterface dialog, int which) {
        rebootViewModel.startScan();
    }

    private void showPinDialog() {
        PinDialogHelper.show(getActivity(), false, true,
                new PinDialogHelper.KeypadPermissionCallback() {
                    @Override
                    public void onPinEntered(final short offset, final short checksum, final boolean advanced) {
                        FactoryResetRebootSpecificFragment.this.rebootViewModel.saveAdminPin(checksum, advanced);
                        FactoryResetRebootSpecificFragment.this.rebootViewModel.startScan();
                    }

                    @Override
                    public void onCancelled() {
                        // Cancelling and dismissing both end in onNoAdminPin, so the view model
                        // sees no difference between them.
                        FactoryResetRebootSpecificFragment.this.rebootViewModel.onNoAdminPin();
                    }

                    @Override
                    public void onDismissed() {
                        FactoryResetRebootSpecificFragment.this.rebootViewModel.onNoAdminPin();
                    }
                });
    }

    /**
     * Protected final: subclasses may call this dialog but cannot replace it.
     */
    protected final void showConnectionErrorDialog() {
        // As with the timeout dialog, it cannot be cancelled; OK is the only way out and it starts
        // a scan.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.reset_kt_no_connection)
                .setPositiveButton(android.R.string.ok, this::onConnectionErrorRetry)
                .setCancelable(false)
                .show();
    }

    private void onConnectionErrorRetry(DialogInterface dialog, int which) {
        rebootViewModel.startScan();
    }
}
