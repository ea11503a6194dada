package io.obdavia.reset.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.R;
import io.obdavia.Event2;
import io.obdavia.BaseFragment3;
import io.obdavia.ResetFlowViewModel;
import io.obdavia.RebootSpecificViewModel;
import io.obdavia.RebootSpecificViewModel.RebootSpecificNavigation;
import io.obdavia.RebootSpecificViewModel.RebootSpecificViewState;
import io.obdavia.PinDialogHelper;
import org.apache.log4j.Logger;
import io.obdavia.ViewModelLookup;
import androidx.lifecycle.ViewModelProvider;

/**
 * Reboots a known device and scans for it again, asking for the security PIN when needed, then
 * moves on to the reset screen.
 */
public class FactoryResetRebootSpecificFragment extends BaseFragment3 {

    private static Logger logger = Logger.getLogger(FactoryResetRebootSpecificFragment.class);
    private RebootSpecificViewModel rebootViewModel;

    @Override
    public String getTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (logger.isDebugEnabled()) {
            logger.debug("onActivityCreated");
        }

        final ResetFlowViewModel resetFlowViewModel = new ViewModelProvider(getActivity(), viewModelFactory)
                .get(ResetFlowViewModel.class);
        rebootViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(RebootSpecificViewModel.class);
        // Device id and PIN are copied once from the activity-scoped flow model.
        rebootViewModel.setDeviceId(resetFlowViewModel.getDeviceId().getValue());
        rebootViewModel.setDevicePin(resetFlowViewModel.getDevicePin().getValue());

        rebootViewModel.getViewState().observe(getViewLifecycleOwner(), this::handleViewState);
        rebootViewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigationState);
        // Both the found device and its address are merged into the flow model for the execute
        // screen.
        rebootViewModel.getDeviceResult().observe(getViewLifecycleOwner(), resetFlowViewModel::applyResult);
        rebootViewModel.getAddressResult().observe(getViewLifecycleOwner(), resetFlowViewModel::applyResult);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyturner_factory_reset_reboot_specific, container, false);
        return view;
    }

    private void handleNavigationState(Event2<RebootSpecificNavigation> event) {
        if (event == null) {
            return;
        }
        final RebootSpecificNavigation navigationState = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeNavigationState, state = " + navigationState);
        }

        if (navigationState == RebootSpecificNavigation.EXECUTE_RESET) {
            getNavController().navigate(R.id.execute);
        } else if (navigationState == RebootSpecificNavigation.GO_BACK) {
            getNavController().navigateUp();
        }
    }

    private void handleViewState(Event2<RebootSpecificViewState> event) {
        if (event == null) {
            return;
        }
        final RebootSpecificViewState state = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewState, state = " + state);
        }

        if (state == null) {
            return;
        }

        if (state == RebootSpecificViewState.REBOOTING_AND_SCANNING) {
            showLoading();
        } else if (state == RebootSpecificViewState.ASK_FOR_SECURITY_PIN) {
            hideLoading();
            showPinDialog();
        } else if (state == RebootSpecificViewState.CONNECTION_ERROR) {
            hideLoading();
            showConnectionErrorDialog();
        } else if (state == RebootSpecificViewState.SCAN_TIMEOUT) {
            hideLoading();
            showScanTimeoutDialog();
        }
    }

    /**
     * The scan runs only while the fragment is in the foreground; it is stopped here and restarted
     * in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        rebootViewModel.stopScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scan is started before proceed() so that the next step can find the device.
        rebootViewModel.startScan();
        rebootViewModel.proceed();
    }

    private void showScanTimeoutDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.reset_kt_scan_timeout)
                .setPositiveButton(R.string.reset_kt_scan_timeout_button, this::onScanTimeoutRetry)
                .setCancelable(false)
                .show();
    }

    private void onScanTimeoutRetry(DialogInterface dialog, int which) {
        rebootViewModel.retry();
    }

    private void showPinDialog() {
        PinDialogHelper.show(getActivity(), false, true,
                new PinDialogHelper.KeypadPermissionCallback() {
                    @Override
                    public void onPinEntered(final short offset, final short checksum, final boolean advanced) {
                        FactoryResetRebootSpecificFragment.this.rebootViewModel.setPin(checksum, advanced);
                        // After the PIN is set the flow continues right away without waiting for
                        // another state.
                        FactoryResetRebootSpecificFragment.this.rebootViewModel.proceed();
                    }

                    @Override
                    public void onCancelled() {
                        // Cancelling and dismissing the PIN dialog are treated the same.
                        FactoryResetRebootSpecificFragment.this.rebootViewModel.cancelPin();
                    }

                    @Override
                    public void onDismissed() {
                        FactoryResetRebootSpecificFragment.this.rebootViewModel.cancelPin();
                    }
                });
    }

    protected final void showConnectionErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.reset_kt_no_connection)
                .setPositiveButton(android.R.string.ok, this::onConnectionErrorRetry)
                .show();
    }

    private void onConnectionErrorRetry(DialogInterface dialog, int which) {
        rebootViewModel.retry();
    }
}
