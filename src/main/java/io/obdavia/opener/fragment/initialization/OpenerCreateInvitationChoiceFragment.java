/*
 * Drives the invitation-choice step at the end of opener setup. Taps on the create-invitation
 * button or the skip text go to a fragment-scoped CreateInvitationChoiceViewModel, whose one-shot
 * step event this fragment observes. Creating an invitation asks the host activity to observe
 * device authorizations, and skipping asks it to open the main screen. Both outcomes are therefore
 * handled by ManageOpenerActivity rather than by a navigation action from this fragment.
 */
package io.obdavia.opener.fragment.initialization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.initialization.CreateInvitationChoiceViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerCreateInvitationChoiceFragment extends CreateInvitationChoiceFragmentBase implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(OpenerAddBridgeFragment.class, "ui");

    public Button primaryButton;

    public TextView skipView;

    public CreateInvitationChoiceViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentCreateInvitationChoice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        primaryButton = view.findViewById(ResourceIds9.createInvitationButton);
        skipView = view.findViewById(ResourceIds9.skipInvitationText);

        primaryButton.setOnClickListener(this);
        skipView.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(CreateInvitationChoiceViewModel.class);
        // The observer is bound to the view lifecycle, so it is only active while this fragment's
        // view exists.
        viewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    private void handleNavigation(Event2<CreateInvitationChoiceViewModel.InvitationChoice> event) {
        if (event != null) {
            // A null result, or a choice other than the two checked below, causes no action.
            CreateInvitationChoiceViewModel.InvitationChoice invitationChoice = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + invitationChoice);
            }
            // Both branches cast the host to ManageOpenerActivity, so any other host throws
            // ClassCastException when a choice arrives.
            if (invitationChoice == CreateInvitationChoiceViewModel.InvitationChoice.CREATE_INVITATION) {
                ((ManageOpenerActivity) getActivity()).observeDeviceAuthorizations();
            } else if (invitationChoice == CreateInvitationChoiceViewModel.InvitationChoice.SKIP) {
                ((ManageOpenerActivity) getActivity()).openMainScreen();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Identity comparison against the two views stored in onViewCreated picks which choice is
        // sent to the view model.
        if (view.equals(primaryButton)) {
            viewModel.chooseCreateInvitation();
        } else if (view.equals(skipView)) {
            viewModel.chooseSkip();
        }
    }

}
