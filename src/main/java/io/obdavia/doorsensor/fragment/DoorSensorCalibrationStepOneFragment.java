/*
 * Runs the first door-sensor calibration step: the progress button starts calibration, and a
 * fragment-scoped view model answers through two one-shot event streams, one for result states and
 * one for navigation. Result states drive the button, the keep-screen-on flag and the PIN and
 * connection-error dialogs. Navigation events move through the graph, open help, finish the
 * activity or show the broken-sensor dialog. Lock data, admin PIN and flow flags are read from the
 * activity's shared view model, and changed authorization and PIN are written back into it.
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

import io.obdavia.Authorization;
import io.obdavia.DialogBuilder;
import io.obdavia.DoorSensorSharedViewModel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.AuthorizationStore;
import io.obdavia.PinHelper;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.StringResourceIds2;
import io.obdavia.SupportMailSender;
import io.obdavia.doorsensor.viewmodel.CalibrationStepOneViewModel;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSensorCalibrationStepOneFragment extends DoorSensorCalibrationStepOneFragmentBase implements View.OnClickListener, ProgressButton.OnDoneListener
{
    public static final Logger logger = TaggedLogger.getLogger(DoorSensorCalibrationStepOneFragment.class, "ui");

    public ProgressButton progressButton;
    public CalibrationStepOneViewModel viewModel;

    /**
     * The last state applied to the UI; handleViewData skips any result whose state equals it.
     */
    public CalibrationStepOneViewModel.StepOneState currentState;

    /**
     * Back goes to the view model's continue handling instead of a plain pop.
     */
    @Override
    public void navigateBack()
    {
        this.viewModel.navigateOnContinue();
    }

    @Override
    public String getTitle()
    {
        return getString(ResourceIds14.calibrationTitle);
    }

    /**
     * NEXT_STEP follows the next action, HELP opens a fixed help article, CALIBRATION_FAILED opens
     * the failure screen, the two page destinations pop back to the initial or overview screen
     * without removing it, and FINISH closes the activity. Any other destination only reaches the
     * debug log.
     */
    private void handleNavigation(Event2<CalibrationStepOneViewModel.StepOneDestination> event)
    {
        if(event != null)
        {
            CalibrationStepOneViewModel.StepOneDestination destination = event.getContent();
            if(logger.isDebugEnabled())
                logger.debug("navigation action = " + destination);

            if(destination == CalibrationStepOneViewModel.StepOneDestination.NEXT_STEP)
                getNavController().navigate(ResourceIds9.buttonNext);
            else if(destination == CalibrationStepOneViewModel.StepOneDestination.HELP)
                ZendeskHelpCenterActivity.launchArticle(getActivity(), 360015891878L, false);
            else if(destination == CalibrationStepOneViewModel.StepOneDestination.CALIBRATION_FAILED)
                getNavController().navigate(ResourceIds9.calibrationFailedDestination);
            else if(destination == CalibrationStepOneViewModel.StepOneDestination.DS_BROKEN)
            {
                // 98 is the code for a broken door sensor
                showDsBrokenDialog(98);
            }
            else if(destination == CalibrationStepOneViewModel.StepOneDestination.INITIAL_PAGE)
                getNavController().popBackStack(ResourceIds9.initialDestination, false);
            else if(destination == CalibrationStepOneViewModel.StepOneDestination.OVERVIEW_PAGE)
                getNavController().popBackStack(ResourceIds9.overviewDestination, false);
            else if(destination == CalibrationStepOneViewModel.StepOneDestination.FINISH)
                getActivity().finish();
        }
    }

    /**
     * Repeated states are dropped, so two SAVING results in a row start the progress animation
     * once. The screen is kept on only from SAVING onward; SAVED, PIN_REQUIRED and
     * CONNECTION_ERROR clear the flag, while WAITING_FOR_INPUT leaves it as it is.
     */
    private void handleViewData(Event2<CalibrationStepOneViewModel.StepOneResult> dataEvent)
    {
        if(dataEvent != null)
        {
            CalibrationStepOneViewModel.StepOneResult data = dataEvent.getContent();
            if(logger.isDebugEnabled())
                logger.debug("handleChangeViewData, data = " + data);

            // A null payload is ignored and leaves currentState unchanged.
            if(data != null)
            {
                if(data.getState() == currentState)
                    return;

                currentState = data.getState();

                if(data.getState() == CalibrationStepOneViewModel.StepOneState.WAITING_FOR_INPUT)
                {
                    progressButton.reset();
                }
                else if(data.getState() == CalibrationStepOneViewModel.StepOneState.SAVING)
                {
                    addKeepScreenOnFlag();
                    progressButton.showProgress();
                }
                else if(data.getState() == CalibrationStepOneViewModel.StepOneState.SAVED)
                {
                    // After the done state shows, ProgressButton calls onDoneShownListener, which
                    // moves the flow on.
                    clearKeepScreenOnFlag();
                    progressButton.showDone();
                }
                else if(data.getState() == CalibrationStepOneViewModel.StepOneState.PIN_REQUIRED)
                {
                    clearKeepScreenOnFlag();
                    progressButton.reset();
                    showPinDialog();
                }
                else if(data.getState() == CalibrationStepOneViewModel.StepOneState.CONNECTION_ERROR)
                {
                    clearKeepScreenOnFlag();
                    progressButton.reset();

                    showConnectionErrorDialog(data.getDetailedError(), data.getInternalError());
                }
            }
        }
    }

    /**
     * Retry from the connection-error dialog makes the same calibrate call as the button.
     */
    private void onRetryClicked(DialogInterface dialogInterface, int i)
    {
        this.viewModel.calibrate();
    }

    /**
     * Set as not cancelable so the user picks Retry or Cancel; Cancel passes no listener, and the
     * button stays in the reset state handleViewData left it in.
     */
    private void showConnectionErrorDialog(Integer detailedError, Integer internalError)
    {
        new DialogBuilder(getActivity())
                .setTitle(ResourceIds14.connectionErrorTitle)
                .setCounts(detailedError, internalError)
                .setCancelable(false)
                .setPositiveButton(ResourceIds14.retryLabel, this::onRetryClicked)
                .setNegativeButton(ResourceIds14.cancelLabel, null)
                .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The step's own view model is fragment-scoped and is seeded from the shared one, which
        // holds the authorization and PIN set by the host activity, before any observer is added.
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        DoorSensorSharedViewModel sharedViewModel = viewModelProvider.get(DoorSensorSharedViewModel.class);

        this.viewModel = new ViewModelProvider(this).get(CalibrationStepOneViewModel.class);
        this.viewModel.setNuki(sharedViewModel.getNuki().getValue());
        this.viewModel.setPinCode(sharedViewModel.getAdminPin().getValue());
        this.viewModel.setFinishOnContinue(sharedViewModel.isAdministration());
        this.viewModel.setFromOverview(sharedViewModel.isFromOverview());

        this.viewModel.getResult().observe(getViewLifecycleOwner(), this::handleViewData);
        this.viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);

        // Authorization and PIN changes published by this step are copied into the shared view
        // model for the other screens.
        this.viewModel.getNukiData().observe(getViewLifecycleOwner(), sharedViewModel::setAuthorization);
        this.viewModel.getPinData().observe(getViewLifecycleOwner(), sharedViewModel::setPinCode);

        // Starts at WAITING_FOR_INPUT, the state the freshly inflated button shows.
        this.currentState = CalibrationStepOneViewModel.StepOneState.WAITING_FOR_INPUT;
    }

    @Override
    public void onClick(View view)
    {
        if(view.equals(progressButton))
        {
            this.viewModel.calibrate();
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
        // mutate keeps the tint from reaching other users of the same drawable.
        final Drawable icon = helpItem.getIcon().mutate();
        icon.setColorFilter(getResources().getColor(ResourceIds13.helpIconTint), PorterDuff.Mode.SRC_ATOP);
        helpItem.setIcon(icon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.layoutCalibrationStepOne, container, false);

        // The same button is both click target and done-listener source; onClick matches clicks by
        // comparing against this field.
        progressButton = view.findViewById(ResourceIds9.buttonNext);
        progressButton.setOnClickListener(this);
        progressButton.setOnDoneListener(this);

        return view;
    }

    /**
     * Reached only after the done state is shown, which follows a SAVED result; only then is the
     * view model told to move on.
     */
    @Override
    public void onDoneShownListener(View v)
    {
        this.viewModel.goToNextStep();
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

    /**
     * Sends a calibration-defect support mail carrying the id, error code and firmware version,
     * which may be null; the last two parameters match the dialog button-listener signature.
     */
    public final void startPairing(int nukiId, int errorCode, short[] firmwareVersion, DialogInterface dialogInterface, int i)
    {
        SupportMailSender supportMailSender = new SupportMailSender();
        supportMailSender.sendCalibrationDefectMail(getActivity(), nukiId, errorCode, firmwareVersion);
    }

    /**
     * The prompt's callbacks reach the view model through the static getViewModel accessor.
     */
    public final void showPinDialog()
    {
        // The prompt takes a PIN of the lock's length. A PIN that is entered is stored and
        // calibration restarts at once; cancelling reports that no admin PIN is available.
        PinHelper.askForNewPinLegacy(getActivity(), false, true, PinHelper.pinLength(viewModel.nuki), new PinHelper.LegacyPinCallback()
        {
            @Override
            public void onPinEntered(int what, int pinCode, boolean saveAsDefault)
            {
                // setPinAndSave runs before calibrate, so the new PIN is in place when calibration
                // is retried; saveAsDefault is passed on exactly as the prompt returned it.
                getViewModel(DoorSensorCalibrationStepOneFragment.this).setPinAndSave(pinCode, saveAsDefault);
                getViewModel(DoorSensorCalibrationStepOneFragment.this).calibrate();
            }

            @Override
            public void onCanceled()
            {
                getViewModel(DoorSensorCalibrationStepOneFragment.this).onNoAdminPin();
            }
        });
    }

    /**
     * Returns silently unless the activity is alive, the view model and its lock data exist and
     * the code is 98. The firmware version is looked up by id and is null when no authorization is
     * stored; it is captured with the id and code for the positive button's defect mail.
     */
    public final void showDsBrokenDialog(int calibrationStateCode)
    {
        if(getActivity() == null || getActivity().isFinishing())
        {
            return;
        }

        if(viewModel == null || viewModel.getNukiData() == null || calibrationStateCode != 98)
        {
            return;
        }

        final int nukiId = viewModel.getNukiId();
        Authorization authorization = AuthorizationStore.getById(nukiId);
        final short[] firmwareVersion = authorization != null ? authorization.getCurrentFirmwareVersion() : null;

        new DialogBuilder(getActivity())
                .setSecondaryCount(calibrationStateCode)
                .setTitle(ResourceIds14.dsBrokenTitle)
                .setMessage(ResourceIds14.dsBrokenMessage)
                .setPositiveButton(ResourceIds14.pairLabel, (dialogInterface, i) ->
                        startPairing(nukiId, calibrationStateCode, firmwareVersion, dialogInterface, i))
                .setNegativeButton(ResourceIds14.cancelLabel, null)
                .show();
    }

    /**
     * Lets the anonymous PIN callback read the fragment's viewModel field when it is invoked, not
     * when the prompt was created.
     */
    public static CalibrationStepOneViewModel getViewModel(DoorSensorCalibrationStepOneFragment doorSensorCalibrationStepOneFragment)
    {
        return doorSensorCalibrationStepOneFragment.viewModel;
    }
}
