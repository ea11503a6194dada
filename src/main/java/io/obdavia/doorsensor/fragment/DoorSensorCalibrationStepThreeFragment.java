/*
 * Runs a calibration screen with a single progress button. The button starts calibration in a view
 * model scoped to this fragment and then shows how that calibration is going. The fragment copies
 * the device, the admin PIN and two flow flags from the activity-scoped shared view model. It then
 * observes two streams of one-shot events. Result events move the button through idle, progress,
 * done and error. Destination events become navigate calls, back-stack pops, the help article or
 * finishing the activity. After the done animation the fragment asks for the next step. A
 * connection error opens a dialog whose retry calibrates again.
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
import io.obdavia.doorsensor.viewmodel.CalibrationStepThreeViewModel;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Implements both button callbacks, so the one save button reports the tap that starts calibration
 * and also the end of its done animation.
 */
public class DoorSensorCalibrationStepThreeFragment extends DoorSensorCalibrationStepThreeFragmentBase implements View.OnClickListener, ProgressButton.OnDoneListener {

    /**
     * Each handler checks isDebugEnabled first, so the log string is only built when it will
     * actually be written.
     */
    public static final Logger logger = TaggedLogger.getLogger(DoorSensorCalibrationStepThreeFragment.class, "ui");

    public CalibrationStepThreeViewModel viewModel;

    /**
     * Holds the last button state that was applied, so a repeated state does not replay its
     * animation or its window flag change.
     */
    public CalibrationStepThreeViewModel.StepThreeState currentState;

    /**
     * Bound in onCreateView and read by handleViewData, which depends on the observers being
     * registered only after the view exists.
     */
    public ProgressButton saveButton;

    /**
     * Maps one destination to one action. A null event, or null content from
     * getContentIfNotHandled, matches no branch and does nothing.
     */
    private void handleNavigation(Event2<CalibrationStepThreeViewModel.StepThreeDestination> event) {
        if (event != null) {
            final CalibrationStepThreeViewModel.StepThreeDestination destination = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + destination);
            }

