/*
 * Runs the keyturner maintenance scan screen. It copies the device and security PIN from the
 * activity-scoped shared view model into its own view model, then starts the maintenance-mode
 * check. From then on it reacts to three LiveData streams. Scan states open the timeout or
 * reboot-failure dialog, or the PIN prompt. Navigation events move on after a one-second pause, or
 * pop the back stack. The raw state is mirrored into the shared view model as progress. Dialog
 * buttons and PIN entry call back into the view model.
 */
package io.obdavia.firmware.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ActivitySharedViewModel;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.PinHelper;
import io.obdavia.ResourceIds9;
import io.obdavia.firmware.viewmodel.KeyturnerMaintenanceScanViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FirmwareUpdateKeyturnerMaintenanceScanFragment extends FirmwareUpdateKeyturnerMaintenanceScanFragmentBase {
    public static Logger log = TaggedLogger.getLogger(FirmwareUpdateKeyturnerMaintenanceScanFragment.class, "ui");

    public KeyturnerMaintenanceScanViewModel viewModel;
    /**
     * The last ScanStep acted on. handleChangeViewData ignores a state equal to it, so a repeated
     * state does not open its dialog or prompt a second time.
     */
    public KeyturnerMaintenanceScanViewModel.ScanStep lastViewState;

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.Q2, viewGroup, false);
    }

    /**
     * Called when the fragment and Activity are created.
     *
     * @param savedInstanceState Saved UI state
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (log.isDebugEnabled()) {
            log.debug("onActivityCreated");
        }
        final ActivitySharedViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(ActivitySharedViewModel.class);
        viewModel = new ViewModelProvider(this).get(KeyturnerMaintenanceScanViewModel.class);
        viewModel.setDevice(sharedViewModel.getAuthorizationLiveData().getValue());
        // A missing security PIN is passed as 0.
        viewModel.setPin(sharedViewModel.getSecurityPin().getValue() == null ? 0 : sharedViewModel.getSecurityPin().getValue());

        // Each value is wrapped in a new Event2 here, so the only repeat filter for states is the
        // lastViewState comparison in handleChangeViewData.
        viewModel.getStateEvents().observe(getViewLifecycleOwner(), (event) -> {
            handleChangeViewData(new Event2<>(event));
        });
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), (event) -> {
            handleNavigationAction(new Event2<>(event));
        });
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), (state) -> {
            sharedViewModel.setProgress(state);
        });
        // This is set before the check starts, so an initial PROCESSING state is treated as
        // already shown. Only a change away from PROCESSING reaches the branches below.
        lastViewState = KeyturnerMaintenanceScanViewModel.ScanStep.PROCESSING;
        viewModel.checkMaintenanceMode();
    }

    /**
     * Handle view data events
     */
    private void handleChangeViewData(Event2<KeyturnerMaintenanceScanViewModel.ScanState> viewDataEvent) {
        if (viewDataEvent != null) {
            final KeyturnerMaintenanceScanViewModel.ScanState data = viewDataEvent.getContent();
            if (log.isDebugEnabled()) {
                log.debug("handleChangeViewData, data = " + data);
            }
            if (data != null) {
                // Example: the states PROCESSING, SCAN_TIMEOUT, SCAN_TIMEOUT open the timeout
                // dialog once. The second SCAN_TIMEOUT equals lastViewState and is skipped.
                if (data.getState() != lastViewState) {
                    lastViewState = data.getState();
                    if (data.getState() == KeyturnerMaintenanceScanViewModel.ScanStep.SCAN_TIMEOUT) {
                        // The dialog is not cancelable, so it closes only through its button,
                        // which calls viewModel.goBack().
                        new DialogBuilder(getActivity()).setMessage(LabelRes.dO).setCancelable(false)
                                .setPositiveButton(LabelRes.bO, (dialogInterface, i) -> onScanTimeoutConfirmed(dialogInterface, i)).show();
                    } else if (data.getState() == KeyturnerMaintenanceScanViewModel.ScanStep.REBOOT_FAILURE) {
                        // The message is shown together with the detailed and internal error codes
                        // taken from the state.
                        new DialogBuilder(getActivity()).setMessage(LabelRes.xO).setCounts(data.getDetailedError(), data.getInternalError()).setCancelable(false)
                                .setPositiveButton(LabelRes.bO, (dialogInterface, i) -> onRebootFailureConfirmed(dialogInterface, i)).show();
                    } else if (data.getState() == KeyturnerMaintenanceScanViewModel.ScanStep.REBOOT_ASK_FOR_PIN) {
                        showPinDialog();
                    }
                }
            }
        }
    }

    /**
     * Scan timeout alert handler
     *
     * @param dialogInterface Dialog
     * @param i               Button id
     */
    private void onScanTimeoutConfirmed(DialogInterface dialogInterface, int i) {
        viewModel.goBack();
    }

    /**
     * Reboot failure alert handler
     *
     * @param dialogInterface Dialog
     * @param which           Button id
     */
    private void onRebootFailureConfirmed(DialogInterface dialogInterface, int which) {
        viewModel.goBack();
    }

    /**
     * Show pin code entry when the reboot asks for a pin
     */
    public final void showPinDialog() {
        // The entered pin and force-entry flag go to startWithPin. Cancelling does nothing and
        // leaves lastViewState at REBOOT_ASK_FOR_PIN, so the prompt opens again only after the
        // state has first changed to something else.
        PinHelper.askForNewPinLegacy(getActivity(), false, false, viewModel.getDeviceId(), new PinHelper.LegacyPinCallback() {
            @Override
            public void onPinEntered(int attempt, int pin, boolean forceEntry) {
                viewModel.startWithPin(pin, forceEntry);
            }

            @Override
            public void onCanceled() {
            }
        });
    }

    /**
     * Navigate on after the device was found
     */
    public final void navigateAfterDeviceFound() {
        // Uses the NavController looked up by BaseNavFragment in onActivityCreated.
        getNavController().navigate(ResourceIds9.Mk);
    }

    /**
     * Navigation events handling
     */
    private void handleNavigationAction(Event2<KeyturnerMaintenanceScanViewModel.MaintenanceNavigation> navigationEvent) {
        if (navigationEvent != null) {
            final KeyturnerMaintenanceScanViewModel.MaintenanceNavigation action = navigationEvent.getContent();
            if (log.isDebugEnabled()) {
                log.debug("navigation action = " + action);
            }
            if (action == KeyturnerMaintenanceScanViewModel.MaintenanceNavigation.DEVICE_FOUND) {
                // The one second delay keeps the found state on screen before leaving; the posted
                // runnable only navigates while the view it was posted for still exists.
                final LifecycleOwner owner = getViewLifecycleOwner();
                new Handler().postDelayed(() -> {
                    if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        navigateAfterDeviceFound();
                    }
                }, 1000);
            } else if (action == KeyturnerMaintenanceScanViewModel.MaintenanceNavigation.GO_BACK) {
                // Leaves this screen by popping one destination off the navigation back stack.
                getNavController().popBackStack();
            }
        }
    }
}
