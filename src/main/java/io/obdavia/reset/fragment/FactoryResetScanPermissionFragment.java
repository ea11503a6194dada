package io.obdavia.reset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.R;
import io.obdavia.Event2;
import io.obdavia.BaseFragment3;
import io.obdavia.ResetFlowViewModel;
import io.obdavia.ScanPermissionViewModel;
import io.obdavia.ScanPermissionViewModel.ScanPermissionNavigation;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import androidx.lifecycle.ViewModelProvider;

/**
 * Blocks the reset flow until scan settings are correct, then moves on.
 */
public class FactoryResetScanPermissionFragment extends BaseFragment3 implements View.OnClickListener {

    private static final Logger logger = TaggedLogger.getLogger(FactoryResetScanPermissionFragment.class, "ui");
    private ScanPermissionViewModel permissionViewModel;
    private ResetFlowViewModel resetFlowViewModel;

    private Button enableLocationButton;

    @Override
    public String getTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        resetFlowViewModel = new ViewModelProvider(getActivity(), viewModelFactory)
                .get(ResetFlowViewModel.class);
        permissionViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(ScanPermissionViewModel.class);

        // The settings check lives in the activity-scoped flow model; its result is passed to this
        // fragment's model, which decides when the problem is resolved.
        resetFlowViewModel.getScanSettingsCorrect().observe(getViewLifecycleOwner(), this::forwardScanSettings);
        permissionViewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigationState);
        permissionViewModel.getScanSettingsRequest().observe(getViewLifecycleOwner(), this::handlePermissionRequest);
    }

    private void handlePermissionRequest(Event2<Object> event) {
        // Unlike the intro screen's Bluetooth request, the event is not consumed here, so a
        // redelivered event may send the request again.
        if (event == null || event.hasBeenHandled()) {
            return;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("requesting correct scan settings");
        }
        resetFlowViewModel.requestScanSettings();
    }

    private void forwardScanSettings(boolean isCorrect) {
        if (logger.isDebugEnabled()) {
            logger.debug("forwarding current scan settings, correct = " + isCorrect);
        }
        permissionViewModel.setScanSettingsCorrect(isCorrect);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_keyturner_factory_reset_scan_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableLocationButton = view.findViewById(R.id.enable_location);
        enableLocationButton.setOnClickListener(this);
    }

    private void handleNavigationState(final Event2<ScanPermissionNavigation> event) {
        if (event == null) {
            return;
        }
        final ScanPermissionNavigation navigation = event.getContentIfNotHandled();

        if (logger.isDebugEnabled()) {
            logger.debug("navigation action = " + navigation);
        }

        // Only RESOLVED navigates; other or consumed values do nothing.
        if (navigation == ScanPermissionNavigation.RESOLVED) {
            getNavController().navigate(R.id.resolved);
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.equals(enableLocationButton)) {
            permissionViewModel.onEnableLocationClicked();
        }
    }

}
