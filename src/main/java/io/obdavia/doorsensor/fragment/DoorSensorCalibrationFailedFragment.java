/*
 * Shows the calibration-failed screen and turns user actions into view-model calls: the button
 * restarts calibration, the help menu item asks for help, and back asks for a retry. The
 * fragment-scoped view model replies with one-shot navigation events, which handleNavigation turns
 * into a pop back to the calibrate screen or a help article.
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

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.StringResourceIds2;
import io.obdavia.doorsensor.viewmodel.CalibrationFailedViewModel;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSensorCalibrationFailedFragment extends DoorSensorCalibrationFailedFragmentBase implements View.OnClickListener
{
    public static final Logger logger = TaggedLogger.getLogger(DoorSensorCalibrationFailedFragment.class, "ui");

    public Button button;
    public CalibrationFailedViewModel viewModel;

    /**
     * Back is passed to the view model as a retry request; where it leads depends on the
     * navigation event that comes back.
     */
    @Override
    public void navigateBack()
    {
        this.viewModel.onRetry();
    }

    @Override
    public String getTitle()
    {
        return getString(ResourceIds14.calibrationTitle);
    }

    /**
     * RETRY pops the stack down to the calibrate destination without removing it, so calibration
     * starts again from that screen; HELP opens a fixed help article. Any other destination is
     * ignored apart from the debug log.
     */
    private void handleNavigation(Event2<CalibrationFailedViewModel.FailedDestination> destinationEvent)
    {
        if(destinationEvent != null)
        {
            CalibrationFailedViewModel.FailedDestination destination = destinationEvent.getContent();
            if(logger.isDebugEnabled())
                logger.debug("navigation action = " + destination);

            if(destination == CalibrationFailedViewModel.FailedDestination.RETRY)
            {
                getNavController().popBackStack(ResourceIds9.calibrateDestination, false);
            }
            else if(destination == CalibrationFailedViewModel.FailedDestination.HELP)
            {
                ZendeskHelpCenterActivity.launchArticle(getActivity(), 360015891878L, false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment rather than the activity, so its state is not shared with the
        // other door-sensor screens; observing with the view lifecycle owner drops the observer
        // when the view is destroyed.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        this.viewModel = viewModelProvider.get(CalibrationFailedViewModel.class);
        this.viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    @Override
    public void onClick(View view)
    {
        if(view.equals(button))
        {
            this.viewModel.restartCalibration();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(StringResourceIds2.menuHelp, menu);
        MenuItem helpItem = menu.findItem(ResourceIds9.menuItemHelp);
        // mutate gives the icon its own drawable state, so the tint does not reach other users of
        // the same drawable resource.
        Drawable icon = helpItem.getIcon().mutate();
        icon.setColorFilter(getResources().getColor(ResourceIds13.helpIconTint), PorterDuff.Mode.SRC_ATOP);
        helpItem.setIcon(icon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.layoutCalibrationFailed, container, false);

        // Kept in a field because onClick identifies the button by comparing against it.
        button = view.findViewById(ResourceIds9.buttonNext);
        button.setOnClickListener(this);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == ResourceIds9.menuItemHelp)
        {
            this.viewModel.showHelp();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
