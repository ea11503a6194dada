/*
 * Shows the calibration-finished screen with three lock-state circles and reports success to the
 * host activity as soon as it is created. The button and back press go to a fragment-scoped view
 * model, which the shared view model tells whether the flow is administration. The view model's
 * navigation events then either finish the activity or move within the graph.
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
import io.obdavia.doorsensor.ManageDoorSensorActivity;
import io.obdavia.doorsensor.viewmodel.CalibrationFinishedViewModel;
import io.obdavia.ui.view.CircleLockView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSensorCalibrationFinishedFragment extends DoorSensorBaseFragment implements View.OnClickListener
{
    public static final Logger logger = TaggedLogger.getLogger(DoorSensorCalibrationFinishedFragment.class, "ui");

    public Button button;
    public CalibrationFinishedViewModel viewModel;

    /**
     * Back is handed to the view model, and its reply arrives as a navigation event handled below.
     */
    @Override
    public void navigateBack()
    {
        this.viewModel.goBack();
    }

    @Override
    public String getTitle()
    {
        return getString(ResourceIds14.calibrationTitle);
    }

    /**
     * For OVERVIEW, onboarding origins (checklist or welcome flow) finish the activity instead of
     * showing the overview, while other origins follow the next action; the cast requires the host
     * to be ManageDoorSensorActivity. GO_BACK pops to the overview screen and keeps it, and
     * ADMINISTRATION finishes the activity.
     */
    private void handleNavigation(Event2<CalibrationFinishedViewModel.FinishedDestination> destinationEvent)
    {
        if(destinationEvent != null)
        {
            CalibrationFinishedViewModel.FinishedDestination destination = destinationEvent.getContent();
            if(logger.isDebugEnabled())
                logger.debug("navigation action = " + destination);

            if(destination == CalibrationFinishedViewModel.FinishedDestination.OVERVIEW)
            {
                if(((ManageDoorSensorActivity) requireActivity()).isOnboardingFlow())
                    requireActivity().finish();
                else
                    getNavController().navigate(ResourceIds9.buttonNext);
            }
            else if(destination == CalibrationFinishedViewModel.FinishedDestination.GO_BACK)
            {
                getNavController().popBackStack(ResourceIds9.overviewDestination, false);
            }
            else if(destination == CalibrationFinishedViewModel.FinishedDestination.ADMINISTRATION)
            {
                requireActivity().finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The shared view model comes from the activity scope only to read the administration
        // flag. After the navigation observer is registered, RESULT_OK is passed to the host,
        // which sets the activity result and logs the add event.
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        DoorSensorSharedViewModel sharedViewModel = viewModelProvider.get(DoorSensorSharedViewModel.class);
        this.viewModel = new ViewModelProvider(this).get(CalibrationFinishedViewModel.class);
        this.viewModel.setHasAdministration(sharedViewModel.isAdministration());
        this.viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);

        ((ManageDoorSensorActivity)getActivity()).handleResult(Activity.RESULT_OK);
    }

    @Override
    public void onClick(View view)
    {
        if(view.equals(button))
        {
            this.viewModel.finishCalibration();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.layoutCalibrationFinished, container, false);

        button = view.findViewById(ResourceIds9.buttonNext);
        button.setOnClickListener(this);

        // Each circle hides its text, is drawn at full size and gets a fixed state value, with
        // true as the second argument for all three.
        CircleLockView firstCircle = view.findViewById(ResourceIds9.circleFirst);
        firstCircle.hideText();
        firstCircle.setCircleSize(1f);
        firstCircle.setStateValue(131072, true);
        CircleLockView secondCircle = view.findViewById(ResourceIds9.circleSecond);
        secondCircle.hideText();
        secondCircle.setCircleSize(1f);
        secondCircle.setStateValue(3, true);
        CircleLockView thirdCircle = view.findViewById(ResourceIds9.circleThird);
        thirdCircle.hideText();
        thirdCircle.setCircleSize(1f);
        thirdCircle.setStateValue(1, true);

        return view;
    }
}
