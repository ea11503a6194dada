/*
 * Asks whether logging should be turned on, using a yes button and a no button that both report to
 * a fragment-scoped view model. The device and admin PIN come from the activity-scoped shared view
 * model. The view model's logging-enabled value is written back into the shared model. Result
 * events drive the two buttons: the chosen one shows progress and then done, while the other one
 * is disabled. A connection error resets both buttons and offers a retry that repeats the save
 * that was running. Destination events go to the overview page, pop back to it, open the help
 * article or finish the activity. The done animation of either button and a back press both end in
 * onDoneClicked.
 */
package io.obdavia.doorsensor.fragment;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.DialogBuilder;
import io.obdavia.DimenRes;
import io.obdavia.DoorSensorSharedViewModel;
import io.obdavia.Event2;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds;
import io.obdavia.StringResourceIds2;
import io.obdavia.doorsensor.viewmodel.ConfigureLoggingViewModel;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSensorConfigureLoggingFragment extends DoorSensorConfigureLoggingFragmentBase implements View.OnClickListener, ProgressButton.OnDoneListener {

    public static final Logger logger = TaggedLogger.getLogger(DoorSensorConfigureLoggingFragment.class, "ui");

    public ConfigureLoggingViewModel viewModel;

    /**
     * Unlike the calibration screens, this is updated at the end of handleViewData, so each branch
     * can still read the previous state.
     */
    public ConfigureLoggingViewModel.LoggingState currentState;

    /**
     * Enables logging when tapped; disabled while the no choice is saving.
     */
    public ProgressButton yesButton;

    /**
     * Disables logging when tapped; disabled while the yes choice is saving.
     */
    public ProgressButton noButton;

    /**
     * Turns a destination into one action. A null event or null content matches no branch and does
     * nothing.
     */
    private void handleNavigation(Event2<ConfigureLoggingViewModel.Destination> event) {
        if (event != null) {
            final ConfigureLoggingViewModel.Destination destination = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + destination);
            }

            if (ConfigureLoggingViewModel.Destination.OVERVIEW == destination) {
                // Navigates forward to the overview page, whereas GO_BACK pops back to an overview
                // entry that is already on the stack and keeps that entry.
                getNavController().navigate(ResourceIds.overviewPage);
            } else if (ConfigureLoggingViewModel.Destination.GO_BACK == destination) {
                getNavController().popBackStack(ResourceIds.overviewPage, false);
            } else if (ConfigureLoggingViewModel.Destination.HELP == destination) {
                // Opens the fixed help-center article from the host activity.
                ZendeskHelpCenterActivity.launchArticle(getActivity(), 360015891878L, false);
            } else if (ConfigureLoggingViewModel.Destination.FINISH == destination) {
                // Ends the host activity and with it the flow.
                getActivity().finish();
            }
        }
    }

    private void handleViewData(Event2<ConfigureLoggingViewModel.SaveResult> event) {
        if (event != null) {
            final ConfigureLoggingViewModel.SaveResult data = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) {
                logger.debug("handleChangeViewData, data = " + data);
            }

            // Drops a result whose state equals currentState. For example, SAVING_YES arriving
            // twice shows progress and adds the screen flag once.
            if (data != null && data.getState() != currentState) {
                // Returns both buttons to idle and enabled, so either choice can be made.
                if (data.getState() == ConfigureLoggingViewModel.LoggingState.WAITING_FOR_INPUT) {
                    yesButton.reset();
                    noButton.reset();
                    yesButton.setEnabled(true);
                    noButton.setEnabled(true);
                } else if (data.getState() == ConfigureLoggingViewModel.LoggingState.SAVING_YES) {
                    addKeepScreenOnFlag();
                    yesButton.showProgress();
                    // Only the opposite choice is disabled, so the other save cannot be started
                    // while this one runs.
                    noButton.setEnabled(false);
                } else if (data.getState() == ConfigureLoggingViewModel.LoggingState.SAVING_NO) {
                    addKeepScreenOnFlag();
                    noButton.showProgress();
                    // Mirrors the yes branch: the yes button is disabled while no is saving.
                    yesButton.setEnabled(false);
                } else if (data.getState() == ConfigureLoggingViewModel.LoggingState.SAVED_YES) {
                    clearKeepScreenOnFlag();
                    yesButton.showDone();
                } else if (data.getState() == ConfigureLoggingViewModel.LoggingState.SAVED_NO) {
                    clearKeepScreenOnFlag();
                    noButton.showDone();
                } else if (data.getState() == ConfigureLoggingViewModel.LoggingState.CONNECTION_ERROR) {
                    clearKeepScreenOnFlag();
                    // Both buttons are reset and enabled, because which one was in progress or
                    // disabled depends on the choice that failed.
                    yesButton.reset();
                    yesButton.setEnabled(true);
                    noButton.reset();
                    noButton.setEnabled(true);
                    // the state before the error tells which choice a retry saves again
                    showErrorDialog(currentState, data.getDetailedError(), data.getInternalError());
                }
                currentState = data.getState();
            }
        }
    }

    @Override
    public void navigateBack() {
        // A back press takes the same path as a finished done animation.
        viewModel.onDoneClicked();
    }

    @Override
    public String getTitle() {
        return getString(LabelRes.screenTitle);
    }

    /**
     * Only SAVING_YES retries by enabling logging. Any other state, including SAVING_NO or an
     * error that followed WAITING_FOR_INPUT directly, retries by disabling.
     */
    public final void onRetryClicked(ConfigureLoggingViewModel.LoggingState savingState, DialogInterface dialog, int which) {
        if (savingState == ConfigureLoggingViewModel.LoggingState.SAVING_YES) {
            viewModel.enableLogging();
        } else {
            viewModel.disableLogging();
        }
    }

    /**
     * savingState is captured by the retry lambda, so a retry uses the state from when the error
     * arrived, even if currentState has changed since.
     */
    public final void showErrorDialog(ConfigureLoggingViewModel.LoggingState savingState, Integer detailedTextResId, Integer internalErrorResId) {
        new DialogBuilder(getActivity())
                .setTitle(LabelRes.errorDialogTitle)
                .setCounts(detailedTextResId, internalErrorResId)
                .setCancelable(false)
                .setPositiveButton(LabelRes.retryLabel, (dialog, which) -> DoorSensorConfigureLoggingFragment.this.onRetryClicked(savingState, dialog, which))
                .setNegativeButton(LabelRes.cancelLabel, null)
                .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final DoorSensorSharedViewModel sharedViewModel = new ViewModelProvider(this.requireActivity()).get(DoorSensorSharedViewModel.class);

        viewModel = new ViewModelProvider(this).get(ConfigureLoggingViewModel.class);
        viewModel.setNuki(sharedViewModel.getNuki().getValue());
        // Read once with getValue; later changes of the PIN in the shared model are not forwarded.
        viewModel.setAdminPin(sharedViewModel.getAdminPin().getValue());
        viewModel.setInSetupFlow(sharedViewModel.isAdministration());
        viewModel.getSaveResult().observe(getViewLifecycleOwner(), event -> handleViewData(event));
        viewModel.getNavigation().observe(getViewLifecycleOwner(), event -> handleNavigation(event));
        // Forwards each logging-enabled value into the shared view model while this view is alive,
        // so other screens of the flow can read the choice.
        viewModel.getLoggingEnabled().observe(getViewLifecycleOwner(), event -> sharedViewModel.setLoggingEnabled(event));
        // Baseline state, so a WAITING_FOR_INPUT result does not reset the buttons again.
        currentState = ConfigureLoggingViewModel.LoggingState.WAITING_FOR_INPUT;
    }

    @Override
    public void onClick(View v) {
        // Yes enables logging and no disables it; taps from any other view are ignored.
        if (v.equals(yesButton)) {
            viewModel.enableLogging();
        } else if (v.equals(noButton)) {
            viewModel.disableLogging();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(StringResourceIds2.stringIdH, menu);
        final MenuItem menuItem = menu.findItem(ResourceIds.optionsMenuItem);
        final Drawable drawable = menuItem.getIcon().mutate();
        drawable.setColorFilter(getResources().getColor(DimenRes.resIdUpperL),
                PorterDuff.Mode.SRC_ATOP);
        menuItem.setIcon(drawable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.configureLoggingLayout, container, false);

        // Both buttons share this fragment as their click and done listener. onClick tells them
        // apart, while onDoneShownListener treats them the same.
        yesButton = view.findViewById(ResourceIds.yesButton);
        yesButton.setOnClickListener(this);
        yesButton.setOnDoneListener(this);

        noButton = view.findViewById(ResourceIds.noButton);
        noButton.setOnClickListener(this);
        noButton.setOnDoneListener(this);
        return view;
    }

    @Override
    public void onDoneShownListener(View v) {
        // The done animation of either button ends the screen through onDoneClicked.
        viewModel.onDoneClicked();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds.optionsMenuItem) {
            // Returns true so the help item counts as handled; other items go to the superclass.
            viewModel.showHelp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
