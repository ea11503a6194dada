/*
 * Acts as a gate on scan settings before the reset goes on. The shared model's scan-settings value
 * is forwarded into a fragment-scoped ScanPermissionViewModel. The enable-location button asks
 * that model for a request, and its enable-location event calls the shared model's
 * triggerFirstStep. When the permission model resolves to the keyturner target, the screen
 * navigates to the resolved destination.
 */
package io.obdavia.reset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.AuthorizationLevel;
import io.obdavia.R;
import io.obdavia.Event2;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.reset.base.fragment.BaseResetFragment;
import io.obdavia.reset.base.viewmodel.ScanPermissionViewModel;
import io.obdavia.reset.base.viewmodel.ScanPermissionViewModel.ResolvedTarget;

public class FactoryResetScanPermissionFragment extends BaseResetFragment implements View.OnClickListener {

    private static final Logger logger = TaggedLogger.getLogger(FactoryResetScanPermissionFragment.class, "ui");
    private ScanPermissionViewModel permissionViewModel;
    /**
     * Kept in a field because handlePermissionRequest uses it after onActivityCreated returns.
     */
    private AuthorizationLevel resetFlowViewModel;

    private Button enableLocationButton;

    @Override
    public String getToolbarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        resetFlowViewModel = new ViewModelProvider(getActivity())
                .get(AuthorizationLevel.class);
        permissionViewModel = new ViewModelProvider(this)
                .get(ScanPermissionViewModel.class);

        // Any result the shared model later posts here reaches the permission model through
        // forwardScanSettings.
        resetFlowViewModel.getScanSettingsCorrect().observe(getViewLifecycleOwner(), this::forwardScanSettings);
        permissionViewModel.getResolvedTargets().observe(getViewLifecycleOwner(), this::handleNavigationState);
        permissionViewModel.getEnableLocationEvents().observe(getViewLifecycleOwner(), this::handlePermissionRequest);
    }

    private void handlePermissionRequest(Event2<Object> event) {
        // As with the intro screen's Bluetooth request, the event is consumed here, so a
        // redelivered event does not send the request again.
        if (event == null || event.hasBeenHandled()) {
            return;
        }
        event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("requesting correct scan settings");
        }
        // The log calls this a request for correct scan settings; the shared activity model
        // carries it out.
        resetFlowViewModel.triggerFirstStep();
    }

    private void forwardScanSettings(boolean isCorrect) {
        if (logger.isDebugEnabled()) {
            logger.debug("forwarding current scan settings, correct = " + isCorrect);
        }
        // The boolean is passed on unchanged; this fragment makes no decision from it.
        permissionViewModel.onScanSettingsResult(isCorrect);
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
        // The button is wired in onViewCreated, which runs before the observers in
        // onActivityCreated are attached.
        enableLocationButton.setOnClickListener(this);
    }

    private void handleNavigationState(final Event2<ResolvedTarget> event) {
        if (event == null) {
            return;
        }
        final ResolvedTarget navigation = event.getContentIfNotHandled();

        if (logger.isDebugEnabled()) {
            logger.debug("navigation action = " + navigation);
        }

        // Only the keyturner target navigates; other or consumed values do nothing.
        if (navigation == ResolvedTarget.RESOLVED_GOTO_KEYTURNER) {
            getNavController().navigate(R.id.resolved);
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.equals(enableLocationButton)) {
            // The button does not call the shared model directly; it goes through the permission
            // model, which answers with an enable-location event.
            permissionViewModel.requestEnableLocation();
        }
    }

}
