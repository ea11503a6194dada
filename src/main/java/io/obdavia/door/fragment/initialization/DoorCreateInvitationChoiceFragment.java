/*
 * Asks whether to create an invitation for the door or to skip. Taps are forwarded to the
 * fragment-scoped view model, and the action events it emits are handled by
 * handleNavigationAction. In both cases that method leaves the fragment through the hosting
 * ManageDoorActivity, either opening authorizations or returning to main. Events other than the
 * two known actions are only logged.
 */
package io.obdavia.door.fragment.initialization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.door.viewmodel.initialization.CreateInvitationChoiceViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorCreateInvitationChoiceFragment extends HiltDoorCreateInvitationChoiceBaseFragment implements View.OnClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(DoorCreateInvitationChoiceFragment.class, "ui");

    public Button createInvitationButton;
    public TextView skipButton;
    public CreateInvitationChoiceViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentDoorCreateInvitationChoice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        createInvitationButton = view.findViewById(ResourceIds9.createInvitationButton);
        skipButton = view.findViewById(ResourceIds9.skipButton);

        createInvitationButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         * VIEW MODEL
         */
        viewModel = new ViewModelProvider(this).get(CreateInvitationChoiceViewModel.class);

        // Bound to the view lifecycle owner, so the observer stops when the view is destroyed and
        // is added again with a new view.
        viewModel.getActionEvents().observe(getViewLifecycleOwner(),
                event -> handleNavigationAction(event));
    }

    private void handleNavigationAction(@Nullable Event2<CreateInvitationChoiceViewModel.InvitationChoiceEvent> event) {
        if (event != null) {
            // Content is read without a handled check.
            CreateInvitationChoiceViewModel.InvitationChoiceEvent action = event.getContent();

            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + action);
            }

            // Both branches cast the host to ManageDoorActivity, so this fragment works only
            // inside that activity, and neither branch uses the navigation controller.
            if (action == CreateInvitationChoiceViewModel.InvitationChoiceEvent.CREATE_INVITATION) {
                ((ManageDoorActivity) requireActivity()).openAuthorizations();
            } else if (action == CreateInvitationChoiceViewModel.InvitationChoiceEvent.SKIP) {
                ((ManageDoorActivity) requireActivity()).openMain();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The buttons only notify the view model, and what happens next is decided by the event it
        // sends back.
        if (view.equals(createInvitationButton)) {
            viewModel.onCreateInvitationClicked();
        } else if (view.equals(skipButton)) {
            viewModel.onSkipClicked();
        }
    }
}
