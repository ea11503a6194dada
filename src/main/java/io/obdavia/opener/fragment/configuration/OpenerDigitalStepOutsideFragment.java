/*
 * A setup step in which tapping the button shows progress and starts a door-bell bus signal
 * recording on the activity-scoped view model. The recording's outcome decides the next move: a
 * retry dialog, a failure or low-voltage screen, or turning the button into a done state whose
 * listener asks the configuration view model to go next. Both view models are fetched from the
 * activity, so other fragments of the same activity share them. The configuration view model is
 * seeded with the current authorization and admin PIN. Its PIN_REQUIRED result opens a PIN dialog,
 * and a PIN entered there is saved before the recording restarts.
 */
package io.obdavia.opener.fragment.configuration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.PinHelper;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.DigitalRingDoorbellConfigurationViewModel;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerDigitalStepOutsideFragment extends DigitalStepOutsideFragmentBase implements View.OnClickListener
{
    public static final Logger logger = TaggedLogger.getLogger(OpenerDigitalStepOutsideFragment.class, "ui");
    public OpenerActivityViewModel activityViewModel;
    public DigitalRingDoorbellConfigurationViewModel configurationViewModel;
    public ProgressButton doneButton;
    /**
     * Last result acted on by handleViewState; since that method reads content even if already
     * handled, this comparison is what keeps a repeated result with the same state from reopening
     * the PIN dialog.
     */
    public DigitalRingDoorbellConfigurationViewModel.RingDoorbellResult lastViewState;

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
        View root = inflater.inflate(LayoutIds.fragment_opener_digital_step_outside, container, false);

        // The fragment itself is the click listener; onClick tells this button apart by view
        // identity.
        doneButton = root.findViewById(ResourceIds9.button_next);
        doneButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Activity scope makes these the same instances the other configuration steps use, so
        // state set here outlives this fragment.
        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        configurationViewModel = new ViewModelProvider(requireActivity()).get(DigitalRingDoorbellConfigurationViewModel.class);
        // The activity's authorization must already hold a value, because getAdminPin is called on
        // it directly.
        configurationViewModel.setIntercom(activityViewModel.getOpenerAuthLiveData().getValue());
        configurationViewModel.setAdminPin(activityViewModel.getOpenerAuthLiveData().getValue().getAdminPin());
        // Intercom updates go back into the activity view model; observers tied to the view
        // lifecycle stop when the view is destroyed.
        configurationViewModel.getIntercomEvents().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
        configurationViewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
        configurationViewModel.getResultEvents().observe(getViewLifecycleOwner(), this::handleViewState);
        // Recording outcomes from the shared activity view model drive the button state and the
        // failure routing below.
        activityViewModel.getBusSignalRecordingEvents().observe(getViewLifecycleOwner(), this::handleActivityState);
    }

    @Override
    public void dispatchBackPress()
    {
        activityViewModel.clearDisposables();

        getNavController().navigate(ResourceIds9.action_digital_step_outside_back);
    }

    private void handleNavigation(Event2<DigitalRingDoorbellConfigurationViewModel.RingDoorbellStep> event)
    {
        if(event == null)
        {
            return;
        }

        // Navigation consumes its event, unlike handleViewState; a null action matches no branch
        // and does nothing.
        DigitalRingDoorbellConfigurationViewModel.RingDoorbellStep action = event.getContentIfNotHandled();

        if(logger.isDebugEnabled())
        {
            logger.debug("navigation action = " + action);
        }

        if(action == DigitalRingDoorbellConfigurationViewModel.RingDoorbellStep.NEXT)
        {
            getNavController().navigate(ResourceIds9.action_digital_step_outside_next);
        }
    }

    private void handleViewState(Event2<DigitalRingDoorbellConfigurationViewModel.RingDoorbellResult> event)
    {
        if(event == null)
        {
            return;
        }

        // Content is read without consuming it, so a result that is delivered again is filtered by
        // the lastViewState check instead.
        DigitalRingDoorbellConfigurationViewModel.RingDoorbellResult state = event.getContent();

        if(logger.isDebugEnabled())
        {
            logger.debug("handleChangeViewState, state = " + state);
        }

        if(state == null)
        {
            return;
        }

        if(lastViewState != null && lastViewState.getState() == state.getState())
        {
            return;
        }

        this.lastViewState = state;

        // Only PIN_REQUIRED is acted on here; the button is reset to its normal state before the
        // PIN dialog appears.
        if(state.getState() == DigitalRingDoorbellConfigurationViewModel.RingDoorbellState.PIN_REQUIRED)
        {
            hideProgress();
            showPinDialog();
        }
    }

    @Override
    public void onClick(View view)
    {
        // The outcome of this recording arrives asynchronously through handleActivityState.
        if(view.equals(doneButton))
        {
            showProgress();

            activityViewModel.startBusSignalRecording(OpenerActivityViewModel.BusSignalType.DOOR_BELL);
        }
    }

    /**
     * Bound only once the recording reports READY, through setupDoneButton.
     */
    private void onDoneClicked(View view)
    {
        configurationViewModel.goNext();
    }

    private void handleActivityState(Event2<OpenerActivityViewModel.BusSignalRecording> event)
    {
        OpenerActivityViewModel.BusSignalRecording state = event.getContent();

        if(state == null)
        {
            return;
        }

        // FAILED and FAILED_LOW_VOLTAGE both go to the failure screen when a PIN is required;
        // otherwise FAILED shows a retry dialog and FAILED_LOW_VOLTAGE opens the low-voltage
        // screen. Any other state is ignored.
        switch(state.getState())
        {
            case FAILED:
            {
                if(configurationViewModel.isPinRequired())
                {
                    hideProgress();
                    getNavController().navigate(ResourceIds9.action_digital_step_outside_failed);
                }
                else
                {
                    hideProgress();
                    showErrorDialog(state.getDetailedErrorCode(), state.getInternalErrorCode());
                }
            }
            break;
            case FAILED_LOW_VOLTAGE:
            {
                if(configurationViewModel.isPinRequired())
                {
                    hideProgress();
                    getNavController().navigate(ResourceIds9.action_digital_step_outside_failed);
                }
                else
                {
                    getNavController().navigate(ResourceIds9.action_digital_step_outside_low_voltage);
                }
            }
            break;
            case READY:
            {
                setupDoneButton();
            }
            break;
        }
    }

    private void showPinDialog()
    {
        // Entering a PIN stores it with the saving flag, then shows progress and restarts the
        // door-bell recording; cancelling only restores the button.
        PinHelper.askForNewPinLegacy(getActivity(), false, true, 4, new PinHelper.LegacyPinCallback()
        {
            @Override
            public void onPinEntered(int securityType, int pin, boolean saving)
            {
                configurationViewModel.savePin(pin, saving);

                showProgress();

                activityViewModel.startBusSignalRecording(OpenerActivityViewModel.BusSignalType.DOOR_BELL);
            }

            @Override
            public void onCanceled()
            {
                hideProgress();
            }
        });
    }

    private void showErrorDialog(Integer detailedErrorCode, Integer internalErrorCode)
    {
        // No dialog is built when the fragment has no activity or the activity is closing, since
        // there is no live window to show it in.
        if(getActivity() == null || getActivity().isFinishing())
        {
            return;
        }

        Authorization auth = activityViewModel.getOpenerAuthLiveData().getValue();

        // The message depends on whether the stored authorization has a valid PIN; Retry restarts
        // the recording, and Cancel has no action beyond closing.
        DialogBuilder builder = new DialogBuilder(getActivity())
            .setMessage(getString(auth.isValidPin() ? ResourceIds14.lock_action_failed_valid_pin : ResourceIds14.lock_action_failed))
            .setCounts(detailedErrorCode, internalErrorCode)
            .setPositiveButton(ResourceIds14.retry, this::onRetryClicked)
            .setNegativeButton(ResourceIds14.cancel, null);

        builder.show();
    }

    /**
     * Same steps as a tap on the button, so a retry behaves like a fresh attempt.
     */
    private void onRetryClicked(DialogInterface dialogInterface, int i)
    {
        showProgress();

        activityViewModel.startBusSignalRecording(OpenerActivityViewModel.BusSignalType.DOOR_BELL);
    }

    private void showProgress()
    {
        doneButton.showProgress();
    }

    /**
     * Returns the button to its tappable form, leaving the progress state.
     */
    private void hideProgress()
    {
        doneButton.showButton();
    }

    /**
     * Replaces the click handling with the done listener and shows the done look; after this a tap
     * advances rather than recording again.
     */
    public void setupDoneButton()
    {
        doneButton.setOnDoneListener(this::onDoneClicked);
        doneButton.showDone();
    }
}
