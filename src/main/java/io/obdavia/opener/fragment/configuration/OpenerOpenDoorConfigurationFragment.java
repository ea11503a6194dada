/*
 * Saves the open-door configuration. Tapping the button shows progress and calls
 * saveConfiguration. Result events then show the done state, show an error dialog with retry, or
 * ask for a PIN and save again. The configuration view model is scoped to this fragment but seeded
 * with the authorization and admin PIN from the activity view model. Intercom and PIN changes flow
 * back to that shared model. The done listener set on success asks the view model to go next,
 * which it answers with a navigation event.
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
import io.obdavia.ResourceIds9;
import io.obdavia.ResourceIds14;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.OpenDoorConfigurationViewModel;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerOpenDoorConfigurationFragment extends OpenDoorConfigurationFragmentBase implements View.OnClickListener
{
    public static final Logger logger = TaggedLogger.getLogger(OpenerOpenDoorConfigurationFragment.class, "ui");
    public OpenerActivityViewModel activityViewModel;
    public OpenDoorConfigurationViewModel configurationViewModel;
    public ProgressButton doneButton;
    /**
     * Last result acted on; a new result is handled only when its state differs from this one.
     */
    public OpenDoorConfigurationViewModel.SaveResult lastViewState;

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
        View root = inflater.inflate(LayoutIds.fragment_opener_open_door_configuration, container, false);

        doneButton = root.findViewById(ResourceIds9.button_next);
        doneButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        // Fragment scope gives each fragment instance its own save state; only the seed data and
        // write-backs go through the activity view model.
        configurationViewModel = new ViewModelProvider(this).get(OpenDoorConfigurationViewModel.class);
        configurationViewModel.setIntercom(activityViewModel.getOpenerAuthLiveData().getValue());
        // The activity's authorization must already hold a value, because getAdminPin is called on
        // it directly.
        configurationViewModel.setAdminPin(activityViewModel.getOpenerAuthLiveData().getValue().getAdminPin());
        configurationViewModel.getIntercomEvents().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
        configurationViewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
        configurationViewModel.getResultEvents().observe(getViewLifecycleOwner(), this::handleViewState);
        // PIN changes from the save flow update the activity's security PIN as well as the
        // authorization.
        configurationViewModel.getPinEvents().observe(getViewLifecycleOwner(), activityViewModel::setSecurityPin);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Runs on every start, including a return from the background, and relies on
        // onActivityCreated having set configurationViewModel first, which the fragment lifecycle
        // ensures.
        configurationViewModel.failIfInProgress();
    }

    @Override
    public void onClick(View view)
    {
        if(view.equals(doneButton))
        {
            showProgress();

            configurationViewModel.saveConfiguration();
        }
    }

    private void onDoneClicked(View view)
    {
        configurationViewModel.goNext();
    }

    private void handleNavigation(Event2<OpenDoorConfigurationViewModel.SaveStep> event)
    {
        if(event == null)
        {
            return;
        }

        OpenDoorConfigurationViewModel.SaveStep action = event.getContentIfNotHandled();

        if(logger.isDebugEnabled())
        {
            logger.debug("navigation action = " + action);
        }

        if(action == OpenDoorConfigurationViewModel.SaveStep.NEXT)
        {
            getNavController().navigate(ResourceIds9.action_open_door_next);
        }
    }

    private void handleViewState(Event2<OpenDoorConfigurationViewModel.SaveResult> event)
    {
        if(event == null)
        {
            return;
        }

        // Content is read without consuming it, so a result that is delivered again is dropped by
        // the state comparison below rather than by the event.
        OpenDoorConfigurationViewModel.SaveResult state = event.getContent();

        if(logger.isDebugEnabled())
        {
            logger.debug("handleChangeViewData, data = " + state);
        }

        if(state == null)
        {
            return;
        }

        // Only a change of state passes: after PIN_REQUIRED, another PIN_REQUIRED is ignored until
        // some different state arrives in between.
        if(lastViewState != null && lastViewState.getState() == state.getState())
        {
            return;
        }

        this.lastViewState = state;

        // FINISHED swaps in the done button, LOCK_ACTION_FAILED restores the button and offers a
        // retry, and PIN_REQUIRED opens the PIN dialog while progress stays visible.
        if(state.getState() == OpenDoorConfigurationViewModel.SaveState.FINISHED)
        {
            showDoneState();
        }

        else if(state.getState() == OpenDoorConfigurationViewModel.SaveState.LOCK_ACTION_FAILED)
        {
            hideProgress();

            showErrorDialog(state.getDetailedError(), state.getInternalError());
        }

        else if(state.getState() == OpenDoorConfigurationViewModel.SaveState.PIN_REQUIRED)
        {
            showPinDialog();
        }
    }

    /**
     * Same steps as the first tap, so a retry is a complete new save.
     */
    private void onRetryClicked(DialogInterface dialogInterface, int i)
    {
        showProgress();

        configurationViewModel.saveConfiguration();
    }

    private void showPinDialog()
    {
        // The PIN is stored with the saving flag and the save runs again; progress from the
        // earlier tap is still showing, and cancelling restores the button.
        PinHelper.askForNewPinLegacy(getActivity(), false, true, 4, new PinHelper.LegacyPinCallback()
        {
            @Override
            public void onPinEntered(int securityType, int pin, boolean saving)
            {
                configurationViewModel.savePin(pin, saving);
                configurationViewModel.saveConfiguration();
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
        // No dialog is built when the fragment has no activity or the activity is closing.
        if(getActivity() == null || getActivity().isFinishing())
        {
            return;
        }

        Authorization auth = activityViewModel.getOpenerAuthLiveData().getValue();

        // The message depends on whether the stored authorization has a valid PIN; Cancel has no
        // action beyond closing.
        DialogBuilder builder = new DialogBuilder(getActivity())
            .setMessage(getString(auth.isValidPin() ? ResourceIds14.lock_action_failed_valid_pin : ResourceIds14.lock_action_failed))
            .setCounts(detailedErrorCode, internalErrorCode)
            .setPositiveButton(ResourceIds14.retry, this::onRetryClicked)
            .setNegativeButton(ResourceIds14.cancel, null);

        builder.show();
    }

    private void hideProgress()
    {
        doneButton.showButton();
    }

    private void showProgress()
    {
        doneButton.showProgress();
    }

    /**
     * After this, tapping the button calls onDoneClicked, which requests the next step instead of
     * saving again.
     */
    public void showDoneState()
    {
        doneButton.setOnDoneListener(this::onDoneClicked);
        doneButton.showDone();
    }
}
