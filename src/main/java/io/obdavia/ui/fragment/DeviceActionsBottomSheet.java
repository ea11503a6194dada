/*
 * Shows a bottom-sheet dialog of actions for one stored device authorization, chosen by the id in
 * the fragment arguments. updateStatus hides every action view and then shows the set that matches
 * the device type, its state values and Bluetooth or bridge reachability, so the visible rows are
 * rebuilt on each call. Taps map to numeric lock actions that a LockActionController runs with
 * this fragment as its callback, and those results are written through AuthorizationStore. A
 * StateReceiver refreshes the sheet when a broadcast names the same device id or when Bluetooth
 * changes. The host activity must implement both BottomSheetCallback and CommunicationServiceHost,
 * and onViewCreated must have filled the view fields before updateStatus runs.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import io.obdavia.FenceManager2;
import io.obdavia.CommunicationServiceHost;
import io.obdavia.AuthorizationStore;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.ErrorDialog;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.LockActionController;
import io.obdavia.LocationDetector;
import io.obdavia.LockStateTexts;
import io.obdavia.KnobState;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.PinDialog;
import io.obdavia.PinHelper;
import io.obdavia.R;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.handler.AdminConfigHandler;
import io.obdavia.ui.activity.opener.OpenerAdminSettingsActivity;
import io.obdavia.ui.view.TimeMillisChronometer;

import java.util.concurrent.TimeUnit;

/**
 * The fragment acts as its own click listener, lock-action callback and dialog show listener, so
 * one instance is passed to all three roles and each role can read the same fields.
 */
public class DeviceActionsBottomSheet extends DialogFragment implements View.OnClickListener, LockActionController.Callback, DialogInterface.OnShowListener {

    public static final Logger log = TaggedLogger.getLogger(DeviceActionsBottomSheet.class, "ui");

    /**
     * Assigned in onAttach from the host activity and stays null until then. Every device-level
     * request such as settings, calibration or deletion goes through it.
     */
    public BottomSheetCallback callback = null;
    /**
     * Stays null until onShow has found the sheet frame. The peek-height setters return early
     * while it is null, but the gripper click uses it directly.
     */
    public BottomSheetBehavior behavior;
    /**
     * Created in onCreateDialog and read in onShow to find the sheet frame by its id.
     */
    public BottomSheetDialog dialog;
    /**
     * Non-null exactly while the receiver is registered between onStart and onStop, so the null
     * check in onStart also prevents a second registration.
     */
    public StateReceiver stateReceiver = null;

    /**
     * Loaded from AuthorizationStore by the argument id in onCreate. Most methods read it without
     * a null check; only refreshSheet and StateReceiver test it first.
     */
    public Authorization nuki = null;
    /**
     * Replaced on every onResume with the endpoint from the host activity, and passed to every
     * LockActionController and reboot helper this class creates.
     */
    public CommunicationServiceEndpoint communicationService;

    /**
     * A value of -1 means that no widget action is pending. onResume runs any other value once and
     * then sets the field back to -1.
     */
    public int widgetLockAction = -1;

    /**
     * Holds the admin security PIN used for reboot requests, not a device state. onViewCreated
     * seeds it and the PIN dialogs in startAdminConfig replace it; 0 means that no PIN is known.
     */
    public int nukiState = 0;

    /** The activity that started the admin reboot; its callbacks may run after the sheet is gone. */
    private Activity rebootActivity = null;

    /**
     * onViewCreated fills these view fields from the layout. updateStatus calls methods on every
     * one of them without null checks, so a layout missing any id fails there.
     */
    public TextView settingsButton = null;
    public TextView nameView = null;
    public TextView stateText = null;
    public View nightModeView = null;
    public View batteryCriticalView = null;
    public Button finishCalibrationButton = null;
    public TextView finishCalibrationText = null;
    public Button finishInitializationButton = null;
    public TextView finishInitializationText = null;
    public Button notAuthorizedButton = null;
    public TextView notAuthorizedText = null;
    public Button maintenanceButton = null;
    public TextView maintenanceText = null;
    public Button doorRebootButton = null;
    public TextView doorRebootText = null;
    public Button activateBleButton = null;
    public View activateBleText = null;
    public Button retryRemoteAccessButton = null;
    public TextView retryRemoteAccessText = null;
    public Button lockButton = null;
    public Button unlockButton = null;
    public ViewGroup buttonContainer = null;

    /**
     * Its top offset is added in setPeekHeightToTop, so moving this marker in the layout changes
     * how much of the sheet shows when collapsed.
     */
    public View peekMarker = null;

    /**
     * A click on gripper switches between expanded and collapsed. closeHandle and dragHandle both
     * dismiss the sheet, and only one of them is visible, depending on touch exploration.
     */
    public View gripper = null;
    public View closeHandle = null;
    public View dragHandle = null;

    /**
     * Its height is part of both peek-height sums, next to the drag handle height.
     */
    public View shadowOverlay = null;

    /**
     * When shouldSwapUnlockAndOpenDoor is true, onViewCreated swaps this container's slot with the
     * unlock button's slot.
     */
    public View openDoorContainer = null;
    public View openDoorButton = null;
    public View openDoorInfo = null;

    public View leaveHomeContainer = null;
    public View leaveHomeButton = null;
    public View leaveHomeInfo = null;

    /**
     * Hidden while a ring-to-open countdown is running and shown again by ringToOpenTimerListener
     * when that countdown ends.
     */
    public View ringToOpenContainer = null;
    public View ringToOpenButton = null;
    public View ringToOpenInfo = null;

    /**
     * These containers show the auto-unlock and ring-to-open countdowns. Tapping the view inside
     * either one opens an explanation dialog with a stop choice.
     */
    public View autoUnlockActiveContainer = null;
    public View autoUnlockActiveView = null;
    public View ringToOpenActiveContainer = null;
    public View ringToOpenActiveView = null;

    /**
     * Both timers are switched to count-down mode in onViewCreated, and updateStatus sets their
     * base to the moment the window ends.
     */
    public TimeMillisChronometer autoUnlockTimer = null;
    public TimeMillisChronometer ringToOpenTimer = null;

    /**
     * Runs when the countdown passes zero and the display would turn positive. It hides the
     * auto-unlock row and stops ticking; no other row is restored.
     */
    public TimeMillisChronometer.ChronometerListener autoUnlockTimerListener = chronometer -> {
        if (log.isDebugEnabled()) log.debug("reached positive time display within chronometer");
        autoUnlockActiveContainer.setVisibility(View.GONE);
        autoUnlockTimer.stopTicking();
    };

