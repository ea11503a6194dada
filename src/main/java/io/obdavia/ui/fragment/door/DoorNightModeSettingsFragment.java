/*
 * Shows and edits a door's night-mode settings: an on/off switch, a start and end time, and four
 * option toggles. onCreate loads the door and PIN from the arguments. onCreateView and
 * onViewCreated bind the views, and onActivityCreated creates the view model, observes its two
 * event streams and calls load. Each user edit goes to a view-model setter, which saves it. The
 * view model then posts Settings snapshots, which redraw the controls, and ViewData states, which
 * drive the progress dialog, the PIN prompt, error handling and the save toast. Canceling the
 * progress dialog calls cancelSave on the view model.
 */
package io.obdavia.ui.fragment.door;

import androidx.core.content.res.ResourcesCompat;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.DateFormatter;
import io.obdavia.DateFormats;
import io.obdavia.ErrorHandler;
import io.obdavia.Event2;
import io.obdavia.R;
import org.threeten.bp.LocalTime;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorNightModeSettingsFragment extends DoorNightModeSettingsFragmentBase implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, DialogInterface.OnCancelListener {

    // Whether the device was still pending (not yet registered) when the screen opened.
    public int pendingComm;
    public static final Logger logger = TaggedLogger.getLogger(DoorNightModeSettingsFragment.class, "ui");

    /**
     * Resolved in onCreate from the nukiId argument and handed to the view model, which changes it
     * in place. The time pickers and the PIN dialog title read it again later.
     */
    public Authorization door = null;
    /**
     * Handed to the view model in onActivityCreated and passed to the admin callback by the help
     * link. After a PIN prompt only the view model stores the new PIN; this field keeps its old
     * value.
     */
    public int securityPin;
    /**
     * Non-null only while a dialog created by showProgress is held.
     */
    public CancelableProgressDialog progressDialog;
    public DoorNightModeSettingsViewModel viewModel;
    public DoorAdminFragment.DoorAdminCallback adminCallback = null;
    public TextView headerView;
    public ToggleSettingView enabledToggle;
    public View timeRangeView;
    public View startTimeRow;
    public TextView startTimeText;
    public View endTimeRow;
    public TextView endTimeText;
    public ToggleSettingView activateAutoLockToggle;
    public ToggleSettingView immediateLockToggle;
    public ToggleSettingView rejectAutoUnlockToggle;
    public ToggleSettingView disableSoundToggle;
    public TextView helpLinkView;
    /**
     * Built in onAttach from the context's time format, so it is ready before any Settings
     * snapshot arrives in handleSettingsChange.
     */
    public DateFormatter timeFormatter;

    /**
     * The keys must match those read in onCreate, which needs both the arguments bundle and a
     * nukiId that resolves to a door.
     */
    public static Bundle createArguments(final int nukiId, final int securityPin) {
        final Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putInt("securityPin", securityPin);
        return args;
    }

    /**
     * Redraws every control from a Settings snapshot, which the view model posts on load, after
     * saves with refresh and after failed saves. A null event or null content changes nothing.
     */
    private void handleSettingsChange(final Event2<DoorNightModeSettingsViewModel.Settings> event) {
        if (event == null) {
            return;
        }

        final DoorNightModeSettingsViewModel.Settings settings = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handling change of settings");
        }

        if (settings == null) {
            return;
        }

        enabledToggle.setToggleChecked(settings.isEnabled());
        // The time rows show only while night mode is on, so switching it off hides them once the
        // next snapshot arrives.
        timeRangeView.setVisibility(settings.isEnabled() ? View.VISIBLE : View.GONE);
        startTimeText.setText(timeFormatter.format(settings.getTimeStart()));
        endTimeText.setText(timeFormatter.format(settings.getTimeEnd()));
        // Each toggle shows the getter of the same name. onToggleChecked maps each toggle
        // back by its own name.
        activateAutoLockToggle.setToggleChecked(settings.isActivateAutoLock());
        immediateLockToggle.setToggleChecked(settings.isImmediateLockOnStart());
        rejectAutoUnlockToggle.setToggleChecked(settings.isRejectAutoUnlock());
        disableSoundToggle.setToggleChecked(settings.isDisableSound());
    }

    /**
     * Maps each ViewState to the UI. SHOW_LOADING opens the progress dialog, and the other three
     * states call dismissProgress before acting.
     */
    private void handleViewData(final Event2<DoorNightModeSettingsViewModel.ViewData> event) {
        if (event == null) {
            return;
        }
        final DoorNightModeSettingsViewModel.ViewData data = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("handleChangeViewData, data = " + data);
        }

        if (data == null) {
            return;
        }

        if (data.getState() == DoorNightModeSettingsViewModel.ViewState.SHOW_LOADING) {
            showProgress();
        } else if (data.getState() == DoorNightModeSettingsViewModel.ViewState.SECURITY_PIN_REQUIRED) {
            dismissProgress();
            // Request code 101 and the null user data come back through onSecurityPinResult, which
            // ignores both and forwards only ok and the PIN.
            requestSecurityPin(door, 101, null);
        } else if (data.getState() == DoorNightModeSettingsViewModel.ViewState.CONNECTION_ERROR) {
            dismissProgress();
            handleConnectionError(data.getDetailedError(), data.getInternalError());

        } else if (data.getState() == DoorNightModeSettingsViewModel.ViewState.SAVE_SUCCESSFUL) {
            dismissProgress();
            Toast.makeText(requireActivity(), R.string.adminSavedPopup, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Error codes that ErrorHandler.canHandle accepts are handled by it for this door. Any other
     * code goes to showDialogIfValid together with the internal error.
     */
    private void handleConnectionError(final Integer detailedError, final Integer internalError) {
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(getActivity(), door, detailedError);
        } else {
            showDialogIfValid(detailedError, internalError);
        }
    }

    /**
     * Dismisses the held dialog and drops the reference only when the dialog reports isCanceled();
     * in any other case it stays held. showProgress calls this before creating a new dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isCanceled()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Forwards the prompt outcome. On ok the view model stores the PIN and retries the change that
     * failed with a bad PIN.
     */
    @Override
    public void onSecurityPinResult(final boolean ok, final int securityPin, final int requestCode, final Object userData) {
        viewModel.onSecurityPinResult(ok, securityPin);
    }

    private void showProgress() {
        dismissProgress();

        progressDialog = new CancelableProgressDialog(requireActivity(), this);
        // The dialog is cancelable and uses this fragment as its cancel listener, so canceling it
        // reaches onCancel and stops the running save.
        progressDialog.showCancelable(0, R.string.adminProgressText, communicationEndpoint, door.getNukiId());
    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(R.string.nightModeAdminTitle);
    }

    @Override
    public int getDialogTitleRes() {
        // The title depends on whether the door already has a valid PIN.
        return door.isValidPin() ? R.string.tle_nightModeChangePin : R.string.tle_nightModeSetPin;
    }

    /**
     * The picker's hour and minute become a LocalTime. The view model skips the save when this
     * equals the stored start minutes.
     */
    public final void onStartTimeSet(final TimePicker timePicker, final int hourOfDay, final int minute) {
        viewModel.setStartTime(LocalTime.of(hourOfDay, minute));
    }

    public final void onEndTimeSet(final TimePicker timePicker, final int hourOfDay, final int minute) {
        viewModel.setEndTime(LocalTime.of(hourOfDay, minute));
    }

    /**
     * Opens at the stored start time, which door.eventCount() holds as minutes since midnight:
     * 1335 opens at 22:15. The 12- or 24-hour style follows the system setting.
     */
    public final void showStartTimePicker() {
        final int time = door.eventCount();
        final boolean is24HourView = DateFormat.is24HourFormat(getActivity());
        final TimePickerDialog dialog = new TimePickerDialog(getActivity(), (timePicker, hourOfDay, minute) -> onStartTimeSet(timePicker, hourOfDay, minute), time / 60, time % 60, is24HourView);
        dialog.show();
    }

    /**
     * Same as the start picker, but reads the end minutes from door.debug() and reports to
     * onEndTimeSet.
     */
    public final void showEndTimePicker() {
        final int time = door.debug();
        final boolean is24HourView = DateFormat.is24HourFormat(getActivity());
        final TimePickerDialog dialog = new TimePickerDialog(getActivity(), (timePicker, hourOfDay, minute) -> onEndTimeSet(timePicker, hourOfDay, minute), time / 60, time % 60, is24HourView);
        dialog.show();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(DoorNightModeSettingsViewModel.class);
        viewModel.setDoor(door);
        viewModel.setSecurityPin(securityPin);
        viewModel.getViewState().observe(getViewLifecycleOwner(), this::handleViewData);
        viewModel.getSettings().observe(getViewLifecycleOwner(), this::handleSettingsChange);
        viewModel.load();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        timeFormatter = DateFormats.create(DateFormat.getTimeFormat(context), null);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        viewModel.cancelSave();
    }

    @Override
    public void onClick(final View v) {
        if (v.equals(endTimeRow)) {
            showEndTimePicker();
            return;
        }
        if (v.equals(startTimeRow)) {
            showStartTimePicker();
            return;
        }
        if (v.equals(helpLinkView)) {
            adminCallback.onStateChanged(door, securityPin);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final BaseBundle args = getArguments();
        // door is dereferenced right away, so the nukiId argument must resolve to a stored
        // authorization.
        door = AuthorizationStore.getById(args.getInt("nukiId"));
        pendingComm = door.getNukiId();

        // If no PIN argument was given, door.getSecurityPin() is used as the default.
        securityPin = args.getInt("securityPin", door.getSecurityPin());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates the layout and binds every view field. Listeners are attached later, in
        // onViewCreated.
        final View v = inflater.inflate(R.layout.f_nightmode_settings_2, container, false);

        try {
            // The host context must implement DoorAdminCallback. The cast is checked here, so a
            // wrong host fails as soon as the view is built, with a message that names the
            // context.
            adminCallback = (DoorAdminFragment.DoorAdminCallback) getContext();
        } catch (final ClassCastException e) {
            throw new ClassCastException(getContext().toString() + " must implement callback");
        }

        headerView = v.findViewById(R.id.nightMode_headerView);
        enabledToggle = v.findViewById(R.id.nightMode_enabled);
        timeRangeView = v.findViewById(R.id.nightMode_times);
        endTimeRow = v.findViewById(R.id.nightMode_endTimeRow);
        startTimeText = v.findViewById(R.id.nightMode_startTime);
        startTimeRow = v.findViewById(R.id.nightMode_startTimeRow);
        endTimeText = v.findViewById(R.id.nightMode_endTime);
        activateAutoLockToggle = v.findViewById(R.id.activateAutoLockToggle);
        immediateLockToggle = v.findViewById(R.id.immediateLockToggle);
        rejectAutoUnlockToggle = v.findViewById(R.id.rejectAutoUnlockToggle);
        disableSoundToggle = v.findViewById(R.id.disableSoundToggle);
        helpLinkView = v.findViewById(R.id.nightMode_helpLink);
        // The help text is an HTML string resource, converted to styled text.
        helpLinkView.setText(Html.fromHtml(getString(R.string.tle_nightmodeAdminHelpLink)));
        return v;
    }

    @Override
    public void onToggleChecked(final ToggleSettingView toggleView, final boolean checked) {
        if (toggleView.equals(enabledToggle)) {
            viewModel.setEnabled(checked);
        } else if (toggleView.equals(immediateLockToggle)) {
            viewModel.setImmediateLockOnStart(checked);
        } else if (toggleView.equals(rejectAutoUnlockToggle)) {
            viewModel.setRejectAutoUnlock(checked);
        } else if (toggleView.equals(activateAutoLockToggle)) {
            viewModel.setActivateAutoLock(checked);
        } else if (toggleView.equals(disableSoundToggle)) {
            viewModel.setDisableSound(checked);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enabledToggle.setOnToggleCheckedListener(this);
        endTimeRow.setOnClickListener(this);
        startTimeRow.setOnClickListener(this);
        activateAutoLockToggle.setOnToggleCheckedListener(this);
        immediateLockToggle.setOnToggleCheckedListener(this);
        rejectAutoUnlockToggle.setOnToggleCheckedListener(this);
        disableSoundToggle.setOnToggleCheckedListener(this);
        helpLinkView.setOnClickListener(this);

        // the "[X]" placeholder in the text is replaced by the key fob icon
        final String desc = getString(R.string.tle_nightModeKeyfobText);
        // "[X]" is three characters long, so the span runs from kfIdx to kfIdx + 3. For example, a
        // placeholder at index 12 is covered from 12 to 15. Without the placeholder the header
        // keeps the text from the layout.
        final int kfIdx = desc.indexOf("[X]");
        if (kfIdx > -1) {
            final Drawable keyFob = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_keyfob, getActivity().getTheme());
            final int size = getResources().getDimensionPixelSize(R.dimen.adminDescIconSize);
            // ImageSpan draws the drawable inside its bounds, so the bounds are set to a square of
            // the icon dimension.
            keyFob.setBounds(0, 0, size, size);
            final ImageSpan span = new ImageSpan(keyFob, DynamicDrawableSpan.ALIGN_BASELINE);
            final SpannableString spannable = new SpannableString(desc);
            spannable.setSpan(span, kfIdx, kfIdx + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            headerView.setText(spannable);
        }
    }
}
