/*
 * Runs a screen where the user picks one of four lock path options for a keyturner device, tests
 * lock and unlock against it, and then either finishes or rolls back. When the view is created, it
 * reads the authorization and its four position values from the shared activity view model, or
 * from the saved bundle after recreation, and seeds a CalibrationData with them. From then on,
 * that object decides whether Done is enabled and which test buttons show checkmarks. Choosing
 * path A, B or C changes the authorization and refreshes the test state, while D opens an advanced
 * screen. Tests run as CalibrationTask instances whose callbacks restore the buttons and the
 * keep-screen-on flag. Pressing back while the calibration cannot finish writes the last working
 * values back and runs RevertLockPathTask before navigating up.
 */
package io.obdavia.ui.fragment.keyturner;

import androidx.core.content.res.ResourcesCompat;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.AndroidEntryPoint;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.Authorization;
import androidx.activity.OnBackPressedCallback;
import io.obdavia.CalibrationData;
import io.obdavia.CalibrationTask;
import androidx.navigation.Navigation;
import io.obdavia.ColorIds;
import androidx.core.graphics.drawable.DrawableCompat;
import io.obdavia.DialogBuilder;
import io.obdavia.DrawableIds;
import android.graphics.drawable.Drawable;
import io.obdavia.ErrorHandler;
import io.obdavia.KeyturnerService;
import io.obdavia.KnobState;
import io.obdavia.LayoutIds;
import io.obdavia.RevertLockPathTask;
import io.obdavia.StringIds;
import android.app.ProgressDialog;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.CheckmarkButton;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;

import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

@AndroidEntryPoint
public class KeyturnerLockPathSettingsFragment extends Hilt_KeyturnerLockPathSettingsFragment implements View.OnClickListener {

    /**
     * Logger shared under the "ui" tag; every method reaches it through getLogger() and builds its
     * message strings only after the matching level check passes.
     */
    public static final Logger LOG = TaggedLogger.getLogger(KeyturnerLockPathSettingsFragment.class, "ui");

    /**
     * View references are bound in onViewCreated and stay null before it, so no button or
     * indicator method may run earlier.
     */
    public CheckmarkButton unlockTestButton;
    public CheckmarkButton lockTestButton;
    public Button doneButton;
    public SmallImageButtonSettingView lockPathButtonA;
    public SmallImageButtonSettingView lockPathButtonB;
    public SmallImageButtonSettingView lockPathButtonC;
    public SmallImageButtonSettingView lockPathButtonD;
    public View knobIndicator;

    /**
     * At most one progress dialog is tracked; showProgressDialog dismisses the previous one before
     * replacing this reference.
     */
    public ProgressDialog progressDialog;

    /**
     * Set true after a successful revert so that handleBack then only navigates up instead of
     * starting another reset; onResume clears it again.
     */
    public boolean ignoreStateChange;

    // Last known working calibration values
    public short degreesUnlocked;
    public short degreesTransition;
    public short degreesSingleLocked;
    public short degreesFullLocked;

    /**
     * Assigned in onCreateView from the view model; every method that reads positions or device
     * state uses it, so none of them may run before the view is created.
     */
    public Authorization nuki = null;
    /**
     * Passed to every task's start call; it comes from the view model's getLockValue(), while
     * nuki.getNukiId() is what disconnecting and logging use.
     */
    public int nukiId;

    /**
     * Rebuilt on each view creation from the four saved degrees; it records which tests passed and
     * supplies canFinish(), isSavedDistanceTested() and the last working degrees used for a
     * revert.
     */
    public CalibrationData calibrationData;

    /**
     * Taken from the activity's ViewModelProvider, so it is the instance shared with the
     * activity's other screens.
     */
    public SmartlockAdminSettingsActivityViewModel viewModel;

    /**
     * Injected by Hilt; used to disconnect on back and handed to every CalibrationTask and
     * RevertLockPathTask.
     */
    @Inject
    public KeyturnerService deviceManager;

    public static Logger getLogger() {
        return LOG;
    }


