/*
 * Handles the case where no matching intercom was found, offering an installation check or
 * finishing setup. Button taps go to NoMatchingIntercomViewModel, which emits a step event.
 * handleNavigation maps each step to an action. FINISHED opens the host activity's main screen.
 * The two help steps each open their own help content through HelpLauncher.
 */
package io.obdavia.opener.fragment.initialization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.HelpLauncher;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.initialization.NoMatchingIntercomViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerNoMatchingIntercomFragment extends NoMatchingIntercomFragmentInjectionBase implements View.OnClickListener {
    public static final Logger logger = TaggedLogger.getLogger(OpenerNoMatchingIntercomFragment.class, "ui");

    public Button primaryButton;
    public Button secondaryButton;
    public NoMatchingIntercomViewModel viewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.viewModel = new ViewModelProvider(this).get(NoMatchingIntercomViewModel.class);
        viewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentOpenerNoMatchingIntercom, container, false);

        this.secondaryButton = view.findViewById(ResourceIds9.secondaryButton);
        this.primaryButton = view.findViewById(ResourceIds9.primaryButton);

        this.secondaryButton.setOnClickListener(this);
        this.primaryButton.setOnClickListener(this);
        return view;
    }

    /**
     * Unlike the other setup screens, this one does not call setHasOptionsMenu.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void handleNavigation(Event2<NoMatchingIntercomViewModel.NoMatchingStep> navigation) {
        if (navigation != null) {
            NoMatchingIntercomViewModel.NoMatchingStep action = navigation.getContent();
            if (logger.isDebugEnabled()) logger.debug("navigation action = " + action);

            // The cast requires the host activity to be a ManageOpenerActivity.
            if (action == NoMatchingIntercomViewModel.NoMatchingStep.FINISHED) {
                ((ManageOpenerActivity)getActivity()).openMainScreen();
            } else if (action == NoMatchingIntercomViewModel.NoMatchingStep.SHOW_INSTALLATION_CHECK) {
                new HelpLauncher().launch(getActivity(), LabelRes.installationCheckHelp);
            } else if (action == NoMatchingIntercomViewModel.NoMatchingStep.SHOW_HELP) {
                new HelpLauncher().launch(getActivity(), LabelRes.noMatchingIntercomHelp);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The primary button leads to the installation-check help, and the secondary button ends
        // setup via onFinished.
        if (view.equals(primaryButton)) {
            viewModel.showInstallationCheck();
        } else if (view.equals(secondaryButton)) {
            viewModel.onFinished();
        }
    }
}
