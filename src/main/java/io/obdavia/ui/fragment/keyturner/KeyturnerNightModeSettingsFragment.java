/*
 * Settings screen for a lock's night mode: the on/off flag, start and end times, and the
 * auto-unlock, auto-lock and immediate-lock options. Every change follows the same optimistic
 * path: the new value is written into config, persisted with AuthorizationStore and shown by
 * updateViews, then sent to the device through saveAdvancedConfig. AdvancedConfigListener routes
 * the reply to a matching handler whose name ends in Saved. On failure that handler writes the old
 * value back, persists it again and refreshes the views, and showSaveResult then reports the
 * outcome. A wrong-PIN reply leads through AdvancedConfigPinListener to a new PIN and a repeat of
 * saveAdvancedConfig.
 */
package io.obdavia.ui.fragment.keyturner;

import androidx.core.content.res.ResourcesCompat;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ConfirmationHelper;
import io.obdavia.DateFormatter;
import io.obdavia.DateFormats;
import io.obdavia.DimenIds;
import io.obdavia.ErrorHandler;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds3;
import io.obdavia.ResourceIds9;
import org.threeten.bp.LocalTime;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.FractionScrollView;
import io.obdavia.ui.view.settings.ToggleSettingView;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeyturnerNightModeSettingsFragment extends KeyturnerNightModeSettingsFragmentBase implements
        View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, ConfirmationHelper.AuthListener {

	public static final Logger LOGGER = TaggedLogger.getLogger(KeyturnerNightModeSettingsFragment.class, "ui");

    public SmartlockAdminSettingsActivityViewModel settingsViewModel;

    public View timeSettingsContainer;
    public ToggleSettingView nightModeToggle;

    public View startTimeRow;
    public TextView startTimeView;
    public View endTimeRow;
    public TextView endTimeView;

    public TextView hintView;

    public ToggleSettingView immediateLockToggle;
    public View immediateLockRow;
    public ToggleSettingView disableAutoUnlockToggle;
    public ToggleSettingView enableAutoLockToggle;

    public TextView timeControlLink;
    public FractionScrollView scrollView;

    /**
     * PIN used to authorize writes to the lock. It is read from the view model in onCreateView and
     * replaced when the user enters a new PIN after a wrong-PIN reply.
     */
    public int userId;

    /**
     * Replaced on each saveAdvancedConfig call and dismissed by AdvancedConfigListener or
     * AdvancedConfigPinListener.
     */
    public CancelableProgressDialog progressDialog;

    /**
     * Set from the view model in onCreateView. Every setter and reply handler edits this object
     * directly and persists it.
     */
    public Authorization config = null;
    /**
     * Built in onAttach, which runs before onResume calls updateViews, so it is ready for the time
     * rows.
     */
    public DateFormatter timeFormatter;
    public ConfirmationHelper pinAuthHelper;

    @Override
    public CharSequence getTitle() {
        return getString(ResourceIds14.night_mode_title);
    }

    public int getDescriptionRes() {
        return config.isValidPin() ?  ResourceIds14.night_mode_description_pin
                : ResourceIds14.night_mode_description;
    }

    /**
     * Reply handler for setDisableAutoUnlock; oldConfig holds the value from before the change and
     * is restored only when ok is false. The Integer named retryDelay carries the detailed error
     * code from AdvancedConfigListener.onFailure. Both Integers are null on success or after a
     * cancelled PIN prompt.
     */
    public final void onDisableAutoUnlockSaved(boolean oldConfig, boolean ok, Integer retryDelay,
                                          Integer ignored) {
        if (!ok) {
            LOGGER.error("failed to update advanced config (night mode disable auto unlock), detailedError = " + retryDelay);
            config.setNightModeDisableAutoUnlock(oldConfig);
            AuthorizationStore.save(config);
        } else {
            Logger logger = LOGGER;
            if (logger.isInfoEnabled())
                logger.info("updated advanced config (night mode disable auto unlock)");
        }
        updateViews();
        showSaveResult(ok, retryDelay, ignored);
    }

    /**
     * Same rollback pattern for the auto-lock flag: on failure the previous value goes back
     * through setNightModeEnableAutoLock and is persisted again before the views refresh.
     */
    public final void onEnableAutoLockSaved(boolean oldConfig, boolean ok, Integer retryDelay, Integer ignored) {
        if (!ok) {
            LOGGER.error("failed to update advanced config (night mode enable auto lock flag), detailedError = " + retryDelay);
            config.setNightModeEnableAutoLock(oldConfig);
            AuthorizationStore.save(config);
        } else {
            Logger logger = LOGGER;
            if (logger.isInfoEnabled())
                logger.info("updated advanced config (night mode enable auto lock flag)");
        }
        updateViews();
        showSaveResult(ok, retryDelay, ignored);
    }

    /**
     * On failure the night-mode flag is restored through setVisible, the same setter
     * setNightModeEnabled used to apply it.
     */
    public final void onNightModeEnabledSaved(boolean oldConfig, boolean ok, Integer retryDelay,
                                         Integer ignored) {
        if (!ok) {
            LOGGER.error("failed to update advanced config (night mode enabled), detailedError = " + retryDelay);
            config.setVisible(oldConfig);
            AuthorizationStore.save(config);
        } else {
            Logger logger = LOGGER;
            if (logger.isInfoEnabled())
                logger.info("updated advanced config (night mode enabled)");
        }
        updateViews();
        showSaveResult(ok, retryDelay, ignored);
    }

    /**
     * The end time rolls back through setKeypadSlot, the setter onEndTimePicked used; values are
     * minutes since midnight.
     */
    public final void onEndTimeSaved(int oldConfig, boolean ok, Integer retryDelay, Integer ignored) {
        if (!ok) {
            LOGGER.error("failed to update advanced config (night mode end time), detailedError = " + retryDelay);
            config.setKeypadSlot(oldConfig);
            AuthorizationStore.save(config);
        } else {
            Logger logger = LOGGER;
            if (logger.isInfoEnabled())
                logger.info("updated advanced config (night mode end time)");
        }
        updateViews();
        showSaveResult(ok, retryDelay, ignored);
    }

    /**
     * The start time rolls back through setFault, mirroring onStartTimePicked.
     */
    public final void onStartTimeSaved(int oldConfig, boolean ok, Integer retryDelay, Integer ignored) {
        if (!ok) {
            LOGGER.error("failed to update advanced config (night mode start time), detailedError = " + retryDelay);
            config.setFault(oldConfig);
            AuthorizationStore.save(config);
        } else {
            Logger logger = LOGGER;
            if (logger.isInfoEnabled())
                logger.info("updated advanced config (night mode start time)");
        }
        updateViews();
        showSaveResult(ok, retryDelay, ignored);
    }

    /**
     * Converts the picker result to minutes since midnight, for example 22:30 gives 22 * 60 + 30 =
     * 1350. No device write is made when this equals the time the dialog was opened with.
     */
    public final void onEndTimePicked(int oldTime, TimePicker picker, int hourOfDay, int minute) {
        int newTime = hourOfDay * 60 + minute;
        if (oldTime == newTime)
            return;
        Logger logger = LOGGER;
        if (logger.isInfoEnabled())
            logger.info("saving new night mode end time, time = " + hourOfDay + ":" + minute);
        config.setKeypadSlot(newTime);
        AuthorizationStore.save(config);
        updateViews();
        // The lambda captures oldTime so the reply handler can roll back to it if the device
        // rejects the write.
        this.saveAdvancedConfig((ok, retryDelay, ignored) ->
                this.onEndTimeSaved(oldTime, ok, retryDelay, ignored));
    }

    /**
     * Start-time counterpart of onEndTimePicked; for example 06:15 becomes 375 and is stored with
     * setFault.
     */
    public final void onStartTimePicked(int oldTime, TimePicker picker, int hourOfDay, int minute) {
        int newTime = hourOfDay * 60 + minute;
        if (oldTime == newTime)
            return;
        Logger logger = LOGGER;
        if (logger.isInfoEnabled())
            logger.info("saving new night mode start time, time = " + hourOfDay + ":" + minute);
        config.setFault(newTime);
        AuthorizationStore.save(config);
        updateViews();
        this.saveAdvancedConfig((ok, retryDelay, ignored) ->
                this.onStartTimeSaved(oldTime, ok, retryDelay, ignored));
    }

    /**
     * No-op when the flag already matches, so a repeated toggle event sends nothing. The flag is
     * read with isNightModeEnabled but written with setVisible.
     */
    public final void setNightModeEnabled(boolean enabled) {
        boolean oldConfig = config.isNightModeEnabled();
        if (oldConfig == enabled)
            return;
        Logger logger = LOGGER;
        if (logger.isInfoEnabled())
            logger.info("saving new night mode enabled flag, enabled = " + enabled);
        config.setVisible(enabled);
        AuthorizationStore.save(config);
        updateViews();
        this.saveAdvancedConfig((ok, retryDelay, ignored) ->
                this.onNightModeEnabledSaved(oldConfig, ok, retryDelay, ignored));
    }

    /**
     * The old flag is captured before the change so onDisableAutoUnlockSaved can restore it.
     */
    public final void setDisableAutoUnlock(boolean disable) {
        boolean oldVal = config.getNightModeDisableAutoUnlock();
        if (oldVal == disable)
            return;
        Logger logger = LOGGER;
        if (logger.isInfoEnabled())
            logger.info("saving new night mode disable auto unlock flag, enabled = " + disable);
        config.setNightModeDisableAutoUnlock(disable);
        AuthorizationStore.save(config);
        updateViews();
        this.saveAdvancedConfig((ok, retryDelay, ignored) ->
                this.onDisableAutoUnlockSaved(oldVal, ok, retryDelay, ignored));
    }

    /**
     * Reads the current flag with isKeypadStateOn, the getter updateViews also uses for this
     * toggle, and writes it with setNightModeEnableAutoLock.
     */
    public final void setEnableAutoLock(boolean enable) {
        boolean oldVal = config.isKeypadStateOn();
        if (oldVal == enable)
            return;
        Logger logger = LOGGER;
        if (logger.isInfoEnabled())
            logger.info("saving new night mode enable auto lock flag, enabled = " + enable);
        config.setNightModeEnableAutoLock(enable);
        AuthorizationStore.save(config);
        updateViews();
        this.saveAdvancedConfig((ok, retryDelay, ignored) ->
                this.onEnableAutoLockSaved(oldVal, ok, retryDelay, ignored));
    }

    /**
     * Reads the flag from getBoolStateB and writes it with setPinFlag. updateViews shows this
     * toggle only while getBoolStateB is not null.
     */
    public final void setImmediateLockOnStart(boolean enable) {
        boolean oldConfig = config.getBoolStateB();
        if (oldConfig == enable)
            return;
        Logger logger = LOGGER;
        if (logger.isInfoEnabled())
            logger.info("saving new night mode immediate lock on start flag, enabled = " + enable);
        config.setPinFlag(enable);
        AuthorizationStore.save(config);
        updateViews();
        this.saveAdvancedConfig((ok, retryDelay, ignored) ->
                this.onImmediateLockSaved(oldConfig, ok, retryDelay, ignored));
    }

    public final void onImmediateLockSaved(boolean oldConfig, boolean ok, Integer retryDelay, Integer ignored) {
        if (!ok) {
            LOGGER.error("failed to update advanced config (night mode immediate lock on start), detailedError = " + retryDelay);
            config.setPinFlag(oldConfig);
            AuthorizationStore.save(config);
        } else {
            Logger logger = LOGGER;
            if (logger.isInfoEnabled())
                logger.info("updated advanced config (night mode immediate lock on start)");
        }
        updateViews();
        showSaveResult(ok, retryDelay, ignored);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // android.text.format.DateFormat returns a java.text.DateFormat that follows the user's
        // 12- or 24-hour preference.
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(activity);
        timeFormatter = DateFormats.create(timeFormat, null);
    }

    @Override
    public void onClick(View view) {
        // All clickable rows share this listener, so the clicked view is compared against each
        // stored field.
        if (view.equals(startTimeRow)) {
            showStartTimePicker();
        } else if (view.equals(endTimeRow)) {
            showEndTimePicker();
        } else if (view.equals(timeControlLink)) {
            // This screen is hidden and popped before the view model is told to open the
            // time-control destination.
            scrollView.setVisibility(View.GONE);
            requireActivity().onBackPressed();
            settingsViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.TIME_CONTROL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onViewCreated registers the toggle listeners, so it exists
        // when onToggleChecked first runs.
        pinAuthHelper = new ConfirmationHelper(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retval = inflater.inflate(LayoutIds.fragment_night_mode_settings, container, false);
        settingsViewModel = new ViewModelProvider(requireActivity()).get(SmartlockAdminSettingsActivityViewModel.class);
        // nukiId is a base-class field. nukiId, config and userId all come from the
        // activity-scoped view model.
        nukiId = settingsViewModel.getLockValue();
        config = settingsViewModel.getAuthorization();

        userId = settingsViewModel.getPinValue();

        hintView = retval.findViewById(ResourceIds9.hint_text);

        nightModeToggle = retval.findViewById(ResourceIds9.night_mode_toggle);
        timeSettingsContainer = retval.findViewById(ResourceIds9.time_settings_container);
        startTimeRow = retval.findViewById(ResourceIds9.start_time_row);
        startTimeView = retval.findViewById(ResourceIds9.start_time_text);
        endTimeRow = retval.findViewById(ResourceIds9.end_time_row);
        endTimeView = retval.findViewById(ResourceIds9.end_time_text);
        immediateLockToggle = retval.findViewById(ResourceIds9.immediate_lock_toggle);
        immediateLockRow = retval.findViewById(ResourceIds9.immediate_lock_row);
        disableAutoUnlockToggle = retval.findViewById(ResourceIds9.disable_auto_unlock_toggle);
        enableAutoLockToggle = retval.findViewById(ResourceIds9.enable_auto_lock_toggle);

        timeControlLink = retval.findViewById(ResourceIds9.time_control_link);

        scrollView = retval.findViewById(ResourceIds9.scroll_view);

        // The link string holds HTML markup and is shown as styled text.
        timeControlLink.setText(Html.fromHtml(getString(ResourceIds14.night_mode_time_control_link)));

        return retval;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every widget from config each time the screen comes back.
        updateViews();
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean checked) {
        if (view.equals(nightModeToggle)) {
                // Turning night mode on when isAuthLifted is true first shows a feature dialog,
                // and the flag is written later from onFeatureSelected. Turning it off, or turning
                // it on in any other case, saves at once.
                if (pinAuthHelper.isAuthLifted(config) && checked) {
                    pinAuthHelper.showFeatureDialog(ConfirmationHelper.AuthType.NIGHT_MODE, null, this);
                } else {
                    setNightModeEnabled(checked);
                }
        } else if (view.equals(disableAutoUnlockToggle)) {
            setDisableAutoUnlock(checked);
        } else if (view.equals(enableAutoLockToggle)) {
            setEnableAutoLock(checked);
        } else if (view.equals(immediateLockToggle)) {
            setImmediateLockOnStart(checked);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nightModeToggle.setOnToggleCheckedListener(this);
        startTimeRow.setOnClickListener(this);
        endTimeRow.setOnClickListener(this);
        immediateLockToggle.setOnToggleCheckedListener(this);
        disableAutoUnlockToggle.setOnToggleCheckedListener(this);
        enableAutoLockToggle.setOnToggleCheckedListener(this);
        timeControlLink.setOnClickListener(this);
        String initHint = getString(ResourceIds14.night_mode_hint);
        // the "[X]" placeholder in the hint is replaced by an icon
        int year = initHint.indexOf("[X]");
        // The span covers the three placeholder characters with a square icon sized by
        // hint_icon_size. Without a placeholder, the hint view keeps the text from the layout.
        if (year > -1) {
            Resources theme = getResources();
            Drawable e = ResourcesCompat.getDrawable(getResources(), ResourceIds3.hint_icon, getActivity().getTheme());
            int fullNameColor = theme.getDimensionPixelSize(DimenIds.hint_icon_size);
            e.setBounds(0, 0, fullNameColor, fullNameColor);
            ImageSpan is = new ImageSpan(e, ImageSpan.ALIGN_BASELINE);
            SpannableString summary = new SpannableString(initHint);
            summary.setSpan(is, year, year + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hintView.setText(summary);
        }
    }

    /**
     * Known error codes are handed to ErrorHandler with this config; any other failure goes to
     * showRequestError with both codes.
     */
    public final void showSaveResult(boolean ok, Integer detailedError, Integer extra) {
        if (ok) {
            Toast.makeText(getActivity(), ResourceIds14.night_mode_saved, Toast.LENGTH_SHORT).show();
        } else if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(getActivity(), config, detailedError);
        } else {
            showRequestError(detailedError, extra);
        }
    }

    /**
     * Pushes config into the widgets; it is called after each local change, after each rollback
     * and on resume. Start time is read with debug() and end time with eventCount(), the same
     * getters the pickers open with.
     */
    private void updateViews() {
        Logger logger = LOGGER;
        if (logger.isDebugEnabled())
            logger.debug("loading night mode settings, enabled = " + config.isNightModeEnabled());
        nightModeToggle.setToggleChecked(config.isNightModeEnabled());
        // The time rows are shown only while night mode is on.
        timeSettingsContainer.setVisibility(config.isNightModeEnabled() ? View.VISIBLE : View.GONE);
        startTimeView.setText(timeFormatter.format(minutesToTime(config.debug())));
        endTimeView.setText(timeFormatter.format(minutesToTime(config.eventCount())));
        // A null getBoolStateB hides the immediate-lock option entirely.
        if (config.getBoolStateB() == null) {
            immediateLockToggle.setVisibility(View.GONE);
            immediateLockRow.setVisibility(View.GONE);
        } else {
            immediateLockToggle.setVisibility(View.VISIBLE);
            immediateLockToggle.setToggleChecked(config.getBoolStateB().booleanValue());
            immediateLockRow.setVisibility(View.VISIBLE);
        }
        disableAutoUnlockToggle.setToggleChecked(config.getNightModeDisableAutoUnlock());
        enableAutoLockToggle.setToggleChecked(config.isKeypadStateOn());
    }

    /**
     * Each call opens a new progress dialog tied to the communication endpoint and lock id, then
     * starts the write with the current userId. AdvancedConfigListener later closes the dialog and
     * delivers the result to callback. config and userId must already be set, which onCreateView
     * does.
     */
    public final void saveAdvancedConfig(AdvancedConfigCallback callback) {
        progressDialog = new CancelableProgressDialog(getActivity());
        progressDialog.show(ResourceIds14.night_mode_saving, communicationEndpoint, config.getNukiId());
        new AdvancedConfigUpdater(communicationEndpoint).setAdvancedConfig(config, userId, new AdvancedConfigListener(this, callback));
    }

    private void showEndTimePicker() {
        final int endTime = config.eventCount();
        boolean is24hourFormat = DateFormat.is24HourFormat(getActivity());
        // The dialog opens on the current end time split into hours and minutes; for example 1350
        // gives 22 and 30. The captured endTime lets onEndTimePicked detect an unchanged pick.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                (TimePicker timePicker, int hourOfDay, int minute) -> {
                    this.onEndTimePicked(endTime, timePicker, hourOfDay, minute);
                }, endTime / 60, endTime % 60, is24hourFormat);
        timePickerDialog.show();
    }

    private void showStartTimePicker() {
        final int startTime = config.debug();
        boolean is24hourFormat = DateFormat.is24HourFormat(getActivity());
        // Same as the end-time picker, but seeded from debug().
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                (TimePicker timePicker, int hourOfDay, int minute) -> {
                    this.onStartTimePicked(startTime, timePicker, hourOfDay, minute);
                }, startTime / 60, startTime % 60, is24hourFormat);
        timePickerDialog.show();
    }

    // times are kept as minutes since midnight
    public final LocalTime minutesToTime(int displayedTime) {
        // For example 1350 becomes 22:30. A value of 1440 or more gives an hour above 23, which
        // LocalTime.of rejects with a DateTimeException.
        return LocalTime.of(displayedTime / 60, displayedTime % 60);
    }

    @Override
    public void onFeatureSelected(ConfirmationHelper.AuthType type, Byte keypadActionSuccessByte) {
        if (type == ConfirmationHelper.AuthType.NIGHT_MODE) {
            setNightModeEnabled(true);
        }
    }

    /**
     * Result of one advanced-config write: ok tells whether it succeeded. On failure retryDelay
     * carries the detailed error code and ignored the second code. Both are null on success or
     * when the PIN prompt is cancelled.
     */
    public interface AdvancedConfigCallback {
        void onResult(boolean ok, Integer retryDelay, Integer ignored);
    }

}
