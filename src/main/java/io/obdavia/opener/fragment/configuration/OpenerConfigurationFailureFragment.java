/*
 * Shows a configuration-failure screen with one continue button. A click asks the fragment-scoped
 * ConfigurationFailureViewModel to go next. The NEXT navigation event then starts
 * ManageOpenerActivity for the opener authorization held in the activity-scoped
 * OpenerActivityViewModel, and finishes the host activity. Any other navigation step is only
 * logged.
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
import io.obdavia.ViewIds;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.ConfigurationFailureViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerConfigurationFailureFragment extends ConfigurationFailureFragmentBase implements View.OnClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(OpenerConfigurationFailureFragment.class, "ui");

    /**
     * Activity-scoped, so it shares the opener authorization with other fragments of the same
     * activity.
     */
    public OpenerActivityViewModel activityViewModel;
    public Button continueButton;
    /**
     * Scoped to this fragment, so its navigation state lives only as long as the fragment.
     */
    public ConfigurationFailureViewModel configurationViewModel;

    private void handleNavigation(Event2<ConfigurationFailureViewModel.FailureStep> event) {
        if (event != null) {
            ConfigurationFailureViewModel.FailureStep contentIfNotHandled = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + contentIfNotHandled);
            }
            if (contentIfNotHandled == ConfigurationFailureViewModel.FailureStep.NEXT) {
                // The authorization must already be set in the shared view model, because its id
                // and pin are read without a null check.
                Authorization authorization = this.activityViewModel.getOpenerAuthLiveData().getValue();
                getActivity().startActivity(ManageOpenerActivity.createIntentWithPin(getActivity(), authorization.getNukiId(), authorization.getSecurityPin()));
                // The host activity finishes after the new one starts, so back does not return to
                // the configuration flow.
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        ConfigurationFailureViewModel configurationFailureViewModel = new ViewModelProvider(this).get(ConfigurationFailureViewModel.class);
        this.configurationViewModel = configurationFailureViewModel;
        // The observer is tied to the view lifecycle, so events stop arriving once the view is
        // destroyed.
        configurationFailureViewModel.getNavigation().observe(getViewLifecycleOwner(), event -> handleNavigation(event));
    }

    @Override
    public void onClick(View view) {
        // Clicks from views other than the continue button are ignored.
        if (view.equals(this.continueButton)) {
            this.configurationViewModel.goNext();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(LayoutIds.FRAGMENT_CONFIGURATION_FAILURE, viewGroup, false);
        // The button is wired here, and its clicks reach configurationViewModel, which
        // onActivityCreated sets.
        this.continueButton = (Button) v.findViewById(ViewIds.BUTTON_CONTINUE);
        this.continueButton.setOnClickListener(this);
        return v;
    }
}
