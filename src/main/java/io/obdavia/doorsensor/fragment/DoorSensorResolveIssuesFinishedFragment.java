/*
 * Final screen of the resolve-issues flow, with a single continue button. Clicks on that button
 * and back presses are forwarded to a fragment-scoped ResolveIssuesFinishedViewModel, which
 * answers with navigation events. handleNavigation turns each event into popping the back stack to
 * the overview or go-back destination, or into finishing the host activity. The shared view
 * model's finish request is copied into the view model before navigation is observed.
 */
package io.obdavia.doorsensor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.DoorSensorSharedViewModel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.doorsensor.viewmodel.ResolveIssuesFinishedViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSensorResolveIssuesFinishedFragment extends DoorSensorResolveIssuesFinishedFragmentBase implements View.OnClickListener
{
    public static final Logger logger = TaggedLogger.getLogger(DoorSensorResolveIssuesFinishedFragment.class, "ui");

    public Button continueButton;
    public ResolveIssuesFinishedViewModel viewModel;

    public DoorSensorResolveIssuesFinishedFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.fragmentResolveIssuesFinished, container, false);
        // The continue button is the only view given this listener, and onClick checks for it
        // before acting.
        continueButton = view.findViewById(ResourceIds9.next);
        continueButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The same activity-scoped instance the base class stores in its own field; only its
        // finish request is read here.
        DoorSensorSharedViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(DoorSensorSharedViewModel.class);
        // Scoped to this fragment, unlike the shared view model above.
        viewModel = new ViewModelProvider(this).get(ResolveIssuesFinishedViewModel.class);
        // Passed in before the observer below is registered, so the flag is set before any
        // navigation event reaches handleNavigation.
        viewModel.setFinish(sharedViewModel.isFinishRequested());
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    @Override
    public String getTitle()
    {
        return getString(ResourceIds14.resolveIssuesTitle);
    }

    @Override
    public void navigateBack()
    {
        // Replaces the base behaviour, so a back press goes to the view model instead of being
        // posted to the shared back-press delegate.
        viewModel.onBackClicked();
    }

    private void handleNavigation(Event2<ResolveIssuesFinishedViewModel.Destination> action)
    {
        if (action == null)
        {
            // A null event is ignored, and a destination matching none of the branches below also
            // does nothing.
            return;
        }
        ResolveIssuesFinishedViewModel.Destination destination = action.getContent();
        if (logger.isDebugEnabled())
        {
            logger.debug("navigation action = " + destination);
        }
        if (destination == ResolveIssuesFinishedViewModel.Destination.OVERVIEW)
        {
            // With inclusive false the target destination stays on screen and everything above it
            // is removed.
            getNavController().popBackStack(ResourceIds9.overviewDestination, false);
        }
        else if (destination == ResolveIssuesFinishedViewModel.Destination.GO_BACK)
        {
            getNavController().popBackStack(ResourceIds9.goBackDestination, false);
        }
        else if (destination == ResolveIssuesFinishedViewModel.Destination.FINISH)
        {
            Activity activity = getActivity();
            // Ends the whole host activity rather than moving within its navigation graph.
            activity.finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.equals(continueButton))
        {
            viewModel.onDoneClicked();
        }
    }
}