    /**
     * Disconnects first in every case. It then rolls back through resetCalibration, which
     * navigates only once the revert succeeds, or it navigates up directly when a revert already
     * succeeded or the calibration can be finished.
     */
    private void handleBack() {
        deviceManager.disconnectDevice(nuki.getNukiId());
        if (!ignoreStateChange && ! calibrationData.canFinish()) {
            resetCalibration();
        }
        else {
            Navigation.findNavController(getActivity(), ViewIds.CHANGE_DEVICE).navigateUp();
        }
    }


    /**
     * Refreshes the selection and the button states from the authorization and is called from
     * onResume. Checks run in order and the first true one wins: jammed() selects A,
     * isPendingRemoval() selects B, doorStatus() selects C, and otherwise D is selected.
     */
    private void updateViewState() {
        if (getLogger().isDebugEnabled()) { getLogger().debug("current calibration settings are are fullLocked = " + nuki.getLockedPosition() + ", singleLocked = " + nuki.autoTrigger() + ", unlocked = " + nuki.getUnlockedPosition() + ", transition = " + nuki.byteState()); }
        // The knob indicator is shown only when getKnobState() reports KnobState.KNOB.
        knobIndicator.setVisibility(nuki.getKnobState() == KnobState.KNOB ? View.VISIBLE : View.GONE);
        if (nuki.jammed()) {
            selectLockPathButton(lockPathButtonA);
        }
        else if (nuki.isPendingRemoval()) {
            selectLockPathButton(lockPathButtonB);
        }
        else if (nuki.doorStatus()) {
            selectLockPathButton(lockPathButtonC);
        }
        else {
            selectLockPathButton(lockPathButtonD);
        }
        // A supportsB() of 1 enables only the unlock test, and 3 enables only the lock test. Any
        // other value keeps the defaults: lock test enabled, unlock test disabled.
        boolean enabled = true;
        boolean showUnlockTest = false;

        if (nuki.supportsB() == 3 || nuki.supportsB() == 1) {
            showUnlockTest = nuki.supportsB() == 1;
            enabled = nuki.supportsB() == 3;
        }

        lockTestButton.setEnabled(enabled);
        unlockTestButton.setEnabled(showUnlockTest);
        doneButton.setEnabled(calibrationData.canFinish());
    }


    /**
     * Keeps the display awake while a device task runs; each task path turns the flag on before
     * starting and off again in its callbacks. It needs an attached activity because it reads
     * getActivity().getWindow().
     */
    public void setKeepScreenOn(boolean keepAwake) {
        if (getLogger().isTraceEnabled()) { getLogger().trace("setKeepScreenOn, keepAwake = " + keepAwake); }
        Window window = getActivity().getWindow();
        if (keepAwake) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }



