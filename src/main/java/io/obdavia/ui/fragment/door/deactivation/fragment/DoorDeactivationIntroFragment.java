/*
 * Shows the intro screen for door deactivation. A tap on its start button calls
 * DoorDeactivationIntroViewModel.onConfirm, and an EXECUTE_DEACTIVATION event from that view model
 * navigates to the execute destination. The view model is scoped to this fragment, and its events
 * are observed with the view lifecycle, so handling stops when the view is destroyed.
 */
package io.obdavia.ui.fragment.door.deactivation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationIntroViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorDeactivationIntroFragment extends DoorDeactivationFragmentBase implements View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(DoorDeactivationIntroFragment.class, "ui");

    public DoorDeactivationIntroViewModel viewModel;

    public Button startButton;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, not shared with the other deactivation screens.
        this.viewModel = new ViewModelProvider(this).get(DoorDeactivationIntroViewModel.class);

        viewModel.getEvents().observe(getViewLifecycleOwner(), this::handleNavigationAction);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_door_deactivation_intro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The start button is found by the action_button id in this screen's own layout.
        startButton = view.findViewById(ResourceIds9.action_button);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the start button is handled; any other view passed in is ignored.
        if (view.equals(startButton)) {
            viewModel.onConfirm();
        }
    }

    private void handleNavigationAction(Event2<DoorDeactivationIntroViewModel.IntroAction> navigationActionEvent2) {

        if (navigationActionEvent2 != null) {
            final DoorDeactivationIntroViewModel.IntroAction navigationAction = navigationActionEvent2.getContent();

            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + navigationAction);
            }

            // A null or unlisted action does nothing.
            if (navigationAction == DoorDeactivationIntroViewModel.IntroAction.EXECUTE_DEACTIVATION) {
                getNavController().navigate(ResourceIds9.execute_deactivation);
            }
        }
    }
}
