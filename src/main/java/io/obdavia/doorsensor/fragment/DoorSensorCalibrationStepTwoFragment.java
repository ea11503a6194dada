/*
 * Drives the second calibration screen, where a single progress button asks a fragment-scoped view
 * model to calibrate. At setup, the fragment copies the device, the admin PIN, the administration
 * flag and the from-overview flag out of the activity-wide shared view model. Result events arrive
 * through LiveData and set the button to idle, progress, done or error. On an error, a retry
 * dialog appears that calls calibrate again. Navigation events become navigate calls, pops back to
 * the initial or overview page, the help article or finishing the activity. The button's done
 * callback asks the view model for the next step.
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
import io.obdavia.doorsensor.viewmodel.CalibrationStepTwoViewModel;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Listens to its own save button both for taps and for the end of the done animation.
 */
public class DoorSensorCalibrationStepTwoFragment extends DoorSensorBaseFragment implements View.OnClickListener, ProgressButton.OnDoneListener {

    /**
     * Messages are built only when debug logging is on.
     */
    public static final Logger logger = TaggedLogger.getLogger(DoorSensorCalibrationStepTwoFragment.class, "ui");

    public CalibrationStepTwoViewModel viewModel;

    /**
     * Last state that was shown on the button; compared with each incoming result to drop repeats.
     */
    public CalibrationStepTwoViewModel.StepTwoState currentState;

    /**
     * Assigned in onCreateView before any observer exists, so the result handler can use it
     * without a null check.
     */
    public ProgressButton saveButton;

    /**
     * Translates a single destination into navigation. A null event, or content that
     * getContentIfNotHandled returns as null, falls through every branch and has no effect.
     */
    private void handleNavigation(Event2<CalibrationStepTwoViewModel.StepTwoDestination> event) {
        if (event != null) {
            final CalibrationStepTwoViewModel.StepTwoDestination destination = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + destination);
            }

