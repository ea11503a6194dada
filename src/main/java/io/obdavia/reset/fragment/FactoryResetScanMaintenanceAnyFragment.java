/*
 * Scans for a device without a chosen target and shows either a scanning animation or a not-found
 * screen with a retry button. Found ids and names flow into the activity-scoped
 * AuthorizationLevel, and navigation events open the execute screen or go back. The scan starts
 * once in onActivityCreated and again only through retry; onPaused is passed to the view model on
 * each pause. The viewState field filters out repeated states, so each view change runs once per
 * transition.
 */
package io.obdavia.reset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.AuthorizationLevel;
import io.obdavia.R;
import io.obdavia.Event2;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.reset.base.fragment.BaseResetFragment;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerScanMaintenanceAnyViewModel;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerScanMaintenanceAnyViewModel.ScanAction;
import io.obdavia.reset.keyturner.viewmodel.KeyturnerScanMaintenanceAnyViewModel.ScanState;
import io.obdavia.ui.view.PairingAnimationHelper;

public class FactoryResetScanMaintenanceAnyFragment extends BaseResetFragment implements View.OnClickListener {

    private static Logger logger = TaggedLogger.getLogger(FactoryResetScanMaintenanceAnyFragment.class, "ui");
    private KeyturnerScanMaintenanceAnyViewModel scanViewModel;

    private TextView titleView, descriptionView;
    private View scanningDisplay, noneFoundDisplay;
    private Button searchingButton, retryButton;
    private PairingAnimationHelper pairingAnimation;
    /**
     * Starts as null, so the first non-null state always gets through the check in
     * handleViewState.
     */
    private ScanState viewState;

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
        scanViewModel = new ViewModelProvider(this)
                .get(KeyturnerScanMaintenanceAnyViewModel.class);

        scanViewModel.getScanState().observe(getViewLifecycleOwner(), this::handleViewState);
        scanViewModel.getNavigationEvents().observe(getViewLifecycleOwner(), this::handleNavigationState);
        // Found ids and names go to the shared model, where the execute screen later reads them.
        scanViewModel.getFoundIds().observe(getViewLifecycleOwner(), resetFlowViewModel::setNukiId);
        scanViewModel.getFoundNames().observe(getViewLifecycleOwner(), resetFlowViewModel::setDeviceName);
        // Started here rather than in onResume, so returning to the screen does not start a new
        // scan; only the retry button does.
        scanViewModel.startScan();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_keyturner_factory_reset_scan_maintenance_any, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs before onActivityCreated, so the animation helper and views exist
        // before any observer can deliver a state.
        pairingAnimation = new PairingAnimationHelper(view);

        titleView = view.findViewById(R.id.title);
        scanningDisplay = view.findViewById(R.id.scanning_display);
        noneFoundDisplay = view.findViewById(R.id.none_found_display);
        descriptionView = view.findViewById(R.id.description);
        searchingButton = view.findViewById(R.id.searching);
        retryButton = view.findViewById(R.id.retry);
        retryButton.setOnClickListener(this);
    }

    private void handleNavigationState(Event2<ScanAction> event) {
        if (event == null) {
            return;
        }
        final ScanAction navigationState = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeNavigationState, state = " + navigationState);
        }

        if (navigationState == ScanAction.EXECUTE_RESET) {
            getNavController().navigate(R.id.execute);
        } else if (navigationState == ScanAction.GO_BACK) {
            getNavController().navigateUp();
        }
    }

    private void handleViewState(Event2<ScanState> event) {
        if (event == null) {
            return;
        }
        final ScanState state = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewState, state = " + state);
        }

        // For example, a second SCANNING event returns here, so the intro animation does not start
        // over.
        if (state == null || state == viewState) {
            return;
        }
        this.viewState = state;

        if (state == ScanState.SCANNING) {
            keepScreenOn();
            showScanningState();
        } else if (state == ScanState.STOPPED) {
            allowScreenOff();
            showNotFoundState();
        } else if (state == ScanState.FOUND) {
            // FOUND changes no views; it only releases the screen-on flag.
            allowScreenOff();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        scanViewModel.onPaused();
    }

    private void showScanningState() {
        setTextView(titleView, 300, getString(R.string.setup_keyturner_scanning_in_progress_button));
        searchingButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        noneFoundDisplay.setVisibility(View.GONE);
        // While scanning, the description is hidden by alpha rather than visibility, and
        // showNotFoundState fades it back in.
        descriptionView.setAlpha(0);
        scanningDisplay.setVisibility(View.VISIBLE);

        pairingAnimation.playIntroAnimation();
    }

    private void showNotFoundState() {
        setTextView(titleView, 300, getString(R.string.setup_keyturner_scanning_not_found_title));
        searchingButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);

        // Both calls use the same ViewPropertyAnimator, so this is one 300 ms fade to full
        // opacity.
        descriptionView.animate().alpha(1);
        descriptionView.animate().setDuration(300).start();
        // Alpha is set to 0 before the view becomes visible, so it fades in from transparent
        // instead of flashing fully opaque.
        noneFoundDisplay.setAlpha(0);
        noneFoundDisplay.setVisibility(View.VISIBLE);
        noneFoundDisplay.animate().alpha(1);
        noneFoundDisplay.animate().setDuration(300).start();
        scanningDisplay.setVisibility(View.GONE);

        // The pairing animation is reset so the next SCANNING state can play the intro animation
        // from the start.
        pairingAnimation.resetAnimations();
    }

    @Override
    public void onClick(final View v) {
        if (v.equals(retryButton)) {
            // After a STOPPED state, the next SCANNING state is different, so it passes the repeat
            // check and brings the scanning view back.
            scanViewModel.startScan();

        }
    }

}
