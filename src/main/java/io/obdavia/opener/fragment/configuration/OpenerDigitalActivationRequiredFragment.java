/*
 * Asks whether digital activation is needed, using confirm and decline buttons. Both buttons write
 * the answer into the activity-scoped RTOConfigurationViewModel. That view model is first seeded
 * with the opener authorization and config from OpenerActivityViewModel, and its opener data is
 * mirrored back into the shared model. When it emits ACTIVATION_RESOLVED, the fragment navigates
 * on. Each start of the fragment calls failSetConfigProgress on the same view model.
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

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerDigitalActivationRequiredFragment extends DigitalActivationRequiredFragmentBase implements View.OnClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(OpenerDigitalActivationRequiredFragment.class, "ui");
    public Button confirmButton;
    public Button declineButton;
    public OpenerActivityViewModel activityViewModel;
    /**
     * Shared with the other activation screens through the activity scope.
     */
    public RTOConfigurationViewModel rtoConfigurationViewModel;

    private void handleNavigation(Event2<RTOConfigurationViewModel.RtoNextStep> event) {
        if (event != null) {
            RTOConfigurationViewModel.RtoNextStep contentIfNotHandled = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + contentIfNotHandled);
            }
            // Any step other than ACTIVATION_RESOLVED is only logged.
            if (contentIfNotHandled == RTOConfigurationViewModel.RtoNextStep.ACTIVATION_RESOLVED) {
                getNavController().navigate(ViewIds.ACTION_ACTIVATION_RESOLVED);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        this.rtoConfigurationViewModel = new ViewModelProvider(requireActivity()).get(RTOConfigurationViewModel.class);
        // Both the authorization and the config are set before observers are attached, so the view
        // model starts from the shared model's current values.
        this.rtoConfigurationViewModel.setConfig(this.activityViewModel.getOpenerAuthLiveData().getValue());
        this.rtoConfigurationViewModel.setOpener(this.activityViewModel.getConfigLiveData().getValue());
        // Config changes made by the RTO model are copied into the activity model, where other
        // screens read them.
        this.rtoConfigurationViewModel.getOpenerData().observe(getViewLifecycleOwner(), this.activityViewModel::setConfig);
        this.rtoConfigurationViewModel.getNextStep().observe(getViewLifecycleOwner(), event -> handleNavigation(event));
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.confirmButton)) {
            // Confirm sends true and decline sends false. Any navigation follows from the view
            // model's next-step event, not from here.
            this.rtoConfigurationViewModel.setActivationResolved(true);
        } else if (view.equals(this.declineButton)) {
            this.rtoConfigurationViewModel.setActivationResolved(false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(LayoutIds.FRAGMENT_DIGITAL_ACTIVATION_REQUIRED, viewGroup, false);
        this.confirmButton = (Button) v.findViewById(ViewIds.BUTTON_CONFIRM);
        this.declineButton = (Button) v.findViewById(ViewIds.BUTTON_DECLINE);
        this.confirmButton.setOnClickListener(this);
        this.declineButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onActivityCreated runs before onStart, so rtoConfigurationViewModel is already set. This
        // call runs on every start, including a return from the background.
        this.rtoConfigurationViewModel.failSetConfigProgress();
    }
}