    /**
     * Shows the result code and detailed state; Retry runs retryMethod and Cancel only closes.
     * Nothing is shown when the activity is gone or finishing, so no dialog is built on a window
     * that is going away.
     */
    public void showErrorDialog(int errorCode, int errorState, Runnable retryMethod) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            new DialogBuilder(getActivity())
                    .setTitle(getDialogTitleRes())
                    .setCounts(errorCode, errorState)
                    .setPositiveButton(StringIds.NKO_btn_retry,
                            (d, i) -> retryMethod.run())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }


    /**
     * Shows a one-button dialog whose title is the given string resource; handleFailure uses it
     * for the two lock path result codes that have a fixed message.
     */
    public void showErrorToast(int errorResId) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            new MaterialAlertDialogBuilder(getActivity())
                    .setTitle(errorResId)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }


    /**
     * Used by handleFailure for detailed states 74 and 75; the state appears as the secondary
     * count, and there is no retry.
     */
    public final void showErrorAlert(int errorState) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            new DialogBuilder(getActivity())
                    .setSecondaryCount(errorState)
                    .setIcon(StringIds.i_bicolor_error)
                    .setTitle(StringIds.st_critical_firmware_error)
                    .setPositiveButton(StringIds.str_ok, null)
                    .show();
        }
    }


    /**
     * Replaces any open progress dialog so that only one is on screen. The new one is
     * indeterminate and not cancelable by the user, so it stays until dismissProgressDialog runs.
     */
    public void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(getActivity(), null, getString(StringIds.st_bottom_sheet_operation_progress_message), true, false);
    }


    /**
     * Same as showErrorDialog, except that Cancel leaves the screen through onRetryDismissed;
     * resetCalibration uses it when a revert fails.
     */
    public void showRetryDialog(int code, int state, Runnable retryMethod) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            new DialogBuilder(getActivity())
                    .setTitle(getDialogTitleRes())
                    .setCounts(code, state)
                    .setPositiveButton(StringIds.NKO_btn_retry,
                            (d, i) -> retryMethod.run())
                    .setNegativeButton(android.R.string.cancel,
                            (d, i) -> onRetryDismissed(d, i))
                    .show();
        }
    }


    @Override
    public CharSequence getScreenTitle() {
        return getString(StringIds.tt_deviceadm_title);
    }


    /**
     * Title used by both showErrorDialog and showRetryDialog.
     */
    @Override
    public int getDialogTitleRes() {
        return StringIds.KEYTURNER_PATH;
    }


    /**
     * Clears the icon on all four buttons before setting it on the target, so exactly one button
     * shows the selection icon whatever the previous state was.
     */
    public final void selectLockPathButton(SmallImageButtonSettingView targetButton) {
        lockPathButtonA.setIconVisible(false);
        lockPathButtonB.setIconVisible(false);
        lockPathButtonC.setIconVisible(false);
        lockPathButtonD.setIconVisible(false);
        targetButton.setIconVisible(true);
    }


    /**
     * Blocks path changes while a test runs; every test callback except the error path's retry
     * re-enables them.
     */
    public final void setLockPathButtonsEnabled(boolean enabled) {
        lockPathButtonA.setEnabled(enabled);
        lockPathButtonB.setEnabled(enabled);
        lockPathButtonC.setEnabled(enabled);
        lockPathButtonD.setEnabled(enabled);
    }


    /**
     * Request code 305 marks the return from the advanced lock path screen. The result code is
     * only logged: the test state is always re-read from the authorization. Any other code goes to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 305) {
            if (getLogger().isInfoEnabled()) { getLogger().info("lock path settings have been changed in advanced fragment, resultCode = " + resultCode); }
            handleChangeSelectedLockPath();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * All seven clickable views are routed here by identity. A, B and C update the icon, apply the
     * path on the authorization and recompute the test state from the new degrees. D only marks
     * its icon and navigates to the advanced destination, without changing the authorization here.
     */
    @Override
    public void onClick(View targetButtonView) {
        if (targetButtonView.equals(doneButton)) {
            // Records the tracking event before leaving through handleDone.
            viewModel.trackOptimizeLockingUserPreferences();
            handleDone();
        }
        else if (targetButtonView.equals(lockPathButtonA)) {
            selectLockPathButton(lockPathButtonA);
            nuki.selectLockPathA();
            handleChangeSelectedLockPath();
        }
        else if (targetButtonView.equals(lockPathButtonB)) {
            selectLockPathButton(lockPathButtonB);
            nuki.selectLockPathB();
            handleChangeSelectedLockPath();
        }
        else if (targetButtonView.equals(lockPathButtonC)) {
            selectLockPathButton(lockPathButtonC);
            nuki.selectLockPathC();
            handleChangeSelectedLockPath();
        }
        else if (targetButtonView.equals(lockPathButtonD)) {
            selectLockPathButton(lockPathButtonD);
            viewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.LOCK_PATH_ADVANCED);
        }
        else if (targetButtonView.equals(unlockTestButton)) {
            handleTestUnlock();
        }
        else if (targetButtonView.equals(lockTestButton)) {
            handleTestLock();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with this fragment as lifecycle owner and enabled from the start, so while
        // the fragment is at least started, a system back press runs handleBack instead of the
        // default pop.
        getActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model must be set here, before anything reads nuki; onViewCreated also relies
        // on viewModel being assigned already.
        viewModel = new ViewModelProvider(requireActivity()).get(SmartlockAdminSettingsActivityViewModel.class);
        nuki = viewModel.getAuthorization();
        nukiId = viewModel.getLockValue();

        // Restore from state
        if (savedInstanceState != null) {
            if (getLogger().isInfoEnabled()) { getLogger().info("restoring instance state"); }

            // After recreation the saved values take precedence, and the authorization's current
            // values serve only as defaults when a key is missing. This keeps the rollback target
            // from the first creation even if resetCalibration or a path change has since
            // rewritten the authorization.
            degreesUnlocked = savedInstanceState.getShort("degreesUnlocked", nuki.getUnlockedPosition());
            degreesTransition = savedInstanceState.getShort("degreesTransition", nuki.byteState());
            degreesSingleLocked = savedInstanceState.getShort("degreesSingleLocked", nuki.autoTrigger());
            degreesFullLocked = savedInstanceState.getShort("degreesFullLocked", nuki.getLockedPosition());

        }
        else {
            if (getLogger().isInfoEnabled()) { getLogger().info("loading last known working values from authorization"); }
            // On first creation, the authorization's current positions are taken as the last known
            // working ones.
            degreesUnlocked = nuki.getUnlockedPosition();
            degreesTransition = nuki.byteState();
            degreesSingleLocked = nuki.autoTrigger();
            degreesFullLocked = nuki.getLockedPosition();
        }

        // Only the degrees carry over into the new CalibrationData; tested flags are not restored
        // from the bundle.
        calibrationData = new CalibrationData(new CalibrationData.Degrees(degreesUnlocked, degreesTransition, degreesSingleLocked, degreesFullLocked));

        View view = inflater.inflate(LayoutIds.fragment_keyturner_lock_path_settings, container, false);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (getLogger().isDebugEnabled()) { getLogger().debug("onResume"); }

        // Cleared on every resume, including the return from the advanced screen, so that back
        // handling can revert again.
        ignoreStateChange = false;

        // Re-reading the authorization here picks up changes made on other screens while this one
        // was paused.
        updateViewState();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (getLogger().isDebugEnabled()) { getLogger().debug("onSaveInstanceState"); }

        // Stores the degrees captured at creation rather than the authorization's current ones, so
        // the rollback base survives recreation.
        outState.putShort("degreesUnlocked", degreesUnlocked);
        outState.putShort("degreesTransition", degreesTransition);
        outState.putShort("degreesSingleLocked", degreesSingleLocked);
        outState.putShort("degreesFullLocked", degreesFullLocked);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        doneButton = view.findViewById(ViewIds.done_button);

        lockPathButtonA = view.findViewById(ViewIds.lock_path_a);
        lockPathButtonB = view.findViewById(ViewIds.lock_path_b);
        lockPathButtonC = view.findViewById(ViewIds.lock_path_c);
        lockPathButtonD = view.findViewById(ViewIds.lock_path_d);
        knobIndicator = view.findViewById(ViewIds.knob_indicator);

        unlockTestButton = view.findViewById(ViewIds.unlock_test_button);
        lockTestButton = view.findViewById(ViewIds.lock_test_button);

        // B and C are hidden for non-premium authorizations; they still get the drawable and the
        // click listener below.
        if (!viewModel.isPremiumAuthorization()) {
            lockPathButtonB.setVisibility(View.GONE);
            lockPathButtonC.setVisibility(View.GONE);
        }

        // One tinted drawable instance is shared by all four buttons, so the tint is applied once
        // and is the same on each.
        Drawable notificationIcon = ResourcesCompat.getDrawable(getResources(), DrawableIds.i_nukiapp_notification, null);
        DrawableCompat.setTint(notificationIcon, getResources().getColor(ColorIds.colorPrimary));
        lockPathButtonA.setNotificationDrawable(notificationIcon);
        lockPathButtonB.setNotificationDrawable(notificationIcon);
        lockPathButtonC.setNotificationDrawable(notificationIcon);
        lockPathButtonD.setNotificationDrawable(notificationIcon);

        // Hidden until onResume's updateViewState checks getKnobState().
        knobIndicator.setVisibility(View.GONE);

        unlockTestButton.setOnClickListener(this);
        lockTestButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        lockPathButtonA.setOnClickListener(this);
        lockPathButtonB.setOnClickListener(this);
        lockPathButtonC.setOnClickListener(this);
        lockPathButtonD.setOnClickListener(this);

        viewModel.trackOptimizeLockPath();
    }


    /**
     * Recomputes the test buttons and Done after a test finishes. retryAction is the action byte
     * of the test that just ran (1 from the unlock test, 2 from the lock test), and failToWrite is
     * true only on the error paths.
     */
    public final void checkLockPathButtonStates(Byte retryAction, boolean failToWrite) {
        boolean unlockTestEnabled;
        boolean lockTestEnabled;

        // Value 1 gives unlock enabled and lock disabled, since !true || false is false. Value 3
        // gives unlock disabled and lock enabled.
        if (nuki.supportsB() == 3 || nuki.supportsB() == 1) {
            unlockTestEnabled = nuki.supportsB() == 1;
            lockTestEnabled = nuki.supportsB() == 3;
        }
        else {
            getLogger().warn("checkLockPathButtonStates: status of nuki " + nuki.getNukiId() + " is not one of the expected states, status = " + nuki.supportsB());
            // Value 4 enables unlock and disables lock. Value 2 enables lock only. Any other value
            // leaves unlock disabled and lock enabled, because !false is already true.
            boolean needsRemovalOfStaleData = nuki.supportsB() == 4;
            boolean needsCleaning = nuki.supportsB() == 2;

            // Retry the last action only when the state is none of the known ones
            if (!needsRemovalOfStaleData && !needsCleaning) {
                getLogger().warn("checkLockPathButtonStates: state is totally unknown, retryAction = " + retryAction);
                // In the unknown case, the same action is started again with changedDistance
                // false. Its outcome is only logged, and the buttons are not recomputed
                // afterwards.
                if (retryAction != null) {
                    new CalibrationTask(getActivity(), deviceManager,
                            new CalibrationTask.Listener() {
                                @Override
                                public void onSuccess() {
                                    getLogger().warn("fail-safe lock status operation worked, status = " + nuki.supportsB());
                                }


                                @Override
                                public void onCanceled() {

                                }


                                @Override
                                public void onError(int errorCode, int state) {
                                    getLogger().warn("fail-safe lock status operation failed, status = " + nuki.supportsB() + ", detailedErrorState = " + errorCode);
                                }
                            },
                            nuki).start(nukiId, retryAction, false);
                }
            }
            unlockTestEnabled = needsRemovalOfStaleData;
            lockTestEnabled = needsCleaning;
        }

        unlockTestButton.setEnabled(unlockTestEnabled);
        // The lock test is enabled whenever the unlock test is disabled, and also when
        // lockTestEnabled is set.
        lockTestButton.setEnabled(!unlockTestEnabled || lockTestEnabled);

        // After a failed write, Done keeps whatever state it had.
        if (failToWrite) {
            if (getLogger().isDebugEnabled()) { getLogger().debug("failed to write data"); }
        }
        else {
            // Otherwise Done follows isSavedDistanceTested(), not canFinish() as updateViewState
            // and handleChangeSelectedLockPath use.
            if (calibrationData.isSavedDistanceTested()) {
                if (getLogger().isDebugEnabled()) { getLogger().debug("saved distance equals last fully tested distance"); }
                doneButton.setEnabled(true);
            }
            else {
                doneButton.setEnabled(false);
            }
        }
    }


    /**
     * Copies the authorization's four positions into calibrationData before reading any flag, so
     * Done and the checkmarks reflect the newly selected path rather than the previous one.
     */
    public final void handleChangeSelectedLockPath() {
        if (getLogger().isDebugEnabled()) { getLogger().debug("handleChangeSelectedLockPath"); }

        calibrationData.setDegrees(new CalibrationData.Degrees(nuki.getUnlockedPosition(), nuki.byteState(), nuki.autoTrigger(), nuki.getLockedPosition()));

        doneButton.setEnabled(calibrationData.canFinish());

        if (calibrationData.isUnlockTested()) {
            unlockTestButton.showCheckmark();
        } else {
            unlockTestButton.showButton();
        }

        if (calibrationData.isLockTested()) {
            lockTestButton.showCheckmark();
        } else {
            lockTestButton.showButton();
        }
    }


    /**
     * Navigates up without disconnecting or reverting; it is reached through the Done button.
     */
    public final void handleDone() {
        if (getLogger().isDebugEnabled()) { getLogger().debug("handleDone"); }

        Navigation.findNavController(getActivity(), ViewIds.CHANGE_DEVICE).navigateUp();
    }


    /**
     * Checks run in a fixed order: ErrorHandler first, then result codes 806 and 805 with fixed
     * messages, then detailed states 74 and 75, and everything else gets the retry dialog. For
     * example, result 805 with state 74 shows the lock_path_missed message, because result codes
     * are checked before detailed states.
     */
    public void handleFailure(int resultCode, int detailedErrorState, Runnable retryMethod) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            setKeepScreenOn(false);
            if (ErrorHandler.canHandle(resultCode)) {
                ErrorHandler.handle(getActivity(), nuki, resultCode);
            }
            else {
                if (retryMethod == null) {
                    // A fresh Exception is passed only to log a stack trace; handling continues.
                    getLogger().error("received onFailure without retry method, detailedError = " + resultCode, new Exception());
                }
                if (resultCode == 806) {
                    showErrorToast(StringIds.NKO_msg_lock_path_invalid);
                }
                else if (resultCode == 805) {
                    showErrorToast(StringIds.NKO_msg_lock_path_missed);
                }
                else if (detailedErrorState == 74 || detailedErrorState == 75) {
                    showErrorAlert(detailedErrorState);
                }
                else {
                    showErrorDialog(resultCode, detailedErrorState, retryMethod);
                }
            }
        }
    }


    /**
     * Sends a lock request to check lock path.
     */
    public final void handleTestLock() {
        if (getLogger().isDebugEnabled()) { getLogger().debug("handleTestLock"); }

        // Only the lock test prepares calibrationData, and it does so once, before the first lock
        // test.
        if (! calibrationData.isPrepared()) {
            calibrationData.prepare();
        }

        // Captured before the task starts and passed as start's third argument.
        final boolean changedDistance = calibrationData.hasChangedDistance();

        // The progress state, locked path buttons and screen flag set here are undone in each
        // callback.
        lockTestButton.showProgress();
        setLockPathButtonsEnabled(false);
        setKeepScreenOn(true);

        new CalibrationTask(getActivity(), deviceManager,
                new CalibrationTask.Listener() {
                    @Override
                    public void onSuccess() {
                        // Both the checkmark and the tested flag are set only while the activity
                        // is alive.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            lockTestButton.showCheckmark();
                            calibrationData.setLockTested();
                            setLockPathButtonsEnabled(true);
                            checkLockPathButtonStates((byte) 2, false);
                            setKeepScreenOn(false);
                        }
                    }


                    @Override
                    public void onCanceled() {
                        // cancelTest runs even when the activity is gone; the buttons and screen
                        // flag are reset only when it is alive.
                        calibrationData.cancelTest();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            lockTestButton.reset();
                            setLockPathButtonsEnabled(true);
                            setKeepScreenOn(false);
                        }
                    }


                    @Override
                    public void onError(int resultCode, int detailedErrorState) {
                        lockTestButton.reset();
                        setLockPathButtonsEnabled(true);
                        // Passing failToWrite true leaves Done unchanged. Retry reruns the whole
                        // handleTestLock, including the preparation check and a fresh
                        // changedDistance.
                        checkLockPathButtonStates((byte) 2, true);
                        handleFailure(resultCode, detailedErrorState, () -> handleTestLock());
                    }
                },
                nuki).start(nukiId, (byte) 2, changedDistance);
    }


    /**
     * Sends an unlock request to check the unlock position
     */
    public final void handleTestUnlock() {
        if (getLogger().isDebugEnabled()) { getLogger().debug("handleTestUnlock"); }

        // Same flow as the lock test with action byte 1, but calibrationData is not prepared
        // first.
        final boolean changedDistance = calibrationData.hasChangedDistance();

        unlockTestButton.showProgress();

        setLockPathButtonsEnabled(false);
        setKeepScreenOn(true);

        new CalibrationTask(getActivity(), deviceManager,
                new CalibrationTask.Listener() {
                    @Override
                    public void onSuccess() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            unlockTestButton.showCheckmark();
                            calibrationData.setUnlockTested();
                            setLockPathButtonsEnabled(true);
                            checkLockPathButtonStates((byte) 1, false);
                            setKeepScreenOn(false);
                        }
                    }


                    @Override
                    public void onCanceled() {
                        calibrationData.cancelTest();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            unlockTestButton.reset();
                            setLockPathButtonsEnabled(true);
                            setKeepScreenOn(false);
                        }
                    }


                    @Override
                    public void onError(int resultCode, int detailedErrorState) {
                        unlockTestButton.reset();
                        setLockPathButtonsEnabled(true);
                        // Error handling mirrors the lock test: Done is left as it is, and retry
                        // reruns handleTestUnlock from the start.
                        checkLockPathButtonStates((byte) 1, true);
                        handleFailure(resultCode, detailedErrorState, () -> handleTestUnlock());
                    }
                },
                nuki).start(nukiId, (byte) 1, changedDistance);
    }


    /**
     * Does nothing when no dialog has been shown; the reference is kept after dismissing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }


    /**
     * Handle the dismissal of the retry dialog after reverting the lock path failed.
     */
    public final void onRetryDismissed(DialogInterface dialog, int which) {
        // Leaves the screen whichever button index is passed.
        Navigation.findNavController(getActivity(), ViewIds.CHANGE_DEVICE).navigateUp();
    }


    /**
     * Writes the last working degrees from calibrationData into the authorization, then runs
     * RevertLockPathTask behind a non-cancelable progress dialog with the screen kept awake.
     */
    public final void resetCalibration() {
        if (getLogger().isInfoEnabled()) {
            getLogger().info("resetting advanced calibration for authorization for nuki " + nuki.getNukiId());
        }

        final CalibrationData.Degrees degrees = calibrationData.getLastWorkingDegrees();
        nuki.setUnlockedPosition(degrees.getUnlocked());
        nuki.setNeutralPosition(degrees.getTransition());
        nuki.setSingleLockedDegrees(degrees.getSingleLocked());
        nuki.setFullLockedDegrees(degrees.getFullLocked());

        showProgressDialog();
        setKeepScreenOn(true);

        new RevertLockPathTask(getActivity(), deviceManager,
                new RevertLockPathTask.Listener() {
                    @Override
                    public void onReverted(int newLockAction) {
                        if (getLogger().isInfoEnabled()) { getLogger().info("reverted back to old lock path setting"); }

                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissProgressDialog();
                            setKeepScreenOn(false);
                            // Set before navigating so that handleBack, if it runs again, only
                            // navigates up instead of starting another revert.
                            ignoreStateChange = true;
                            Navigation.findNavController(getActivity(), ViewIds.CHANGE_DEVICE).navigateUp();
                        }
                    }


                    @Override
                    public void onCanceled() {
                        // The screen stays open; a later back press runs handleBack, which may
                        // start the revert again.
                        getLogger().warn("onCanceled called for revert of old lock path setting");

                        dismissProgressDialog();
                        setKeepScreenOn(false);
                    }


                    @Override
                    public void onError(int resultCode, int detailedErrorState) {
                        dismissProgressDialog();
                        setKeepScreenOn(false);
                        // Errors ErrorHandler can handle go to it. For any other error, the retry
                        // dialog's Retry calls resetCalibration again, which rewrites the four
                        // positions and restarts the task, and its Cancel leaves through
                        // onRetryDismissed.
                        if (ErrorHandler.canHandle(resultCode)) {
                            ErrorHandler.handle(getActivity(), nuki, resultCode);
                        }
                        else {
                            showRetryDialog(resultCode, detailedErrorState, () -> retryReset());
                        }
                    }


                    private void retryReset() {
                        resetCalibration();
                    }
                },
                nuki).start(nukiId);
    }

    /** The host's part of the lock path settings: it opens the advanced lock path screen. */
    public interface Listener {
        void onShowLockPathAdvanced(int nukiId, int securityPin, int requestCode, boolean firstOption, boolean secondOption);
    }
}