    /**
     * Same end-of-countdown handling as for auto unlock, but it also shows the ring-to-open start
     * button again without waiting for the next status refresh.
     */
    public TimeMillisChronometer.ChronometerListener ringToOpenTimerListener = chronometer -> {
        if (log.isDebugEnabled()) log.debug("reached positive time display within chronometer");
        ringToOpenActiveContainer.setVisibility(View.GONE);
        ringToOpenTimer.stopTicking();
        ringToOpenContainer.setVisibility(View.VISIBLE);
    };

    /**
     * Implemented by the host activity, which onAttach checks with a cast. requestLock and
     * requestUnlock pass the stored security PIN as the lastNukiState argument of the finish
     * methods.
     */
    public interface BottomSheetCallback {
        void onSettingsRequested();
        void onDeviceSettingsRequested(int nukiId);
        void onFinishInitialization(int nukiId);
        void onAutoUnlockSettingsRequested(int nukiId);
        void onFinishCalibration(int nukiId, int lastNukiState);
        void onFinishDoorInitialization(int nukiId, int lastNukiState);
        void onFinishDoorActivation(int nukiId, int lastNukiState);
        void onNukiDeleted(int nukiId);
        void onFinishOpenerInitialization(int nukiId, int lastNukiState);
        void onFinishOpenerCalibration(int nukiId, int lastNukiState);
    }

    /**
     * The values go into the argument Bundle, so they survive fragment recreation and are read
     * back in onCreate. Pass -1 as lockAction when no widget action should run.
     */
    public static DeviceActionsBottomSheet newInstance(int nukiId, int lockAction) {
        DeviceActionsBottomSheet sheet = new DeviceActionsBottomSheet();

        Bundle args = new Bundle();
        args.putInt("nuki_id", nukiId);
        args.putInt("widget_lock_action", lockAction);
        sheet.setArguments(args);

        return sheet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments the sheet only logs a warning, and the authorization and the widget
        // action keep their defaults of null and -1.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            nuki = AuthorizationStore.getById(getArguments().getInt("nuki_id"));
            widgetLockAction = getArguments().getInt("widget_lock_action");
        } else {
            log.warn("bottom sheet called without nuki id");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Registering this fragment as the show listener delays the peek setup until the dialog
        // window exists and its sheet frame can be found.
        dialog = new BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view in the dialog
        // itself.
        return inflater.inflate(R.layout.view_device_actions_bottom_sheet, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast is wrapped so that a host which does not implement BottomSheetCallback fails at
        // attach time, with a message naming that activity.
        super.onAttach(activity);

        try {
            this.callback = (BottomSheetCallback) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement bottom sheet callback");
        }
    }

    @Override
    public void onResume() {
        // Order matters here: the endpoint must be fetched before the widget action, because
        // runWidgetLockAction passes it to the controller.
        super.onResume();

        if (!(getActivity() instanceof CommunicationServiceHost)) {
            throw new RuntimeException(getActivity().getLocalClassName() + " must implement CommunicationServiceInterface");
        }

        communicationService = ((CommunicationServiceHost) getActivity()).getCommunicationEndpoint();

        // With no adapter or Bluetooth off, refreshSheet runs a non-silent update that is
        // announced to accessibility services; the silent updateStatus at the end runs in every
        // case.
        if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            refreshSheet();
        }

        // The widget action runs only once: resetting the field to -1 stops a later resume from
        // repeating the same lock command.
        if (widgetLockAction != -1) {
            if (log.isTraceEnabled()) log.trace("Received widget lock action request - action: " + widgetLockAction);
            runWidgetLockAction((byte) widgetLockAction);
            widgetLockAction = -1;
        }

        updateStatus(true);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The frame is made transparent so only the inflated layout's own background is drawn
        // behind the sheet.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        behavior = BottomSheetBehavior.from(bottomSheet);

        final AccessibilityManager am = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean touchExplorationEnabled = am != null && am.isTouchExplorationEnabled();

        // Picks the opening position in order: touch exploration always opens expanded. Type 2
        // with ring-to-open mode 2 also opens expanded. Type 2 in state 3 peeks down to the bottom
        // of the button container, and every other case peeks at the marker.
        if (touchExplorationEnabled) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (nuki.getDeviceType() == 2
                && nuki.getRingToOpenMode() == 2) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (nuki.getDeviceType() == 2
                && nuki.getNukiState() == 3) {
            setPeekHeightToBottom();
        } else {
            setPeekHeightToTop();
        }
    }

