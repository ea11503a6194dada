/*
 * Asks the user whether the door actually opened. The opened and not-opened buttons report the
 * answer to a check view model, and the back view asks it to go back. The check view model is
 * seeded with the activity's current config and writes door changes back through setConfig. Its
 * one-shot navigation events map BACK to the base class's back handling and NEXT to the next
 * screen.
 */
package io.obdavia.opener.fragment.configuration;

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
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.OpenDoorCheckConfigurationViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerOpenDoorCheckConfigurationFragment extends OpenDoorCheckConfigurationFragmentBase implements View.OnClickListener
{
    public static final Logger logger = TaggedLogger.getLogger(OpenerOpenDoorCheckConfigurationFragment.class, "ui");
    public OpenerActivityViewModel activityViewModel;
    public OpenDoorCheckConfigurationViewModel checkViewModel;
    public Button firstButton;
    public Button secondButton;
    public View thirdView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(LayoutIds.fragment_opener_open_door_check_configuration, container, false);

        // Three clickable views share this fragment as listener; onClick matches each by identity.
        firstButton = root.findViewById(ResourceIds9.button_door_opened);
        secondButton = root.findViewById(ResourceIds9.button_door_not_opened);
        thirdView = root.findViewById(ResourceIds9.view_back);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdView.setOnClickListener(this);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        // Scoped to this fragment rather than the activity, so each new fragment instance gets its
        // own check state while the config still comes from the shared activity view model.
        checkViewModel = new ViewModelProvider(this).get(OpenDoorCheckConfigurationViewModel.class);
        checkViewModel.setDoor(activityViewModel.getConfigLiveData().getValue());
        // Door updates are pushed into the activity view model so later steps see the confirmed
        // result.
        checkViewModel.getDoorEvents().observe(getViewLifecycleOwner(), activityViewModel::setConfig);
        checkViewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    @Override
    public void onClick(View view)
    {
        if(view.equals(firstButton))
        {
            checkViewModel.confirmOpened();
        }

        else if(view.equals(secondButton))
        {
            checkViewModel.confirmNotOpened();
        }

        else if(view.equals(thirdView))
        {
            checkViewModel.goBack();
        }
    }

    private void handleNavigation(Event2<OpenDoorCheckConfigurationViewModel.DoorCheckStep> event)
    {
        if(event == null)
        {
            return;
        }

        // Consumed once; a null action matches neither branch and nothing happens.
        OpenDoorCheckConfigurationViewModel.DoorCheckStep action = event.getContentIfNotHandled();

        if(logger.isDebugEnabled())
        {
            logger.debug("navigation action = " + action);
        }

        if(action == OpenDoorCheckConfigurationViewModel.DoorCheckStep.BACK)
        {
            // Goes through the base class's back handling rather than a navigation action of this
            // fragment.
            super.dispatchBackPress();
        }
        else if(action == OpenDoorCheckConfigurationViewModel.DoorCheckStep.NEXT)
        {
            getNavController().navigate(ResourceIds9.action_open_door_check_next);
        }
    }
}
