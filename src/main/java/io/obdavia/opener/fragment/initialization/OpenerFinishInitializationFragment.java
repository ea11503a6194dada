/*
 * Drives the last setup step, where a configuration run is started from a ProgressButton and its
 * outcome is shown. A tap puts the button into progress and calls
 * FinishInitializationViewModel.start. Result events then show the done state, a retry dialog, a
 * PIN prompt or a firmware-update prompt. Both the authorization and the security PIN are seeded
 * from OpenerActivityViewModel and written back to it through observed events. Once the button
 * shows done, a further tap calls onNext, and the NEXT step navigates on.
 */
package io.obdavia.opener.fragment.initialization;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.Authorization;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.PinHelper;
import io.obdavia.ResourceIds9;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.initialization.FinishInitializationViewModel;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerFinishInitializationFragment extends FinishInitializationFragmentBase implements View.OnClickListener {
    public static final Logger logger = TaggedLogger.getLogger(OpenerFinishInitializationFragment.class, "ui");

    public ProgressButton progressButton;
    public FinishInitializationViewModel viewModel;
    public OpenerActivityViewModel activityViewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        this.viewModel = new ViewModelProvider(this).get(FinishInitializationViewModel.class);
        this.viewModel.setOpener(this.activityViewModel.getOpenerAuthLiveData().getValue());
        // getValue() is dereferenced here, so the activity view model must already hold an
        // authorization when this screen's view is set up.
        this.viewModel.setIndex(this.activityViewModel.getOpenerAuthLiveData().getValue().getSecurityPin());
        viewModel.getOpenerEvent().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
        this.viewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);
        this.viewModel.getResultEvent().observe(getViewLifecycleOwner(), this::handleViewState);
        // PIN changes made during the run, for example after the PIN dialog, are pushed back into
        // the activity view model so later screens see them.
        this.viewModel.getIndexEvent().observe(getViewLifecycleOwner(), activityViewModel::setSecurityPin);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentOpenerFinishInitialization, container, false);

        this.progressButton = view.findViewById(ResourceIds9.actionButton);
        this.progressButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        allowScreenOff();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.progressButton)) {
            // Despite its name, stopProgress switches the button into its progress display; it is
            // called before every start so the button shows the run is under way.
            stopProgress();
            this.viewModel.start();
        }
    }

    private void handleNavigation(Event2<FinishInitializationViewModel.FinishStep> navigation) {
        if (navigation != null) {
            FinishInitializationViewModel.FinishStep action = navigation.getContent();
            if (logger.isDebugEnabled()) logger.debug("navigation action = " + action);

            if (action == FinishInitializationViewModel.FinishStep.NEXT) {
                getNavController().navigate(ResourceIds9.actionFinishNext);
            }
        }
    }

    private void handleViewState(Event2<FinishInitializationViewModel.FinishResult> input) {
        if (input != null) {
            FinishInitializationViewModel.FinishResult result = input.getContent();
            if (logger.isDebugEnabled()) logger.debug("handleChangeViewState, state = " + result);

            if (result != null) {
                // Only the four listed states are handled and any other state is ignored. For
                // PIN_REQUIRED the button is left in progress, because the dialog either restarts
                // the run or resets the button on cancel.
                if (result.getState() == FinishInitializationViewModel.FinishState.FINISHED) {
                    showDoneState();
                } else if (result.getState() == FinishInitializationViewModel.FinishState.SET_CONFIG_FAILED) {
                    startProgress();
                    showConfigFailedDialog(result.getDetailedError(), result.getInternalError());
                } else if (result.getState() == FinishInitializationViewModel.FinishState.PIN_REQUIRED) {
                    showPinDialog();
                } else if (result.getState() == FinishInitializationViewModel.FinishState.FIRMWARE_UPDATE_NEEDED) {
                    startProgress();
                    showFirmwareUpdateDialog();
                }
            }
        }
    }

    private void showPinDialog() {
        // Entering a PIN stores it through updateAdminPin and immediately reruns start; cancelling
        // only resets the button, so the user can tap to try again.
        PinHelper.askForNewPinLegacy(getActivity(), false, true, 4, new PinHelper.LegacyPinCallback() {
            @Override
            public void onPinEntered(int mode, int enteredPin, boolean isNewPin) {
                viewModel.updateAdminPin(enteredPin, isNewPin);
                viewModel.start();
            }

            @Override
            public void onCanceled() {
                startProgress();
            }
        });
    }

    /**
     * The two values come from the result's getDetailedError and getInternalError and are passed
     * unchanged to setCounts. The isFinishing guard skips showing the dialog on an activity that
     * is closing.
     */
    private void showConfigFailedDialog(Integer doneCount, Integer errorCount) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Authorization opener = activityViewModel.getOpenerAuthLiveData().getValue();
            // The message depends on the authorization's own alternative-setup flag, not on the
            // app-wide one used on the name screen.
            new DialogBuilder(getActivity())
                    .setMessage(getString(opener.isAlternativeSetup() ?
                            LabelRes.configFailedAlternative :
                            LabelRes.configFailed))
                    .setCounts(doneCount, errorCount)
                    .setPositiveButton(LabelRes.retry, this::retryConfig)
                    .setNegativeButton(LabelRes.cancel, null)
                    .show();
        }
    }

    /**
     * Same sequence as a button tap: show progress, then rerun the configuration.
     */
    private void retryConfig(DialogInterface dialog, int which) {
        stopProgress();
        this.viewModel.start();
    }

    /**
     * Only reachable after showDoneState has set it as the done listener; onNext then emits NEXT
     * and handleNavigation navigates.
     */
    private void onDoneClick(View view) {
        this.viewModel.onNext();
    }

    /**
     * Despite its name, this returns the button to its idle, tappable state after a run ends
     * without success.
     */
    private void startProgress() {
        this.progressButton.reset();
    }

    private void stopProgress() {
        this.progressButton.showProgress();
    }

    public void showDoneState() {
        this.progressButton.setOnDoneListener(this::onDoneClick);
        this.progressButton.showDone();
    }

    /**
     * Offers only a positive action. Confirming does not restart this screen's run; it sets the
     * activity's configuration-retry flag instead.
     */
    public final void showFirmwareUpdateDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            new MaterialAlertDialogBuilder(getActivity())
                    .setMessage(getString(LabelRes.firmwareUpdateNeeded))
                    .setPositiveButton(LabelRes.updateFirmware, this::onFirmwareUpdateConfirmed)
                    .show();
        }
    }

    public final void onFirmwareUpdateConfirmed(DialogInterface dialog, int which) {
        // The flag set here is read as isConfigurationRetry by the mounting-instructions screen to
        // send NEXT to the main screen instead of to pairing.
        this.activityViewModel.requestConfigurationRetry(true);
    }
}