    @Override
    public void onStart() {
        // One receiver listens on two channels: app events through LocalBroadcastManager and the
        // system Bluetooth state broadcast, which local broadcasts do not deliver, so it goes
        // through the activity.
        super.onStart();

        if (stateReceiver == null) {
            stateReceiver = new StateReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("io.obdavia.HIDE_MENU");
            intentFilter.addAction("io.obdavia.AUTH_STATUS_UPDATED");
            intentFilter.addAction("io.obdavia.AUTO_UNLOCK_PARAMETER_CHANGED");

            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(stateReceiver, intentFilter);
            requireActivity().registerReceiver(stateReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        // The receiver is removed from both channels it was added to, and the field is cleared so
        // the next onStart registers it again.
        super.onStop();

        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(stateReceiver);
            requireActivity().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All view lookups happen here, before onResume calls updateStatus, which relies on every
        // field being set.
        super.onViewCreated(view, savedInstanceState);

        settingsButton = view.findViewById(R.id.settings);
        nameView = view.findViewById(R.id.name);
        stateText = view.findViewById(R.id.state);
        nightModeView = view.findViewById(R.id.night_mode_active);
        batteryCriticalView = view.findViewById(R.id.battery_critical);
        finishCalibrationButton = view.findViewById(R.id.finish_calibration);
        finishCalibrationText = view.findViewById(R.id.finish_calibration_text);
        finishInitializationButton = view.findViewById(R.id.finish_initialization);
        finishInitializationText = view.findViewById(R.id.finish_initialization_text);
        notAuthorizedButton = view.findViewById(R.id.not_authorized);
        notAuthorizedText = view.findViewById(R.id.not_authorized_text);
        maintenanceButton = view.findViewById(R.id.maintenance);
        maintenanceText = view.findViewById(R.id.maintenance_text);
        doorRebootButton = view.findViewById(R.id.door_reboot);
        doorRebootText = view.findViewById(R.id.door_reboot_text);
        retryRemoteAccessButton = view.findViewById(R.id.retry_remote_access);
        retryRemoteAccessText = view.findViewById(R.id.retry_remote_access_text);
        activateBleButton = view.findViewById(R.id.activate_ble);
        activateBleText = view.findViewById(R.id.activate_ble_text);
        final View menuView = view.findViewById(R.id.menu);
        buttonContainer = view.findViewById(R.id.button_container);
        lockButton = view.findViewById(R.id.lock);
        unlockButton = view.findViewById(R.id.unlock);
        openDoorContainer = view.findViewById(R.id.open_door_container);
        openDoorButton = view.findViewById(R.id.open_door);
        openDoorInfo = view.findViewById(R.id.open_door_info);
        leaveHomeContainer = view.findViewById(R.id.leave_home_container);
        leaveHomeButton = view.findViewById(R.id.leave_home);
        leaveHomeInfo = view.findViewById(R.id.leave_home_info);
        ringToOpenContainer = view.findViewById(R.id.ring_to_open_container);
        ringToOpenButton = view.findViewById(R.id.ring_to_open);
        ringToOpenInfo = view.findViewById(R.id.ring_to_open_info);
        autoUnlockActiveContainer = view.findViewById(R.id.auto_unlock_active_container);
        autoUnlockActiveView = view.findViewById(R.id.auto_unlock_active);
        autoUnlockTimer = view.findViewById(R.id.auto_unlock_active_timer);
        ringToOpenActiveContainer = view.findViewById(R.id.ring_to_open_active_container);
        ringToOpenActiveView = view.findViewById(R.id.ring_to_open_active);
        ringToOpenTimer = view.findViewById(R.id.ring_to_open_active_timer);
        peekMarker = view.findViewById(R.id.peek_marker);
        gripper = view.findViewById(R.id.gripper);
        closeHandle = view.findViewById(R.id.accessibility_close_handle);
        dragHandle = view.findViewById(R.id.invisible_touch_drag_handle);
        shadowOverlay = view.findViewById(R.id.shadow_overlay);

        // In count-down mode each timer shows the time left until its base, and its listener fires
        // once that time passes.
        autoUnlockTimer.setCountDown(true);
        autoUnlockTimer.setChronometerListener(autoUnlockTimerListener);
        ringToOpenTimer.setCountDown(true);
        ringToOpenTimer.setChronometerListener(ringToOpenTimerListener);

        // Every clickable view points at this fragment, and onClick dispatches by comparing the
        // clicked view with the fields.
        settingsButton.setOnClickListener(this);
        finishCalibrationButton.setOnClickListener(this);
        finishInitializationButton.setOnClickListener(this);
        notAuthorizedButton.setOnClickListener(this);
        maintenanceButton.setOnClickListener(this);
        doorRebootButton.setOnClickListener(this);
        retryRemoteAccessButton.setOnClickListener(this);
        activateBleButton.setOnClickListener(this);

        lockButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        openDoorButton.setOnClickListener(this);
        openDoorInfo.setOnClickListener(this);
        leaveHomeButton.setOnClickListener(this);
        leaveHomeInfo.setOnClickListener(this);
        ringToOpenButton.setOnClickListener(this);
        ringToOpenInfo.setOnClickListener(this);
        autoUnlockActiveView.setOnClickListener(this);
        ringToOpenActiveView.setOnClickListener(this);
        dragHandle.setOnClickListener(this);
        closeHandle.setOnClickListener(this);
        gripper.setOnClickListener(this);

        // Both indexes are read before removing, then each view is added at the other's old index.
        // Example with children A,U,B,O,C (unlock at 1, open door at 3): removing both leaves
        // A,B,C; adding O at 1 gives A,O,B,C; adding U at 3 gives A,O,B,U,C.
        if (shouldSwapUnlockAndOpenDoor()) {
            int unlockIndex = indexOfChildView(buttonContainer, unlockButton);
            int openDoorIndex = indexOfChildView(buttonContainer, openDoorContainer);

            buttonContainer.removeView(unlockButton);
            buttonContainer.removeView(openDoorContainer);
            buttonContainer.addView(openDoorContainer, unlockIndex);
            buttonContainer.addView(unlockButton, openDoorIndex);
        }

        // Only types 2 and 3 replace the problem texts; any other type keeps the strings defined
        // in the layout.
        if (nuki.getDeviceType() == 2) {
            finishCalibrationButton.setText(R.string.text_opener_finish_calibration_button);
            finishCalibrationText.setText(R.string.text_opener_finish_calibration);
            finishInitializationButton.setText(R.string.action_opener_finish_initialization);
            finishInitializationText.setText(R.string.text_opener_finish_initialization);
            notAuthorizedButton.setText(R.string.text_opener_fix_not_authorized);
            notAuthorizedText.setText(R.string.text_opener_not_authorized);
            maintenanceButton.setText(R.string.text_leave_maintenance_opener);
            maintenanceText.setText(R.string.text_opener_reboot_maintenance);
            retryRemoteAccessText.setText(R.string.text_opener_retry_remote_access);
        } else if (nuki.getDeviceType() == 3) {
            finishCalibrationButton.setText(R.string.text_door_finish_activation_button);
            finishCalibrationText.setText(R.string.text_door_finish_activation);
            finishInitializationButton.setText(R.string.action_door_finish_initialization);
            finishInitializationText.setText(R.string.text_door_finish_initialization);
            notAuthorizedButton.setText(R.string.text_door_fix_not_authorized);
            notAuthorizedText.setText(R.string.text_door_not_authorized);
            maintenanceButton.setText(R.string.text_leave_maintenance_door);
            maintenanceText.setText(R.string.text_door_reboot_maintenance);
            retryRemoteAccessText.setText(R.string.text_door_retry_remote_access);
        }

        // The placeholder name is used only when the name is empty and the device is not
        // initialized; an initialized device with an empty name shows an empty title.
        nameView.setText(TextUtils.isEmpty(nuki.getName()) && !nuki.isInitialized() ? getResources().getText(R.string.uninitialized_nuki_name) : nuki.getName());
        // The title's content description carries the spoken lock state, and updateStatus
        // refreshes it after each change.
        nameView.setContentDescription(LockStateTexts.describeLockState(getResources(), nuki));
        // The state label starts empty; updateStatus, called from onResume, sets its text and
        // visibility.
        stateText.setText(null);

        // Seeds the admin PIN from the stored security PIN. It is 0 when none is set, which
        // PinHelper treats as "no PIN known yet".
        nukiState = nuki.getSecurityPin();

        // Under touch exploration, a visible close handle replaces the invisible drag area, so
        // screen-reader users get a control they can focus to dismiss the sheet.
        final AccessibilityManager am = (AccessibilityManager) requireActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean touchExplorationEnabled = am != null && am.isTouchExplorationEnabled();

        if (touchExplorationEnabled) {
            closeHandle.setVisibility(View.VISIBLE);
            dragHandle.setVisibility(View.GONE);
        }

        // enlarge the touch area of the gripper
        menuView.post(() -> {
            // The posted code runs after layout, so getHitRect returns the gripper's laid-out
            // bounds instead of an empty rectangle.
            Rect hitRect = new Rect();
            gripper.getHitRect(hitRect);
            // Each edge grows by 20 pixels, so a 48x24 gripper gets an 88x64 touch area.
            hitRect.top -= 20;
            hitRect.bottom += 20;
            hitRect.left -= 20;
            hitRect.right += 20;

            // A view holds only one TouchDelegate, so this replaces any delegate menuView already
            // had.
            menuView.setTouchDelegate(new TouchDelegate(hitRect, gripper));
        });
    }

    @Override
    public void onClick(View view) {
        // The lock buttons act right away, while each info view opens a confirmation dialog whose
        // positive button runs the same action as its matching button.
        if (view.equals(settingsButton)) {
            openSettingsAndDismiss();
        } else if (view.equals(lockButton) || view.equals(unlockButton) || view.equals(openDoorButton) || view.equals(leaveHomeButton) || view.equals(ringToOpenButton)) {
            performLockAction(view);
        } else if (view.equals(finishInitializationButton)) {
            requestLock();
        } else if (view.equals(finishCalibrationButton)) {
            requestUnlock();
        } else if (view.equals(maintenanceButton) || view.equals(doorRebootButton)) {
            startAdminConfig();
        } else if (view.equals(retryRemoteAccessButton)) {
            // After asking the endpoint to retry, the stored status is set to 65534 with the
            // current time and a trigger of 0 before the sheet closes.
            communicationService.retryRemoteAccess(nuki);

            AuthorizationStore.updateStatus(nuki.getNukiId(), 65534, System.currentTimeMillis(), 0);
            dismiss();
        } else if (view.equals(leaveHomeInfo)) {
            showConfirmDialog(R.string.title_info_leave_home,
                    nuki.isDoorSensorEnabled() ? R.string.text_info_leave_home_door_sensor_enabled : R.string.text_info_leave_home,
                    R.string.action_leave_home,
                    leaveHomeButton);
        } else if (view.equals(ringToOpenInfo)) {
            showConfirmDialog(R.string.title_info_ring_to_open,
                    R.string.text_info_ring_to_open,
                    R.string.action_ring_to_open,
                    ringToOpenButton);
        } else if (view.equals(openDoorInfo)) {
            showConfirmDialog(R.string.title_info_open_door,
                    R.string.text_info_open_door,
                    R.string.action_open_door,
                    openDoorButton);
        } else if (view.equals(notAuthorizedButton)) {
            showDeleteDialog();
        } else if (view.equals(activateBleButton)) {
            callback.onSettingsRequested();
        } else if (view.equals(autoUnlockActiveView)) {
            showAutoUnlockDialog();
        } else if (view.equals(ringToOpenActiveView)) {
            showRtoDialog(view);
        } else if (view.equals(dragHandle) || view.equals(closeHandle)) {
            dismiss();
        } else if (view.equals(gripper)) {
            // Any state other than expanded, including dragging or settling, leads to expanding,
            // so a tap during motion opens the sheet.
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public void onRetry() {
        // Only type 1 records a result here: status 3 with the current time and trigger 0. Other
        // types leave the store unchanged.
        if (nuki.getDeviceType() == 1) {
            if (log.isDebugEnabled())
                log.debug("action completed for box " + nuki.getNukiId());

            AuthorizationStore.applyStatus(nuki, 3, System.currentTimeMillis(), 0);
        }
    }

    public final boolean shouldSwapUnlockAndOpenDoor() {
        // Returns true only for types 0 and 3 whose knob state is KNOB; every other type keeps the
        // layout order.
        if (!(nuki.getDeviceType() == 0 || nuki.getDeviceType() == 3)) {
            return false;
        } else {
            return nuki.getKnobState() == KnobState.KNOB;
        }
    }

    public final void openSettingsAndDismiss() {
        // The sheet is dismissed before the host is told, so the settings screen does not open
        // under a sheet that is still showing.
        dismiss();
        callback.onDeviceSettingsRequested(nuki.getNukiId());
    }

    public final void showRebootError(Integer errorCode, Integer errorType) {
        // This runs from reboot callbacks after the sheet may already be dismissed, so it falls
        // back to the activity saved in startAdminConfig. It returns with no dialog when neither
        // activity is alive.
        final Activity activity = getActivity() != null ? getActivity() : rebootActivity;
        if (activity == null || activity.isFinishing()) return;

        int text;

        // The message depends on device type and whether a bridge is present, giving one of six
        // strings; types other than 2 and 3 use the keyturner texts.
        if (nuki.getDeviceType() == 2) {
            text = nuki.hasBridge() ? R.string.text_reboot_error_opener_bridge : R.string.text_reboot_error_opener;
        } else if (nuki.getDeviceType() == 3) {
            text = nuki.hasBridge() ? R.string.text_reboot_error_door_bridge : R.string.text_reboot_error_door;
        } else {
            text = nuki.hasBridge() ? R.string.text_reboot_error_keyturner_bridge : R.string.text_reboot_error_keyturner;
        }

        ErrorDialog dialog = new ErrorDialog(activity);
        dialog.setMessageRes(text);
        dialog.setErrorCodes(errorCode, errorType);
        dialog.setPositiveButtonRes(android.R.string.ok, null);
        dialog.show();
    }

    public final void startAdminConfig() {
        // The activity is saved so that callbacks and PIN prompts arriving after dismiss still
        // have a context. Retries keep the saved value when getActivity returns null.
        final Activity activity = getActivity() != null ? getActivity() : rebootActivity;
        rebootActivity = activity;

        // Only types 0, 2 and 3 send a reboot request; for any other type this method only
        // dismisses the sheet.
        if (nuki.getDeviceType() == 0) {
            AdminConfigHandler adminConfigHandler = new AdminConfigHandler(communicationService);

            // The request uses the cached PIN. For type 0, the PIN prompt is raised from
            // onSuccess, and entering a PIN calls this method again, which sends a new request.
            adminConfigHandler.rebootDevice(nuki, nukiState, true, new AdminConfigHandler.RebootCallback() {
                @Override
                public void onRebooted() {
                    // On reboot, status 2 is saved on the authorization first, and then the stored
                    // status is set to 65534 with the current time.
                    nuki.setStatus(2);
                    AuthorizationStore.save(nuki);

                    AuthorizationStore.updateStatus(nuki.getNukiId(), 65534, System.currentTimeMillis(), 0);
                }

                @Override
                public void onError(int errorCode, int errorType) {
                    showRebootError(errorCode, errorType);
                }

                @Override
                public void onSuccess() {
                    // The third argument tells the helper whether a PIN was already cached, that
                    // is, whether the field is non-zero.
                    PinHelper.askForNewPinLegacy(activity,
                            false,
                            nukiState != 0,
                            4,
                            new PinHelper.LegacyPinCallback() {
                                @Override
                                public void onPinEntered(int request, int state, boolean changed) {
                                    // The entered PIN is always cached for the retry, but it is
                                    // written to the stored authorization only when the helper
                                    // reports it changed.
                                    nukiState = state;

                                    if (changed) {
                                        nuki.setSecurityPin(state);
                                        AuthorizationStore.save(nuki);
                                    }

                                    startAdminConfig();
                                }

                                @Override
                                public void onCanceled() {
                                    // nothing to do
                                }
                            });
                }
            });
        } else if (nuki.getDeviceType() == 2) {
            // Type 2 uses AdvancedConfigUpdater, which here asks for a new PIN only through
            // onWrongPin and otherwise mirrors the type 0 handling.
            AdvancedConfigUpdater nukiRequestSender = new AdvancedConfigUpdater(activity, communicationService);

            nukiRequestSender.rebootDevice(nuki, nukiState, true, new AdvancedConfigUpdater.Callback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    nuki.setStatus(2);
                    AuthorizationStore.save(nuki);

                    AuthorizationStore.updateStatus(nuki.getNukiId(), 65534, System.currentTimeMillis(), 0);
                }

                @Override
                public void onFailure(int errorCode, int errorType) {
                    showRebootError(errorCode, errorType);
                }

                @Override
                public void onWrongPin(int error, int detail) {
                    PinHelper.askForNewPinLegacy(activity,
                            false,
                            nukiState != 0,
                            4,
                            new PinHelper.LegacyPinCallback() {
                                @Override
                                public void onPinEntered(int request, int state, boolean changed) {
                                    // Same caching rule as type 0: the field always takes the
                                    // entered PIN, storage is updated only on change, and then the
                                    // reboot is retried.
                                    nukiState = state;

                                    if (changed) {
                                        nuki.setSecurityPin(state);
                                        AuthorizationStore.save(nuki);
                                    }

                                    startAdminConfig();
                                }

                                @Override
                                public void onCanceled() {
                                    // nothing to do
                                }
                            });
                }
            });
        } else if (nuki.getDeviceType() == 3) {
            // Type 3 uses the same updater but answers a wrong PIN with a six-digit PinDialog that
            // asks for confirmation, instead of the legacy helper.
            AdvancedConfigUpdater doorRequestSender = new AdvancedConfigUpdater(activity, communicationService);

            AdvancedConfigUpdater.Callback<Void> doorConfigListener = new AdvancedConfigUpdater.Callback<Void>() {

                @Override
                public void onWrongPin(int error, int detail) {
                    PinDialog.PinDialogBuilder builder = new PinDialog.PinDialogBuilder(activity);

                    builder.setPinLength(6);
                    builder.setConfirmPin(true);
                    builder.setCancelable(true);
                    builder.setStorePin(true);

                    // The entered listener fills the cache, the stored listener writes the PIN to
                    // the authorization, and the finished listener retries with whatever PIN the
                    // cache holds by then.
                    builder.setOnPinEnteredListener((PinDialog.OnPinEnteredListener) state -> nukiState = state);
                    builder.setOnPinStoredListener(state -> {
                        nuki.setSecurityPin(state);
                        AuthorizationStore.save(nuki);
                    });
                    builder.setOnFinishedListener(DeviceActionsBottomSheet.this::startAdminConfig);

                    builder.build().show();
                }

                @Override
                public void onSuccess(Void result) {
                    // Same success handling as the other types: status 2 is saved, then the stored
                    // status is set to 65534 with the current time.
                    nuki.setStatus(2);
                    AuthorizationStore.save(nuki);

                    AuthorizationStore.updateStatus(nuki.getNukiId(), 65534, System.currentTimeMillis(), 0);
                }

                @Override
                public void onFailure(int errorCode, int errorType) {
                    showRebootError(errorCode, errorType);
                }
            };

            doorRequestSender.rebootDevice(nuki, nukiState, true, doorConfigListener);
        }

        // Dismiss runs as soon as the request has been started, before any callback, which is why
        // the callbacks rely on the saved activity and not on this fragment's state.
        dismiss();
    }

    public final void showDeleteDialog() {
        int text;

        // The confirmation text depends on device type; types other than 2 and 3 share the generic
        // delete message.
        if (nuki.getDeviceType() == 2) {
            text = R.string.text_confirm_delete_nuki_opener;
        } else if (nuki.getDeviceType() == 3) {
            text = R.string.text_confirm_delete_nuki_door;
        } else {
            text = R.string.text_confirm_delete_nuki;
        }

        // If the user confirms, the entry is deleted from the store, the sheet is dismissed, the
        // endpoint gets an acknowledgement for the id, and the host is told. The id is read from
        // the in-memory object that is still held.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(nuki.getName())
                .setMessage(text)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // Delete Nuki
                    AuthorizationStore.delete(nuki);

                    dismiss();
                    communicationService.sendNukiAck(nuki.getNukiId());
                    callback.onNukiDeleted(nuki.getNukiId());
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Returns early before onShow has set the behavior. Before layout all heights are 0, so it is
     * worth calling again once views are measured, as updateStatus does.
     */
    public final void setPeekHeightToTop() {
        if (behavior == null) {
            return;
        }

        // The visible part when collapsed is the drag handle, the shadow and the offsets down to
        // the peek marker. Example: 24 + 8 + 120 + 40 = 192 pixels.
        behavior.setPeekHeight(dragHandle.getHeight() + shadowOverlay.getHeight() + buttonContainer.getTop() + peekMarker.getTop());
    }

    public final void setPeekHeightToBottom() {
        if (behavior == null) {
            return;
        }

        // Shows everything down to the bottom edge of the button container. Example: 24 + 8 + 400
        // = 432 pixels.
        behavior.setPeekHeight(dragHandle.getHeight() + shadowOverlay.getHeight() + buttonContainer.getBottom());
    }

    /**
     * Called from the finish-calibration button. Types 2 and 3 always pass the stored security
     * PIN; other types pass it only when it is set and otherwise pass the cached PIN field.
     */
    public final void requestUnlock() {
        if (nuki.getDeviceType() == 2) {
            callback.onFinishOpenerCalibration(nuki.getNukiId(), nuki.getSecurityPin());
        } else if (nuki.getDeviceType() == 3) {
            callback.onFinishDoorActivation(nuki.getNukiId(), nuki.getSecurityPin());
        } else {
            callback.onFinishCalibration(nuki.getNukiId(), nuki.isSecurityPinSet() ? nuki.getSecurityPin() : nukiState);
        }
    }

    /**
     * Called from the finish-initialization button. Only types 2 and 3 pass a PIN; other types
     * send just the id.
     */
    public final void requestLock() {
        if (nuki.getDeviceType() == 2) {
            callback.onFinishOpenerInitialization(nuki.getNukiId(), nuki.getSecurityPin());
        } else if (nuki.getDeviceType() == 3) {
            callback.onFinishDoorInitialization(nuki.getNukiId(), nuki.getSecurityPin());
        } else {
            callback.onFinishInitialization(nuki.getNukiId());
        }
    }

    public final void updateStateText() {
        // The primary text comes from LockStateTexts. The door state is appended only when the
        // sensor is enabled and LockStateTexts allows it for this state.
        int stateResId = LockStateTexts.primaryStateStringId(nuki);
        boolean appendDoorState = nuki.isDoorSensorEnabled() && LockStateTexts.showsDoorState(nuki);
        boolean substringDoorState = false;
        int doorStateResId;
        Resources res = getResources();

        if (nuki.getDeviceType() == 2) {
            // For type 2, state 3 shows the ring-to-open label unless the operating mode is 3;
            // this branch never appends a door state.
            if (nuki.getNukiState() == 3 && nuki.getOperatingMode() != 3) {
                stateText.setText(res.getString(R.string.action_ring_to_open));
            } else {
                stateText.setText(res.getString(stateResId));
            }
        } else if (!appendDoorState) {
            stateText.setText(res.getString(stateResId));
        } else {
            // Door sensor state 2 reads as closed and 3 as opened; any other value reads as
            // unknown and is highlighted below.
            if (nuki.getDoorSensorState() == 2) {
                doorStateResId = R.string.door_state_closed;
            } else if (nuki.getDoorSensorState() == 3) {
                doorStateResId = R.string.door_state_opened;
            } else {
                doorStateResId = R.string.door_state_unknown;
                substringDoorState = true;
            }

            String stateWithDoorState = res.getString(R.string.state_combined, res.getString(stateResId), res.getString(doorStateResId));

            if (!substringDoorState) {
                stateText.setText(stateWithDoorState);
            } else {
                SpannableStringBuilder str = new SpannableStringBuilder(stateWithDoorState);
                // The span covers the last N characters, where N is the length of the door text,
                // so it assumes state_combined puts the door text at the end. Example: a
                // 22-character result with a 7-character door text colors characters 15 through
                // 22.
                str.setSpan(new ForegroundColorSpan(res.getColor(R.color.warning_icon_color)), str.length() - res.getString(doorStateResId).length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stateText.setText(str);
            }
        }
    }

    public final boolean isDoorFailure() {
        // True only for type 3, when the operating mode is 3 or the state is 255; updateStatus
        // then leaves the normal controls hidden.
        return nuki.getDeviceType() == 3
                && (nuki.getOperatingMode() == 3 || nuki.getNukiState() == 255);
    }

    public final boolean isActivityGone() {
        // True when the fragment is detached or its host activity is finishing.
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * When silent is true, the refresh is not announced to accessibility services; refreshSheet
     * passes false, and the receiver also passes false for matching broadcasts.
     */
    public final void updateStatus(boolean silent) {
        if (log.isInfoEnabled()) log.info("updating sheet status");

        // This local shadows the field of the same name: here it is the device state, while the
        // field holds the cached PIN.
        int nukiState = nuki.getNukiState();

        boolean maintenance = nuki.getOperatingMode() == 4;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean bluetoothIsOff = bluetoothAdapter == null || !bluetoothAdapter.isEnabled();
        // Without a bridge, Bluetooth being off alone makes the device unreachable. With a bridge,
        // it counts only when the state is also 65536.
        boolean nukiUnreachable = !nuki.hasBridge() && bluetoothIsOff;

        boolean bridgeUnreachable = nuki.hasBridge()
                && nukiState == 65536
                && bluetoothIsOff;

        long autoUnlockDate = nuki.getAutoUnlockTimestamp();
        long autoUnlockTimeoutInMillis = TimeUnit.MINUTES.toMillis(nuki.getAutoUnlockTimeoutMinutes());
        long nowInMillis = System.currentTimeMillis();
        // Auto unlock is active when the window from autoUnlockDate to the end of the timeout
        // contains now, excluding its first moment. Example: start 10:00:00 with a 5-minute
        // timeout is active until 10:05:00 inclusive and inactive at 10:05:01.
        boolean autoUnlockActive = nuki.isAutoUnlockEnabled()
                && autoUnlockDate < nowInMillis
                && autoUnlockDate + autoUnlockTimeoutInMillis >= nowInMillis;

        // Any non-zero ring-to-open timeout counts as active; the start timestamp is used only for
        // the countdown base.
        boolean rtoActive = nuki.getRingToOpenTimeout() != 0;

        // Every view controlled below starts hidden, and the branches only show views, so nothing
        // stays visible from a previous state.
        stateText.setVisibility(View.GONE);
        settingsButton.setEnabled(true);
        nightModeView.setVisibility(View.GONE);
        batteryCriticalView.setVisibility(View.GONE);
        autoUnlockActiveContainer.setVisibility(View.GONE);
        ringToOpenActiveContainer.setVisibility(View.GONE);
        ringToOpenContainer.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        unlockButton.setVisibility(View.GONE);
        openDoorContainer.setVisibility(View.GONE);
        leaveHomeContainer.setVisibility(View.GONE);
        finishCalibrationButton.setVisibility(View.GONE);
        finishCalibrationText.setVisibility(View.GONE);
        finishInitializationButton.setVisibility(View.GONE);
        finishInitializationText.setVisibility(View.GONE);
        retryRemoteAccessButton.setVisibility(View.GONE);
        retryRemoteAccessText.setVisibility(View.GONE);
        activateBleButton.setVisibility(View.GONE);
        activateBleText.setVisibility(View.GONE);
        retryRemoteAccessText.setVisibility(View.GONE);
        maintenanceButton.setVisibility(View.GONE);
        maintenanceText.setVisibility(View.GONE);
        doorRebootButton.setVisibility(View.GONE);
        doorRebootText.setVisibility(View.GONE);
        notAuthorizedButton.setVisibility(View.GONE);
        notAuthorizedText.setVisibility(View.GONE);

        if (autoUnlockActive) {
            autoUnlockActiveContainer.setVisibility(View.VISIBLE);
            // The countdown base is the end of the auto-unlock window, so the timer shows the time
            // left.
            autoUnlockTimer.setBase(autoUnlockDate + autoUnlockTimeoutInMillis);
            autoUnlockTimer.startTicking();
        } else {
            autoUnlockTimer.stopTicking();
        }

        if (nuki.getDeviceType() == 2) {
            unlockButton.setText(R.string.action_opener_open);

            // For type 2, an active ring-to-open countdown replaces the auto-unlock row. The
            // timeout is treated as seconds: with start T and 180, the base is T + 180000 ms.
            if (rtoActive) {
                autoUnlockActiveContainer.setVisibility(View.GONE);
                autoUnlockTimer.stopTicking();
                ringToOpenActiveContainer.setVisibility(View.VISIBLE);
                ringToOpenTimer.setBase(nuki.getRingToOpenStartTimestamp() + nuki.getRingToOpenTimeout() * 1000);
                ringToOpenTimer.startTicking();
            } else {
                ringToOpenTimer.stopTicking();
            }
        } else if (nuki.getDeviceType() == 1) {
            unlockButton.setText(R.string.action_box_open);
        } else {
            unlockButton.setText(R.string.action_unlock);
        }

        // normal state
        if (LockStateTexts.isKnownValue(nukiState) && nuki.isInitialized() && (nuki.isCalibrated() || nukiState == 252) && !maintenance && !nuki.isNotAuthorized() && !nukiUnreachable && !isDoorFailure() && !bridgeUnreachable) {
            if (nuki.getDeviceType() == 1) {
                stateText.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.VISIBLE);
            } else if (nuki.getDeviceType() == 0 || nuki.getDeviceType() == 3) {
                stateText.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.VISIBLE);
                lockButton.setVisibility(View.VISIBLE);
                openDoorContainer.setVisibility(View.VISIBLE);
                leaveHomeContainer.setVisibility(View.VISIBLE);
            } else if (nuki.getDeviceType() == 2) {
                stateText.setVisibility(View.VISIBLE);

                // Mode 0 shows only the open button, mode 1 shows open and ring-to-open, and mode
                // 2 shows only ring-to-open. Ring-to-open stays hidden while its countdown runs,
                // and any other mode shows neither.
                switch (nuki.getRingToOpenMode()) {
                    case 1:
                        unlockButton.setVisibility(View.VISIBLE);
                        ringToOpenContainer.setVisibility(rtoActive ? View.GONE : View.VISIBLE);
                        break;
                    case 2:
                        ringToOpenContainer.setVisibility(rtoActive ? View.GONE : View.VISIBLE);
                        break;
                    case 0:
                        unlockButton.setVisibility(View.VISIBLE);
                        break;
                }
            }

        } else if (!nukiUnreachable && !bridgeUnreachable) {
            stateText.setVisibility(View.VISIBLE);

            if (maintenance) {
                maintenanceButton.setVisibility(View.VISIBLE);
                maintenanceText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.state_maintenance_mode);
            } else if (nuki.getNukiState() == 255) {
                doorRebootButton.setVisibility(View.VISIBLE);
                doorRebootText.setVisibility(View.VISIBLE);
                doorRebootText.setText(R.string.text_reboot_door_undefined);
                stateText.setText(R.string.state_door_undefined);
            } else if (nuki.getOperatingMode() == 3) {
                doorRebootButton.setVisibility(View.VISIBLE);
                doorRebootText.setVisibility(View.VISIBLE);
                doorRebootText.setText(R.string.text_reboot_door_failure_mode);
                stateText.setText(R.string.state_door_failure_mode);
            } else if (nuki.isNotAuthorized()) {
                notAuthorizedButton.setVisibility(View.VISIBLE);
                notAuthorizedText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.state_not_authorized);
                // Settings are disabled only in the not-authorized case; every other refresh
                // enables them again at the top.
                settingsButton.setEnabled(false);
            } else if (nukiState == 65536) {
                retryRemoteAccessButton.setVisibility(View.VISIBLE);
                retryRemoteAccessText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.state_remote_not_allowed);
            } else if (nuki.isInitialized() && !nuki.isCalibrated()) {
                finishCalibrationButton.setVisibility(View.VISIBLE);
                finishCalibrationText.setVisibility(View.VISIBLE);
            } else if (!nuki.isInitialized()) {
                finishInitializationButton.setVisibility(View.VISIBLE);
                finishInitializationText.setVisibility(View.VISIBLE);
            }
        } else {
            // Reached only when the device or its bridge is unreachable over Bluetooth, so the
            // only offer is to turn on Bluetooth.
            activateBleButton.setVisibility(View.VISIBLE);
            activateBleText.setVisibility(View.VISIBLE);
        }

        updateStateText();

        // The night-mode and low-battery badges appear only for known states other than 65534.
        if (LockStateTexts.isKnownValue(nukiState) && nukiState != 65534) {
            if (nuki.isNightModeActive()) {
                nightModeView.setVisibility(View.VISIBLE);
            }

            if (nuki.isLowBattery()) {
                batteryCriticalView.setVisibility(View.VISIBLE);
            }
        }

        nameView.setContentDescription(LockStateTexts.describeLockState(getResources(), nuki));

        // The peek height is recomputed only while the dialog is showing with a view, because the
        // set of visible rows may have changed the marker's position.
        if (getDialog() != null && getView() != null && getDialog().isShowing()) {
            if (!silent) {
                getView().announceForAccessibility(nameView.getContentDescription());
                getView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            }

            setPeekHeightToTop();
        }
    }

