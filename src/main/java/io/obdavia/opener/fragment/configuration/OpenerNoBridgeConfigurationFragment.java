/*
 * The first configuration step when no bridge is present. The primary button asks the
 * activity-scoped start view model to route by intercom type, and the secondary button asks it to
 * begin adding a bridge. The view model answers with a one-shot next-step event, which
 * handleNavigation maps to a navigation action or to the host activity's bridge setup. Config
 * changes from the view model flow back into the shared activity view model. For a native digital
 * intercom, an electric-strike recording is started on the activity view model before moving on.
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
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerNoBridgeConfigurationFragment extends NoBridgeConfigurationFragmentBase implements View.OnClickListener
{
    public static final Logger logger = TaggedLogger.getLogger(OpenerNoBridgeConfigurationFragment.class, "ui");
    public OpenerActivityViewModel activityViewModel;
    public StartConfigurationViewModel configurationViewModel;
    public Button primaryButton;
    public Button secondaryButton;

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
        View root = inflater.inflate(LayoutIds.fragment_opener_no_bridge_configuration, container, false);

        // Both buttons share this fragment as listener; onClick separates them by view identity.
        primaryButton = root.findViewById(ResourceIds9.button_next);
        secondaryButton = root.findViewById(ResourceIds9.button_add_bridge);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        // Activity scope shares this view model with the host activity's other fragments.
        configurationViewModel = new ViewModelProvider(requireActivity()).get(StartConfigurationViewModel.class);
        // Seeded with the activity's current authorization; updates from getConfigData are written
        // back to the activity view model below.
        configurationViewModel.setConfig(activityViewModel.getOpenerAuthLiveData().getValue());
        configurationViewModel.getConfigData().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
        configurationViewModel.getNextStep().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onClick(View view)
    {
        if(view.equals(primaryButton))
        {
            configurationViewModel.routeByIntercomType();
        }
        else if(view.equals(secondaryButton))
        {
            configurationViewModel.navigateToAddBridge();
        }
    }

    private void handleNavigation(Event2<StartConfigurationViewModel.StartNextStep> event)
    {
        if(event == null)
        {
            return;
        }

        // The event is consumed here, so an event that is delivered again does not navigate twice.
        StartConfigurationViewModel.StartNextStep action = event.getContentIfNotHandled();

        if(logger.isDebugEnabled())
        {
            logger.debug("navigation action = " + action);
        }

        // Four steps are handled; any other value, including null, does nothing. ADD_BRIDGE casts
        // the host to ManageOpenerActivity, so this fragment must be hosted by that activity.
        if(action == StartConfigurationViewModel.StartNextStep.NEXT)
        {
            getNavController().navigate(ResourceIds9.action_no_bridge_next);
        }

        else if(action == StartConfigurationViewModel.StartNextStep.NEXT_DIGITAL_INTERCOM)
        {
            getNavController().navigate(ResourceIds9.action_no_bridge_digital_intercom);
        }

        else if(action == StartConfigurationViewModel.StartNextStep.NEXT_DIGITAL_NATIVE_INTERCOM)
        {
            // The recording is started on the shared activity view model before navigating, so it
            // begins while this step is still shown.
            activityViewModel.startBusSignalRecording(OpenerActivityViewModel.BusSignalType.ELECTRIC_STRIKE);

            getNavController().navigate(ResourceIds9.action_no_bridge_digital_native_intercom);
        }

        else if(action == StartConfigurationViewModel.StartNextStep.ADD_BRIDGE)
        {
            ((ManageOpenerActivity)getActivity()).openBridgeSetup(true);
        }
    }
}
