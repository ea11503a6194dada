/*
 * Shows the first door sensor step, a next button, a done button and a help menu item. Every
 * button and the back action only call the fragment's InitialActivationViewModel. The fragment
 * watches the model's navigation events and acts on them: NEXT goes to calibration, HELP opens an
 * article and COMPLETED closes the activity. The model is created in onActivityCreated, after
 * onCreateView has wired the buttons, so the view must exist before the model answers.
 */
package io.obdavia.doorsensor.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ColorIds;
import io.obdavia.Event2;
import io.obdavia.MenuIds;
import io.obdavia.R;
import io.obdavia.ResourceIds9;
import io.obdavia.ViewIds;
import io.obdavia.doorsensor.viewmodel.InitialActivationViewModel;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * First screen of the door sensor flow (the navigation graph's start destination): next goes on to
 * the calibration, done ends the flow, help opens the door sensor article. The buttons only tell
 * InitialActivationViewModel, which answers with one-shot navigation steps.
 */
public class DoorSensorInitialActivationFragment extends DoorSensorInitialActivationFragmentBase implements View.OnClickListener
{
    public static final Logger logger = TaggedLogger.getLogger(DoorSensorInitialActivationFragment.class, "ui");

    public Button nextButton;
    public Button doneButton;
    public InitialActivationViewModel viewModel;

    @Override
    public String getTitle()
    {
        return getString(R.string.door_sensor_initial_activation_title);
    }

    @Override
    public void navigateBack()
    {
        // Back does not pop the stack itself; it goes through the view model like the buttons do.
        viewModel.onFinishClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this call onCreateOptionsMenu is never called, so the help item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_door_sensor_initial_activation, container, false);
        nextButton = view.findViewById(ViewIds.button_next);
        nextButton.setOnClickListener(this);
        doneButton = view.findViewById(R.id.button_done);
        doneButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // ViewModelProvider(this) ties the model to this fragment, so it survives configuration
        // changes but not the fragment.
        viewModel = new ViewModelProvider(this).get(InitialActivationViewModel.class);
        // Observing with the view's lifecycle drops the observer when the view is destroyed, so a
        // rebuilt view does not get a second one.
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    private void handleNavigation(Event2<InitialActivationViewModel.Step> event)
    {
        if (event == null)
        {
            return;
        }
        // A null step matches no branch below, so such an event only logs.
        InitialActivationViewModel.Step step = event.getContentIfNotHandled();
        if (logger.isDebugEnabled())
        {
            logger.debug("navigation step = " + step);
        }
        if (step == InitialActivationViewModel.Step.NEXT)
        {
            getNavController().navigate(ResourceIds9.calibrateDestination);
        }
        else if (step == InitialActivationViewModel.Step.HELP)
        {
            // Opens the door sensor article with the id and flag passed as they stand.
            ZendeskHelpCenterActivity.launchArticle(getActivity(), 360015891878L, false);
        }
        else if (step == InitialActivationViewModel.Step.COMPLETED)
        {
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(MenuIds.menu_help, menu);
        MenuItem item = menu.findItem(ViewIds.action_help);
        // mutate() gives this item its own drawable, so the color filter does not tint other users
        // of the same icon resource.
        Drawable icon = item.getIcon().mutate();
        icon.setColorFilter(getResources().getColor(ColorIds.theme_app_bar_text_color), PorterDuff.Mode.SRC_ATOP);
        item.setIcon(icon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == ViewIds.action_help)
        {
            viewModel.onHelpClicked();
            // Returning true marks the item handled, so it is not passed on.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        if (v.equals(nextButton))
        {
            viewModel.onNextClicked();
        }
        else if (v.equals(doneButton))
        {
            viewModel.onCompleteClicked();
        }
    }
}