    public final void showAutoUnlockDialog() {
        int text;

        // The message depends on knob state and is filled in with the device name. Settings goes
        // to the host, and the stop choice cancels auto unlock through FenceManager2.
        if (nuki.getKnobState() == KnobState.KNOB) {
            text = R.string.bottom_sheet_auto_unlock_dialog_explanation_message_knob;
        } else {
            text = R.string.bottom_sheet_auto_unlock_dialog_explanation_message_handle;
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.bottom_sheet_auto_unlock_dialog_explanation_title)
                .setMessage(getResources().getString(text, nuki.getName()))
                .setPositiveButton(R.string.bottom_sheet_auto_unlock_dialog_explanation_button_settings, (dialog1, which) -> callback.onAutoUnlockSettingsRequested(nuki.getNukiId()))
                .setNegativeButton(R.string.bottom_sheet_auto_unlock_dialog_explanation_button_stop_auto_unlock, (dialog12, which) -> {
                    if (log.isDebugEnabled()) log.debug("user clicked cancel auto unlock for nuki " + nuki.getNukiId());
                    FenceManager2.cancelAutoUnlock(getActivity(), nuki.getNukiId());
                })
                .setNeutralButton(R.string.bottom_sheet_auto_unlock_dialog_explanation_button_back, null)
                .show();
    }