            if (CalibrationStepTwoViewModel.StepTwoDestination.NEXT_STEP == destination) {
                getNavController().navigate(ResourceIds.progressButton);
            } else if (CalibrationStepTwoViewModel.StepTwoDestination.HELP == destination) {
                // Opens the fixed help-center article from the host activity.
                ZendeskHelpCenterActivity.launchArticle(getActivity(), 360015891878L, false);
            } else if (CalibrationStepTwoViewModel.StepTwoDestination.CALIBRATION_FAILED == destination) {
                getNavController().navigate(ResourceIds.calibrationFailedAction);
            } else if (CalibrationStepTwoViewModel.StepTwoDestination.INITIAL_PAGE == destination) {
                // Passing false keeps the initial page itself and pops only the screens above it;
                // the overview branch works the same way.
                getNavController().popBackStack(ResourceIds.initialPage, false);
            } else if (CalibrationStepTwoViewModel.StepTwoDestination.OVERVIEW_PAGE == destination) {
                getNavController().popBackStack(ResourceIds.overviewPage, false);
            } else if (CalibrationStepTwoViewModel.StepTwoDestination.FINISH == destination) {
                // Closes the host activity, which ends the whole flow.
                getActivity().finish();
            }
        }
    }

    /**
     * Ignores results whose state equals currentState. For example, SAVED followed by SAVED calls
     * showDone only once, so the done callback is not triggered twice by this handler.
     */
    private void handleViewData(Event2<CalibrationStepTwoViewModel.StepTwoResult> event) {
        if (event != null) {
            final CalibrationStepTwoViewModel.StepTwoResult data = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) {
                logger.debug("handleChangeViewData, data = " + data);
            }

            if (data != null && data.getState() != currentState) {
                // Saved before any branch runs, so an unhandled state still becomes the new
                // baseline.
                currentState = data.getState();
                if (data.getState() == CalibrationStepTwoViewModel.StepTwoState.WAITING_FOR_INPUT) {
                    saveButton.reset();
                } else if (data.getState() == CalibrationStepTwoViewModel.StepTwoState.SAVING) {
                    // The screen stays on during the save; the flag is cleared again on SAVED or
                    // CONNECTION_ERROR.
                    addKeepScreenOnFlag();
                    saveButton.showProgress();
                } else if (data.getState() == CalibrationStepTwoViewModel.StepTwoState.SAVED) {
                    clearKeepScreenOnFlag();
                    saveButton.showDone();
                } else if (data.getState() == CalibrationStepTwoViewModel.StepTwoState.CONNECTION_ERROR) {
                    clearKeepScreenOnFlag();
                    // Resetting the button first means that, after the dialog, the button is idle
                    // and can be tapped again.
                    saveButton.reset();
                    showErrorDialog(data.getDetailedError(), data.getInternalError());
                }
            }
        }
    }

    @Override
    public void navigateBack() {
        // A back press asks the view model for its continue destination rather than popping this
        // fragment itself.
        viewModel.navigateOnContinue();
    }

    @Override
    public String getTitle() {
        return getString(LabelRes.screenTitle);
    }

    /**
     * Retry simply calibrates again, exactly like a tap on the button.
     */
    public final void onRetryClicked(DialogInterface dialog, int which) {
        viewModel.calibrate();
    }

    /**
     * The dialog cannot be dismissed by cancel gestures; only the retry button reacts, because the
     * cancel button has no listener.
     */
    public final void showErrorDialog(Integer detailedTextResId, Integer internalErrorResId) {
        new DialogBuilder(getActivity())
                .setTitle(LabelRes.errorDialogTitle)
                .setCounts(detailedTextResId, internalErrorResId)
                .setCancelable(false)
                .setPositiveButton(LabelRes.retryLabel, (dialog, which) -> DoorSensorCalibrationStepTwoFragment.this.onRetryClicked(dialog, which))
                .setNegativeButton(LabelRes.cancelLabel, null)
                .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared model is scoped to the activity, so it outlives this step; the view model on
        // the next line lives only as long as this fragment.
        final DoorSensorSharedViewModel sharedViewModel = new ViewModelProvider(this.requireActivity()).get(DoorSensorSharedViewModel.class);

        viewModel = new ViewModelProvider(this).get(CalibrationStepTwoViewModel.class);
        // Values are copied once with getValue; later updates in the shared model are not
        // forwarded.
        viewModel.setNuki(sharedViewModel.getNuki().getValue());
        viewModel.setPinCode(sharedViewModel.getAdminPin().getValue());
        viewModel.setFinishOnContinue(sharedViewModel.isAdministration());
        viewModel.setFromOverview(sharedViewModel.isFromOverview());
        // Observing with the view lifecycle removes these observers when the view is destroyed, so
        // stale views are never updated.
        viewModel.getResult().observe(getViewLifecycleOwner(), event -> handleViewData(event));
        viewModel.getNavigation().observe(getViewLifecycleOwner(), event -> handleNavigation(event));
        // Baseline state, so an initial WAITING_FOR_INPUT result causes no reset.
        currentState = CalibrationStepTwoViewModel.StepTwoState.WAITING_FOR_INPUT;
    }

    @Override
    public void onClick(View v) {
        // Calibration starts only when the tap comes from the save button.
        if (v.equals(saveButton)) {
            viewModel.calibrate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required before the framework calls onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(StringResourceIds2.stringIdH, menu);
        final MenuItem menuItem = menu.findItem(ResourceIds.optionsMenuItem);
        // The icon is mutated before tinting, so the color filter stays on this menu item and does
        // not change the shared drawable.
        final Drawable drawable = menuItem.getIcon().mutate();
        drawable.setColorFilter(getResources().getColor(DimenRes.resIdUpperL),
                PorterDuff.Mode.SRC_ATOP);
        menuItem.setIcon(drawable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.calibrationStepTwoLayout, container, false);

        saveButton = view.findViewById(ResourceIds.progressButton);
        saveButton.setOnClickListener(this);
        saveButton.setOnDoneListener(this);
        return view;
    }

    @Override
    public void onDoneShownListener(View v) {
        // Runs after the done animation ends, so the next step follows the visual confirmation
        // rather than the raw SAVED event.
        viewModel.goToNextStep();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes only the help item; all other items fall back to the superclass.
        if (item.getItemId() == ResourceIds.optionsMenuItem) {
            viewModel.showHelp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
