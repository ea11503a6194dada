/*
 * Base class for per-device settings screens. It finds the shared setting views and routes their
 * clicks, choices, toggles and text entry to abstract hooks by comparing the source view with each
 * field. The device and a pending callAction come from the arguments built by createArguments, and
 * onAttach throws if the hosting activity does not implement DeviceSettingsCallbacks. A nonzero
 * callAction runs once, 200 ms after resume, through onCallAction. The progress dialog and the
 * delete confirmation are kept in fields so they can be closed on destroyView and on pause.
 */
package io.obdavia.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import io.obdavia.BackPressHandler;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.AuthorizationStore;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.TextSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Base class for device specific settings fragments.
 */
public abstract class BaseDeviceSettingsFragment extends BaseSettingsFragment
        implements
        ChoiceSettingView.OnChoiceListener,
        ToggleSettingView.OnToggleCheckedListener,
        TextSettingView.OnTextEnteredListener,
        View.OnClickListener,
        BackPressHandler,
        DialogInterface.OnCancelListener {

    public static final Logger log = TaggedLogger.getLogger(BaseDeviceSettingsFragment.class, "ui");

    public ViewModelProvider.Factory viewModelFactory;

    /**
     * Each setting view stays null until onViewCreated finds it, and the setters and onClick
     * comparisons below assume it has been found.
     */
    public ButtonSettingView openAdminButton = null;
    public ButtonSettingView manageUsersButton = null;
    public ButtonSettingView protocolButton = null;
    public TextSettingView nameSetting = null;
    public ToggleSettingView favouriteSetting = null;
    public ChoiceSettingView addToHomescreenSetting = null;
    public ChoiceSettingView smartActionSetting = null;
    public ChoiceSettingView swipeLeftSetting = null;
    public ChoiceSettingView swipeRightSetting = null;
    public ButtonSettingView deleteButton = null;

    /**
     * Kept so onPause can dismiss an open confirmation; null if none has been shown or after
     * onPause has cleared it.
     */
    public AlertDialog deleteDialog = null;

    /**
     * Looked up in onCreate from the nukiId argument; getTitle and showDeleteDialog read its name,
     * so both rely on that lookup having found a device.
     */
    public Authorization device = null;

    /**
     * Replaced on each fetchAdminData call after the previous dialog is dismissed; dismissProgress
     * treats null as nothing to close.
     */
    public CancelableProgressDialog progressDialog;

    /**
     * Zero means no pending action; onResume schedules any other value once, and the value is
     * reset to zero after it runs.
     */
    public int callAction = 0;

    public DeviceSettingsCallbacks callback = null;

    /**
     * Stores the device id under the key that onCreate reads back, and the action that onResume
     * replays; a missing callAction reads as 0.
     */
    public static Bundle createArguments(int requestId, int callAction) {
        Bundle args = new Bundle();
        args.putInt("nukiId", requestId);
        args.putInt("callAction", callAction);
        return args;
    }

    public interface DeviceSettingsCallbacks {
        void onBluetoothRequested(int requestId);

        void onPinRequested(int requestId);

        void onLockAction(Authorization device, int action, byte numIntExtra, boolean ensureSecure);

        void onShowAdmin(int requestId);

        void onOpenProtocol(int requestId);

        void onTitleChanged(CharSequence title);

        void onDeviceUpdated(Authorization device, int action);

        void onUsersChanged(int requestId);

        void onConfigSent(Authorization device, int action);

        void onBackToList();
    }

    @Override
    public void onChoiceSelected(ChoiceSettingView settingView, int pos) {
        // equals on the view identifies which setting fired; a choice view other than the two
        // swipe settings is ignored.
        if (settingView.equals(swipeLeftSetting)) {
            onSwipeLeftSelected(pos);
        } else if (settingView.equals(swipeRightSetting)) {
            onSwipeRightSelected(pos);
        }
    }

    @Override
    public void onToggleChecked(ToggleSettingView settingView, boolean checked) {
        if (settingView.equals(favouriteSetting)) {
            onFavouriteChanged(checked);
        }
    }

    @Override
    public void onTextEntered(TextSettingView settingView, String text) {
        if (settingView.equals(nameSetting)) {
            onNameEntered(text);
        }
    }

    @Override
    public void onSecurityPinResult(boolean usedPin, int pin, int actionCode, Object actionData) {
        // Only the pin flag and the pin are passed on, so the action code given to
        // requestSecurityPin does not change which hook runs.
        onLogState(usedPin, pin);
    }

    public abstract void onNameEntered(String newName);

    public abstract void onFavouriteChanged(boolean checked);

    public abstract void onLogState(boolean usedPin, int pin);

    public final void resetCallAction() {
        this.callAction = 0;
    }

    public final void showDeleteDialog() {
        // Returns early when the fragment is not attached, since the dialog is built on
        // getActivity.
        if (isAdded() == false) {
            return;
        }

        if (log.isDebugEnabled()) {
            log.debug("showing delete dialog");
        }

        // Yes and no go to the two abstract hooks. Cancelling by back or an outside touch reaches
        // onCancel, which also calls onDeleteCancelled.
        deleteDialog = new AlertDialog.Builder(getActivity())
                .setTitle(device.getName())
                .setMessage(getDeleteMessage())
                .setPositiveButton(android.R.string.yes, (d, which) -> onDeleteConfirmed())
                .setNegativeButton(android.R.string.no, (d, which) -> onDeleteCancelled())
                .setOnCancelListener(this)
                .show();
    }

    public abstract int getDeleteMessage();

    public abstract void onDeleteConfirmed();

    @Override
    public void onCancel(DialogInterface dialog) {
        onDeleteCancelled();
    }

    public abstract void onDeleteCancelled();

    @Override
    public final CharSequence getTitle() {
        return device.getName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails for a host that does not implement DeviceSettingsCallbacks, and the
            // exception is rethrown with a message that names the host.
            callback = (DeviceSettingsCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps these fields across configuration changes instead of running
        // onCreate again.
        setRetainInstance(true);

        Bundle args = getArguments();

        device = AuthorizationStore.getById(args.getInt("nukiId"));
        requestId = args.getInt("nukiId");
        callAction = args.getInt("callAction", 0);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is closed and dropped on pause; showDeleteDialog builds a new one the next
        // time.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            if (log.isDebugEnabled()) {
                log.debug("dismissing delete dialog");
            }
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lambda reads callAction when the delayed task runs, not when it is posted, and
        // clears it afterwards so later resumes do not repeat it.
        if (callAction != 0) {
            runDelayed(() -> {
                onCallAction(callAction);
                resetCallAction();
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog started by fetchAdminData so that it does not outlive the view that
        // started it.
        dismissProgress();
        super.onDestroyView();
    }

    public final void runDelayed(Runnable task) {
        // new Handler() binds to the calling thread's looper, so callers such as onResume must run
        // on a thread that has one.
        new Handler().postDelayed(task, 200);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        openAdminButton = view.findViewById(R.id.open_admin);
        manageUsersButton = view.findViewById(R.id.manage_users);
        protocolButton = view.findViewById(R.id.protocol);
        nameSetting = view.findViewById(R.id.name);
        favouriteSetting = view.findViewById(R.id.favourite);
        addToHomescreenSetting = view.findViewById(R.id.add_to_homescreen);
        smartActionSetting = view.findViewById(R.id.smart_action_center);
        swipeLeftSetting = view.findViewById(R.id.swipe_left_action);
        swipeRightSetting = view.findViewById(R.id.swipe_right_action);
        deleteButton = view.findViewById(R.id.delete_nuki);

        // The fragment listens to every setting view itself, and each listener method tells the
        // sources apart by comparing against these fields.
        openAdminButton.setOnClickListener(this);
        manageUsersButton.setOnClickListener(this);
        protocolButton.setOnClickListener(this);
        nameSetting.setOnTextEnteredListener(this);
        addToHomescreenSetting.setOnClickListener(this);
        favouriteSetting.setOnToggleCheckedListener(this);
        smartActionSetting.setOnClickListener(this);
        swipeLeftSetting.setOnChoiceListener(this);
        swipeRightSetting.setOnChoiceListener(this);
        deleteButton.setOnClickListener(this);
        nameSetting.setLayout(R.layout.view_nuki_name_input);
    }

    @Override
    public void onClick(View view) {
        // Swipe, name and favourite settings are not matched here because they report through
        // their own listeners; an unmatched view does nothing.
        if (view.equals(openAdminButton)) {
            onOpenAdmin();
        } else if (view.equals(manageUsersButton)) {
            onManageUsers();
        } else if (view.equals(deleteButton)) {
            showDeleteDialog();
        } else if (view.equals(protocolButton)) {
            onProtocol();
        } else if (view.equals(addToHomescreenSetting)) {
            onAddToHomescreen();
        } else if (view.equals(smartActionSetting)) {
            onSmartActionClicked();
        }
    }

    public abstract void onOpenAdmin();

    public abstract void onManageUsers();

    public abstract void onProtocol();

    public abstract void onSmartActionClicked();

    public abstract void onAddToHomescreen();

    /**
     * Both swipe settings get the same list with -1 passed as the selection; setSwipeLeftPos and
     * setSwipeRightPos set the actual positions.
     */
    public final void setChoices(String[] choices) {
        swipeLeftSetting.setChoices(choices, -1);
        swipeRightSetting.setChoices(choices, -1);
    }

    public final void setNameSummary(String summary) {
        nameSetting.setSummary(summary);
    }

    public final void setFavourite(boolean favourite) {
        favouriteSetting.setToggleChecked(favourite);
    }

    public abstract void onCallAction(int callAction);

    public abstract void onSwipeLeftSelected(int position);

    public abstract void onSwipeRightSelected(int position);

    public final void setSwipeLeftPos(int position) {
        swipeLeftSetting.setSelectedPos(position);
    }

    public final void setSwipeRightPos(int position) {
        swipeRightSetting.setSelectedPos(position);
    }

    /**
     * Uses action code 0 and no action data; the result returns through onSecurityPinResult, which
     * passes it to onLogState.
     */
    public final void requestSecurityPin() {
        if (log.isDebugEnabled()) {
            log.debug("asking for security pin");
        }
        requestSecurityPin(getDevice(), 0, null);
    }

    public final Authorization getDevice() {
        return device;
    }

    public final DeviceSettingsCallbacks getCallback() {
        return callback;
    }

    public final void fetchAdminData() {
        // The earlier dialog is closed before the field is overwritten, so no unreferenced dialog
        // is left showing.
        dismissProgress();
        progressDialog = new CancelableProgressDialog(requireActivity());
        progressDialog.showCancelable(0, R.string.progress_fetch_admin_data, communicationEndpoint, device.getNukiId());
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }
}