    public final void showRtoDialog(final View view) {
        // The stop choice reuses performLockAction with the active view, which maps to action 2.
        // The settings choice passes the cached PIN field to the opener settings screen.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.bottom_sheet_rto_dialog_explanation_title)
                .setMessage(getResources().getString(R.string.bottom_sheet_rto_dialog_explanation_message))
                .setPositiveButton(R.string.bottom_sheet_rto_dialog_explanation_button_stop_rto, (dialog1, which) -> {
                    if (log.isDebugEnabled()) log.debug("user clicked cancel rto for nuki opener " + nuki.getNukiId());
                    performLockAction(view);
                })
                .setNegativeButton(R.string.bottom_sheet_rto_dialog_explanation_button_settings, (dialog12, which) -> OpenerAdminSettingsActivity.Companion.launchRtoSettings(getActivity(), nuki.getNukiId(), nukiState))
                .setNeutralButton(R.string.bottom_sheet_rto_dialog_explanation_button_back, null)
                .show();
    }

    public final void refreshSheet() {
        // A non-silent refresh that does nothing while no authorization is loaded, so broadcasts
        // arriving before onCreate has run cannot fail.
        if (nuki != null) {
            updateStatus(false);
        }
    }

    public static void show(FragmentManager fragmentManager, int nukiId, int lockAction) {
        // The tag check stops a second sheet from stacking on the first, and the state-saved check
        // avoids committing a fragment transaction after the manager has saved its state.
        if (fragmentManager.findFragmentByTag("bottom_sheet") != null) {
            if (log.isInfoEnabled()) log.info("bottom sheet is already visible to the user");
            return;
        }

        if (fragmentManager.isStateSaved()) {
            log.warn("caught call to show bottom sheet after fragment manager has been saved!");
            return;
        }

        DeviceActionsBottomSheet.newInstance(nukiId, lockAction).show(fragmentManager, "bottom_sheet");
        // Running the pending transaction right away lets findFragmentByTag see the new sheet, so
        // an immediate second call is rejected.
        fragmentManager.executePendingTransactions();
    }