            if (CalibrationStepThreeViewModel.StepThreeDestination.NEXT_STEP == destination) {
                getNavController().navigate(ResourceIds.stepThreeNextAction);
            } else if (CalibrationStepThreeViewModel.StepThreeDestination.HELP == destination) {
                // Opens a fixed help-center article from the host activity instead of moving
                // inside the navigation graph.
                ZendeskHelpCenterActivity.launchArticle(getActivity(), 360015891878L, false);
            } else if (CalibrationStepThreeViewModel.StepThreeDestination.CALIBRATION_FAILED == destination) {
                getNavController().navigate(ResourceIds.calibrationFailedAction);
            } else if (CalibrationStepThreeViewModel.StepThreeDestination.INITIAL_PAGE == destination) {
                // The false argument keeps the initial page on the back stack and removes only the
                // entries above it; the overview branch below does the same for the overview page.
                getNavController().popBackStack(ResourceIds.initialPage, false);
            } else if (CalibrationStepThreeViewModel.StepThreeDestination.OVERVIEW_PAGE == destination) {
                getNavController().popBackStack(ResourceIds.overviewPage, false);
            } else if (CalibrationStepThreeViewModel.StepThreeDestination.FINISH == destination) {
                // Ends the whole host activity, not just this screen.
                getActivity().finish();
            }
        }
    }

    /**
     * Acts only when the state differs from currentState. For example, if SAVING arrives twice,
     * the progress animation and the keep-screen-on flag are applied once and the second result is
     * ignored.
     */
    private void handleViewData(Event2<CalibrationStepThreeViewModel.StepThreeResult> event) {
        if (event != null) {
            final CalibrationStepThreeViewModel.StepThreeResult data = event.getContentIfNotHandled();
            if (logger.isDebugEnabled()) {
                logger.debug("handleChangeViewData, data = " + data);
            }

            if (data != null && data.getState() != currentState) {
                // Stored before branching, so even a state that no branch handles becomes the
                // baseline for the next comparison.
                currentState = data.getState();
                if (data.getState() == CalibrationStepThreeViewModel.StepThreeState.WAITING_FOR_INPUT) {
                    saveButton.reset();
                } else if (data.getState() == CalibrationStepThreeViewModel.StepThreeState.SAVING) {
                    // Keeps the display awake while the save runs; SAVED and CONNECTION_ERROR
                    // remove the flag again.
                    addKeepScreenOnFlag();
                    saveButton.showProgress();
                } else if (data.getState() == CalibrationStepThreeViewModel.StepThreeState.SAVED) {
                    clearKeepScreenOnFlag();
                    saveButton.showDone();
                } else if (data.getState() == CalibrationStepThreeViewModel.StepThreeState.CONNECTION_ERROR) {
                    clearKeepScreenOnFlag();
                    saveButton.reset();
                    // The button is reset before the dialog opens, so a retry starts from the idle
                    // look.
                    showErrorDialog(data.getDetailedError(), data.getInternalError());
                }
            }
        }
    }

    /**
     * A back press does not pop directly. It asks the view model for its continue navigation, and
     * the result comes back through handleNavigation.
     */
    @Override
    public void navigateBack() {
        viewModel.navigateOnContinue();
    }

    @Override
    public String getTitle() {
        return getString(LabelRes.screenTitle);
    }

    /**
     * Repeats the same calibrate call as a tap on the button; dialog and which are not used.
     */
    private void onRetryClicked(DialogInterface dialog, int which) {
        viewModel.calibrate();
    }

    /**
     * Not cancelable, so the user has to pick retry or cancel. Cancel has no listener and starts
     * nothing.
     */
    private void showErrorDialog(Integer detailedTextResId, Integer internalErrorResId) {
        new DialogBuilder(getActivity())
                .setTitle(LabelRes.errorDialogTitle)
                .setCounts(detailedTextResId, internalErrorResId)
                .setCancelable(false)
                .setPositiveButton(LabelRes.retryLabel, (dialog, which) -> DoorSensorCalibrationStepThreeFragment.this.onRetryClicked(dialog, which))
                .setNegativeButton(LabelRes.cancelLabel, null)
                .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity-scoped, so it holds what earlier screens of the flow stored; the step view
        // model below is scoped to this fragment only.
        final DoorSensorSharedViewModel sharedViewModel = new ViewModelProvider(this.requireActivity()).get(DoorSensorSharedViewModel.class);

        viewModel = new ViewModelProvider(this).get(CalibrationStepThreeViewModel.class);
        // Each value is read once with getValue, so later changes in the shared model do not reach
        // the step view model.
        viewModel.setNuki(sharedViewModel.getNuki().getValue());
        viewModel.setPinCode(sharedViewModel.getAdminPin().getValue());
        viewModel.setFinishOnContinue(sharedViewModel.isAdministration());
        viewModel.setFromOverview(sharedViewModel.isFromOverview());
        // Observers are bound to the view lifecycle and stop when the view does. Because this runs
        // after onCreateView, saveButton is already set when the first result arrives.
        viewModel.getResult().observe(getViewLifecycleOwner(), event -> handleViewData(event));
        viewModel.getNavigation().observe(getViewLifecycleOwner(), event -> handleNavigation(event));
        // Sets the baseline state, so a later WAITING_FOR_INPUT result matches it and changes
        // nothing.
        currentState = CalibrationStepThreeViewModel.StepThreeState.WAITING_FOR_INPUT;
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the save button starts calibration; any other view passed here is ignored.
        if (v.equals(saveButton)) {
            viewModel.calibrate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the help item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(StringResourceIds2.stringIdH, menu);
        final MenuItem menuItem = menu.findItem(ResourceIds.optionsMenuItem);
        // mutate gives this item its own drawable state, so the color filter does not tint other
        // uses of the same icon.
        final Drawable drawable = menuItem.getIcon().mutate();
        drawable.setColorFilter(getResources().getColor(DimenRes.resIdUpperL),
                PorterDuff.Mode.SRC_ATOP);
        menuItem.setIcon(drawable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.calibrationStepThreeLayout, container, false);

        saveButton = view.findViewById(ResourceIds.progressButton);
        saveButton.setOnClickListener(this);
        saveButton.setOnDoneListener(this);
        return view;
    }

    /**
     * Called once the done animation has finished, so moving on waits for that feedback instead of
     * happening the moment SAVED arrives.
     */
    @Override
    public void onDoneShownListener(View v) {
        viewModel.goToNextStep();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true to mark the help item as handled; any other item goes to the superclass.
        if (item.getItemId() == ResourceIds.optionsMenuItem) {
            viewModel.showHelp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
