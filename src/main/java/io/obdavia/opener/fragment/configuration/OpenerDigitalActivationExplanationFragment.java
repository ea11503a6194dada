/*
 * Explains digital activation and offers an activate button. onActivityCreated takes three
 * activity-scoped view models. It seeds RTOConfigurationViewModel with the opener config and
 * StartConfigurationViewModel with the opener authorization from OpenerActivityViewModel. Updates
 * from both are written back into that shared model. A click goes straight to the
 * additional-action step when the RTO model reports it resolved. Otherwise it asks the start model
 * for the start-bus step, which arrives as a NEXT_START_BUS event and is navigated in
 * handleNavigation.
 */
package io.obdavia.opener.fragment.configuration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.OpenerConfigurationModel;
import io.obdavia.ViewIds;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerDigitalActivationExplanationFragment extends DigitalActivationExplanationFragmentBase implements View.OnClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(OpenerDigitalActivationExplanationFragment.class, "ui");
    public Button activateButton;
    public OpenerActivityViewModel activityViewModel;
    /**
     * Activity-scoped, so the resolved flag set on another screen of the same activity is visible
     * here.
     */
    public RTOConfigurationViewModel rtoConfigurationViewModel;
    /**
     * Also activity-scoped, and the only source of the navigation events handled below.
     */
    public StartConfigurationViewModel startConfigurationViewModel;

    private void handleNavigation(Event2<StartConfigurationViewModel.StartNextStep> event) {
        if (event != null) {
            StartConfigurationViewModel.StartNextStep contentIfNotHandled = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + contentIfNotHandled);
            }
            // Only NEXT_START_BUS navigates; other steps are just logged.
            if (contentIfNotHandled == StartConfigurationViewModel.StartNextStep.NEXT_START_BUS) {
                getNavController().navigate(ViewIds.ACTION_START_BUS);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        this.rtoConfigurationViewModel = new ViewModelProvider(requireActivity()).get(RTOConfigurationViewModel.class);
        this.startConfigurationViewModel = new ViewModelProvider(requireActivity()).get(StartConfigurationViewModel.class);
        // Each child model is seeded from the shared model before its observer is attached, so its
        // later updates flow back through setConfig or setOpenerAuth.
        this.rtoConfigurationViewModel.setOpener(this.activityViewModel.getConfigLiveData().getValue());
        this.rtoConfigurationViewModel.getOpenerData().observe(getViewLifecycleOwner(), this.activityViewModel::setConfig);
        this.startConfigurationViewModel.setConfig(this.activityViewModel.getOpenerAuthLiveData().getValue());
        this.startConfigurationViewModel.getConfigData().observe(getViewLifecycleOwner(), this.activityViewModel::setOpenerAuth);
        // Navigation observers follow the view lifecycle, so a destroyed view receives no
        // navigation.
        this.startConfigurationViewModel.getNextStep().observe(getViewLifecycleOwner(), event -> handleNavigation(event));
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.activateButton)) {
            // A resolved additional action skips the start-bus step and navigates directly. An
            // unresolved one goes through the view model event.
            if (this.rtoConfigurationViewModel.isAdditionalActionResolved()) {
                getNavController().navigate(ViewIds.ACTION_ADDITIONAL_ACTION);
            } else {
                // This does not navigate by itself; the step comes back through getNextStep to
                // handleNavigation.
                this.startConfigurationViewModel.navigateToStartBus();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(LayoutIds.FRAGMENT_DIGITAL_ACTIVATION_EXPLANATION, viewGroup, false);
        // Only this button is wired; onClick checks for it by equality.
        this.activateButton = (Button) v.findViewById(ViewIds.BUTTON_ACTIVATE);
        this.activateButton.setOnClickListener(this);
        return v;
    }
}
