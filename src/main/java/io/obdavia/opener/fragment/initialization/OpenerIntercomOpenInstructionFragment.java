/*
 * Shows an instruction screen with a Next button and a tappable help text. Each tap is sent to
 * IntercomOpenInstructionViewModel: onNext for the button, chooseHelp for the text. The screen
 * only acts on the step events that come back. NEXT moves along the navigation graph, and HELP
 * opens the intercom-open help through HelpLauncher. No activity-level state is read or written
 * here.
 */
package io.obdavia.opener.fragment.initialization;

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
import io.obdavia.HelpLauncher;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.opener.viewmodel.initialization.IntercomOpenInstructionViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerIntercomOpenInstructionFragment extends IntercomOpenInstructionFragmentBase implements View.OnClickListener {
    public static final Logger logger = TaggedLogger.getLogger(OpenerIntercomOpenInstructionFragment.class, "ui");

    public Button nextButton;
    public TextView helpText;
    public IntercomOpenInstructionViewModel viewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the view model is not shared with other setup screens.
        viewModel = new ViewModelProvider(this).get(IntercomOpenInstructionViewModel.class);
        viewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentOpenerIntercomOpenInstruction, container, false);

        this.nextButton = view.findViewById(ResourceIds9.actionButton);
        this.helpText = view.findViewById(ResourceIds9.helpText);

        // Both views share this fragment as listener; onClick tells them apart by identity.
        nextButton.setOnClickListener(this);
        helpText.setOnClickListener(this);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View currentClickedView) {
        // Clicks only request a step; the reaction happens in handleNavigation once the view model
        // emits it.
        if (currentClickedView.equals(nextButton)) {
            viewModel.onNext();
        } else if (currentClickedView.equals(helpText)) {
            viewModel.chooseHelp();
        }
    }

    private void handleNavigation(Event2<IntercomOpenInstructionViewModel.IntercomStep> navigation) {
        if (navigation != null) {
            IntercomOpenInstructionViewModel.IntercomStep action = navigation.getContent();
            if (logger.isDebugEnabled()) logger.debug("navigation action = " + action);

            if (action == IntercomOpenInstructionViewModel.IntercomStep.NEXT) {
                getNavController().navigate(ResourceIds9.actionIntercomOpenNext);
            } else if (action == IntercomOpenInstructionViewModel.IntercomStep.HELP) {
                // HELP stays on this screen and only launches the help content.
                new HelpLauncher().launch(getActivity(), LabelRes.intercomOpenHelp);
            }
        }
    }
}