    public static void hideMenu(Context context) {
        // Sent locally, this broadcast reaches the StateReceiver of any sheet that has been
        // started, which then dismisses itself.
        Intent intent = new Intent("io.obdavia.HIDE_MENU");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public final void runWidgetLockAction(byte lockAction) {
        // A new controller is made for each request, with this fragment as its callback. The false
        // flag matches the one used by the button path in performLockAction.
        final LockActionController actionHandler = new LockActionController(
                getActivity(), nuki.getNukiId(), new LocationDetector(getActivity()),
                communicationService, this);

        actionHandler.performLockAction(lockAction, false);
    }

    public final int indexOfChildView(ViewGroup parent, View view) {
        // Compares by identity and returns -1 when the view is not a direct child of the parent.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == view) {
                return i;
            }
        }

        return -1;
    }

    public final void showConfirmDialog(int title, int text, int btnText, final View view) {
        // The positive button runs the same action as the given button view; cancel does nothing
        // else.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(btnText, (dialog, which) -> performLockAction(view))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public final void performLockAction(View view) {
        // The sheet closes before the action starts, and the result arrives through onLockAction
        // and onResult.
        dismiss();

        byte action = -1;

        // Mapping: lock is 2, unlock is 1 or 3 for type 2, open door is 3, leave home is 5 with a
        // knob and 4 otherwise, ring-to-open is 1, and the active ring-to-open view is 2. Any
        // other view keeps -1.
        if (view.equals(lockButton)) {
            action = 2;
        } else if (view.equals(unlockButton)) {
            action = 1;

            if (nuki.getDeviceType() == 2) {
                action = 3;
            }
        } else if (view.equals(openDoorButton)) {
            action = 3;
        } else if (view.equals(leaveHomeButton)) {
            action = (byte) ((nuki.getKnobState() == KnobState.KNOB) ?
                    5 : 4);
        } else if (view.equals(ringToOpenButton)) {
            action = 1;
        } else if (view.equals(ringToOpenActiveView)) {
            action = 2;
        }

        new LockActionController(
                getActivity(), nuki.getNukiId(), new LocationDetector(getActivity()),
                communicationService, this)
                .performLockAction(action, false);
    }

    /**
     * An inner, non-static class, so it can call dismiss and updateStatus on the fragment that
     * created it.
     */
    public class StateReceiver extends BroadcastReceiver {

        public StateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Once the manager has saved its state, broadcasts are ignored, because dismiss after
            // a state save throws an IllegalStateException.
            if (getFragmentManager() != null && getFragmentManager().isStateSaved()) {
                return;
            }

            String action = intent.getAction();

            if ("io.obdavia.HIDE_MENU".equals(action)) {
                dismiss();
            } else if ("io.obdavia.AUTH_STATUS_UPDATED".equals(action)) {
                // The extra defaults to 0 when it is missing, and only a matching device id
                // triggers a refresh.
                int nukiId = intent.getIntExtra("nukiId", 0);

                if (nuki != null) {
                    if (nuki.getNukiId() == nukiId) {
                        updateStatus(false);
                    }
                }
            } else if ("io.obdavia.AUTO_UNLOCK_PARAMETER_CHANGED".equals(action)) {
                if (log.isTraceEnabled()) log.trace("received auto unlock change");
                int nukiId = intent.getIntExtra("nukiId", 0);

                if (nuki != null) {
                    if (nuki.getNukiId() == nukiId) {
                        updateStatus(false);
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Bluetooth changes refresh the sheet regardless of device, because reachability
                // depends on the adapter state.
                refreshSheet();
            }
        }
    }

    @Override
    public void onResult(int state, boolean log) {
        // When the log flag is true, status 65534 is stored instead of the reported state, with
        // the current time and the authorization's lock action trigger.
        AuthorizationStore.updateStatus(nuki.getNukiId(), log ? 65534 : state, System.currentTimeMillis(), nuki.getLockActionTrigger());
    }

    @Override
    public void onLockAction(byte action) {
        // As soon as an action is started, the stored status becomes 65533 with trigger 0;
        // onResult later replaces it.
        AuthorizationStore.updateStatus(nuki.getNukiId(), 65533, System.currentTimeMillis(), 0);

        if (log.isDebugEnabled())
            log.debug("executing lock action via ui command (bottom sheet), nuki = " + nuki.getNukiId() + ", lockAction = " + action);
    }

    /** A cancelled confirmation leaves the stored status as it is: nothing was recorded yet. */
    @Override
    public void onCancel() {
    }
}
