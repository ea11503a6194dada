/*
 * Shows and edits an opener's administrator settings. The Authorization that the activity's view
 * model delivers is kept in opener, and loadData renders it into the setting views, picking label
 * sets and index mappings by its capability level. Each edit follows the same path: the new value
 * is written into opener, a progress dialog opens, and updateConfig, updateAdvancedConfig or
 * updateContinuousMode sends it through AdvancedConfigUpdater. An apply…Result method then either
 * persists opener with AuthorizationStore or restores the previous value, re-renders, and reports
 * through showResult. pinCode is shared by the config, continuous-mode and debug-setting requests
 * and is replaced whenever the user enters a new PIN after a wrong-PIN reply.
 */
package io.obdavia.ui.fragment.opener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.TitleHost;
import io.obdavia.opener.fragment.BaseOpenerFragment;
import io.obdavia.ArrayResIds;
import io.obdavia.AuthorizationStore;
import io.obdavia.DurationFormatter;
import io.obdavia.ErrorHandler;
import dagger.hilt.android.AndroidEntryPoint;
import io.obdavia.LayoutIds;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import android.app.ProgressDialog;
import io.obdavia.FenceManager2;
import io.obdavia.Authorization;
import io.obdavia.BridgeIdHelper;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.OpenerTextFormatter;
import io.obdavia.OpenerAdminSettingsActivityViewModel;
import io.obdavia.PinHelper;
import io.obdavia.StringRes;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.CustomDialogChoiceSettingView;
import io.obdavia.ui.view.settings.DeleteButtonSettingView;
import io.obdavia.ui.view.settings.NarrowButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.SummaryImageButtonSettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Acts as the single listener for every setting view bound in onViewCreated. Each callback tells
 * views apart with equals against the stored view fields, so a view that matches no field is
 * ignored.
 */
@AndroidEntryPoint
public class OpenerAdminSettingsFragment extends BaseOpenerFragment implements TextInputSettingView.OnTextEnteredListener, ToggleSettingView.OnToggleCheckedListener, ChoiceSettingView.OnChoiceListener, View.OnClickListener, CustomDialogChoiceSettingView.OnChoiceListener, View.OnLongClickListener
{
	public static final Logger LOG = TaggedLogger.getLogger(OpenerAdminSettingsFragment.class, "ui");
	/**
	 * Set in onViewCreated from the activity scope, so it is shared with the hosting activity. It
	 * supplies the endpoint, the authorization, the starting PIN and every navigation target.
	 */
	public OpenerAdminSettingsActivityViewModel viewModel;
	/**
	 * The view fields stay null until onCreateView finds them. loadData, setOpener and the
	 * listener wiring in onViewCreated all assume they are set.
	 */
	public TextInputSettingView nameSetting = null;
	public SettingView locationSetting = null;
	public ChoiceSettingView electricStrikeDurationSetting = null;
	public View electricStrikeDelaySeparator = null;
	public CustomDialogChoiceSettingView electricStrikeDelaySetting = null;
	public View rtoSeparator = null;
	public CustomDialogChoiceSettingView rtoActionSetting = null;
	public View ringSeparator = null;
	public ToggleSettingView continuousModeToggle = null;
	public CustomDialogChoiceSettingView lockModeChoice = null;
	public View debugTrigger = null;
	public SettingView changePinSetting = null;
	public SummaryImageButtonSettingView firmwareUpdateSetting = null;
	public SettingView nukiWebSetting = null;
	public SettingView pushSettingsSetting = null;
	public ChoiceSettingView operatingModeChoice = null;
	public SettingView timeControlSetting = null;
	public ToggleSettingView rtoToggle = null;
	public ChoiceSettingView ledChoice = null;
	public ChoiceSettingView buttonChoice = null;
	public ToggleSettingView ringToggle = null;
	public SettingView serialSetting = null;
	public View extraSeparator = null;
	public ChoiceSettingView sensorChoice = null;
	public ChoiceSettingView doorChoice = null;
	public ChoiceSettingView relayChoice = null;
	public DeleteButtonSettingView factoryResetButton = null;
	public NarrowButtonSettingView configureOpenerSetting;
	public NarrowButtonSettingView alexaSetting;
	public NarrowButtonSettingView batteryTypeSetting;
	public NarrowButtonSettingView ringSuppressionSetting;
	public View ringSuppressionSeparator;
	public NarrowButtonSettingView openerSoundsSetting;
	/**
	 * The current device record. setOpener assigns it from the view model's observer, and each
	 * edit changes it in place before sending, so on failure the apply methods write the old value
	 * back into it.
	 */
	public Authorization opener = null;
	/**
	 * PIN sent with config requests. It is seeded from the view model and replaced after a
	 * wrong-PIN prompt or a successful PIN change. PIN prompts are told whether one is held
	 * through pinCode != 0.
	 */
	public int pinCode;
	/**
	 * Returned by getTitle. It is set from the display name in setOpener and again after a
	 * successful rename.
	 */
	public String title = null;
	/**
	 * A new instance is registered in each onResume and unregistered in onPause.
	 */
	public TimeTickReceiver timeTickReceiver = null;
	/**
	 * Label and text arrays loaded in onAttach. The None, Level1 and Level2 sets serve capability
	 * levels 0, 1 and 2. The mappings below return positions up to 7 for level 1 LED/buzzer, 6 for
	 * level 2, 1 for level 0, and up to 5, 4 and 2 for the level 1, 2 and 0 sensors.
	 */
	public String[] sensorLabelsNone = null;
	public String[] sensorLabelsLevel1 = null;
	public String[] sensorLabelsLevel2 = null;
	public String[] lockModeLabels = null;
	public String[] ringLabelsNone = null;
	public String[] ringLabelsLevel1 = null;
	public String[] ringLabelsLevel2 = null;
	public CharSequence[] ringTextNone = null;
	public CharSequence[] volumeTextNone = null;
	public CharSequence[] ringTextLevel1 = null;
	public CharSequence[] volumeTextLevel1 = null;
	public CharSequence[] ringTextLevel2 = null;
	public CharSequence[] volumeTextLevel2 = null;
	public CharSequence[] lockModeTexts = null;
	/**
	 * onChoiceSelected indexes this array directly with the position picked in operatingModeChoice
	 * to get the mode value to send.
	 */
	public int[] operatingModeValues = null;
	public String[] configValueLabels = null;
	public String[] configValueSummaries = null;
	/**
	 * Counts taps on the hidden debug trigger and goes back to 0 when it reaches 7.
	 */
	public int debugTapCount = 0;

	/**
	 * Maps a lock-mode value to its choice position. Values 1, 2 and 3 map to themselves, and any
	 * other value, including 0 or a negative one, maps to position 0.
	 */
	private int toLockModeIndex(int mode)
	{
		if (mode == 1)
			return 1;
		else if (mode == 2)
			return 2;
		else if (mode == 3)
			return 3;
		return 0;
	}

	/**
	 * Re-renders every setting from opener. It only reads opener, so onResume and the sensor and
	 * operating-mode results can call it again without changing state. Requires opener, every view
	 * field and the resource arrays to be set.
	 */
	private void loadData()
	{
		if (LOG.isDebugEnabled()) LOG.debug("loadData, opener capabilities = " + opener.getCapabilities() + ", operating mode = " + opener.getOperatingMode());
		nameSetting.setSummary(opener.getName());
		lockModeChoice.setChoicesWithLabels(lockModeLabels, lockModeTexts, toLockModeIndex(opener.getLockModeValue()));

		// The capability level picks both the label set and the mapping functions. A value other
		// than 0, 1 or 2 leaves the LED, button and three sensor choices as they were.
		switch (opener.getCapabilities())
		{
			// Level 0 hides the strike delay, RTO action, continuous-mode and ring-suppression
			// rows together with their separators. Levels 1 and 2 do not touch their visibility.
			case 0:
				electricStrikeDelaySetting.setVisibility(View.GONE);
				electricStrikeDelaySeparator.setVisibility(View.GONE);
				rtoActionSetting.setVisibility(View.GONE);
				rtoSeparator.setVisibility(View.GONE);
				continuousModeToggle.setVisibility(View.GONE);
				ringSeparator.setVisibility(View.GONE);
				ringSuppressionSetting.setVisibility(View.GONE);
				ringSuppressionSeparator.setVisibility(View.GONE);
				// Example: an LED value of 7 gives position 0, and a value of 0 gives position 1.
				// Any other value gives 0 here because ignoreUnknown is true, while the buzzer
				// passes false and shows position 1.
				ledChoice.setChoicesWithLabels(ringLabelsNone, ringTextNone, toLockIndex(opener.getLedValue(), true));
				buttonChoice.setChoicesWithLabels(ringLabelsNone, volumeTextNone, toLockIndex(opener.getBuzzerValue(), false));
				// Sensor values 7, 8 and 0 show positions 0, 1 and 2. Only the first sensor passes
				// true, so an unknown value shows 0 there and 2 for the other two sensors.
				sensorChoice.setChoices(sensorLabelsNone, toSensorIndex(opener.getFirstSensorValue(), true));
				doorChoice.setChoices(sensorLabelsNone, toSensorIndex(opener.getSecondSensorValue(), false));
				relayChoice.setChoices(sensorLabelsNone, toSensorIndex(opener.getThirdSensorValue(), false));
				break;
			case 1:
				// Values 1 to 6 keep their number as the position, while 0 and 7 swap places: an
				// LED value of 7 shows position 0. Unknown values show 1 for the LED and 4 for the
				// buzzer.
				ledChoice.setChoicesWithLabels(ringLabelsLevel1, ringTextLevel1, toRingIndex(opener.getLedValue(), true));
				buttonChoice.setChoicesWithLabels(ringLabelsLevel1, volumeTextLevel1, toRingIndex(opener.getBuzzerValue(), false));
				// All three sensors pass false here, so an unknown value shows position 2.
				// Example: value 8 shows position 4, and value 2 shows position 1.
				sensorChoice.setChoices(sensorLabelsLevel1, toButtonIndex(opener.getFirstSensorValue(), false));
				doorChoice.setChoices(sensorLabelsLevel1, toButtonIndex(opener.getSecondSensorValue(), false));
				relayChoice.setChoices(sensorLabelsLevel1, toButtonIndex(opener.getThirdSensorValue(), false));
				break;
			case 2:
				// The position is the value minus one for values 1 to 6, and value 0 sits last at
				// position 6. Unknown values show 0 for the LED and 3 for the buzzer.
				ledChoice.setChoicesWithLabels(ringLabelsLevel2, ringTextLevel2, toBatteryIndex(opener.getLedValue(), true));
				buttonChoice.setChoicesWithLabels(ringLabelsLevel2, volumeTextLevel2, toBatteryIndex(opener.getBuzzerValue(), false));
				// The id argument only picks the fallback for unknown values: 0 for the first
				// sensor, 1 for the second and 4 for the third. Known values 2, 3, 1, 8 and 0 map
				// to positions 0 to 4.
				sensorChoice.setChoices(sensorLabelsLevel2, toVolumeIndex(opener.getFirstSensorValue(), 1));
				doorChoice.setChoices(sensorLabelsLevel2, toVolumeIndex(opener.getSecondSensorValue(), 2));
				relayChoice.setChoices(sensorLabelsLevel2, toVolumeIndex(opener.getThirdSensorValue(), 3));
				break;
		}

		// Continuous mode is read from the mode state, not from the mode setting. The toggle is
		// checked only when that state equals 3.
		continuousModeToggle.setToggleChecked(opener.getModeState() == 3);
		extraSeparator.setVisibility(opener.hasExtendedSettings() ? View.VISIBLE : View.GONE);
		rtoToggle.setToggleChecked(opener.isRtoActive());
		ringToggle.setToggleChecked(opener.isRingActive());

		// A fixed strike duration hides the row entirely. Otherwise the row is made visible again
		// with a fresh summary.
		if (opener.isElectricStrikeDurationFixed())
		{
			electricStrikeDurationSetting.setVisibility(View.GONE);
		}
		else
		{
			electricStrikeDurationSetting.setVisibility(View.VISIBLE);
			// The duration is held in milliseconds and shown as whole seconds by integer division,
			// so 3500 shows as 3.
			electricStrikeDurationSetting.setSummary(getString(StringRes.seconds_value, (opener.getUnlatchDuration() / 1000)));
		}

		// When the delay is disabled the summary shows the off text. Otherwise the delay, also in
		// milliseconds, is divided down to whole seconds.
		if (opener.isElectricStrikeDelayDisabled())
			electricStrikeDelaySetting.setSummary(getString(StringRes.electric_strike_delay_off));
		else
			electricStrikeDelaySetting.setSummary(getString(StringRes.seconds_value, (opener.getElectricStrikeDelay() / 1000)));

		// The mode setting is passed directly as the selected position in the summaries list.
		// formatValue builds the summary text separately and yields an empty string for -1.
		operatingModeChoice.setChoices(configValueSummaries, opener.getModeSetting());
		operatingModeChoice.setSummary(formatValue(opener.getModeSetting()));

		// The firmware summary is replaced only when a date exists, so a null date keeps the
		// previous summary. The update icon follows isUpdateAvailable on every call.
		if (opener.getFirmwareDate() != null)
			firmwareUpdateSetting.setSummary(DurationFormatter.formatDuration(opener.getFirmwareDate()));
		firmwareUpdateSetting.setIconVisible(opener.isUpdateAvailable());
	}

	/**
	 * Turns a lock-mode dialog position into the value to store: 1, 2 and 3 pass through, and
	 * anything else becomes 0. It is used only by onChoiceSelected for lockModeChoice.
	 */
	private int toOperatingModeIndex(int value)
	{
		if (value == 1)
			return 1;
		else if (value == 2)
			return 2;
		else if (value == 3)
			return 3;
		return 0;
	}

	// Device value to choice index, one mapping per capability level
	public final int toLockIndex(int value, boolean ignoreUnknown)
	{
		// Level 0 LED and buzzer: value 7 is position 0 and value 0 is position 1. toSensorValue
		// maps these positions back to the same values.
		if (value == 0)
			return 1;
		else if (value == 7)
			return 0;
		return ignoreUnknown ? 0 : 1;
	}

	public final int toRingIndex(int value, boolean ignoreUnknown)
	{
		// Level 1 LED and buzzer. Values 0 and 7 trade places and 1 to 6 stay the same, so
		// toRingValue applied to the result returns the original value.
		switch (value)
		{
			case 0:
				return 7;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			case 6:
				return 6;
			case 7:
				return 0;
		}

		return ignoreUnknown ? 1 : 4;
	}

	public final int toSensorIndex(int value, boolean ignoreUnknown)
	{
		// Level 0 sensors: values 7, 8 and 0 become positions 0, 1 and 2. toBatteryValue maps them
		// back.
		if (value == 0)
			return 2;
		else if (value == 7)
			return 0;
		else if (value == 8)
			return 1;
		return ignoreUnknown ? 0 : 2;
	}

	public final int toBatteryIndex(int value, boolean ignoreUnknown)
	{
		// Level 2 LED and buzzer, undone by toDeviceValue. Example: value 4 gives position 3, and
		// toDeviceValue(3) returns 4.
		switch (value)
		{
			case 0:
				return 6;
			case 1:
				return 0;
			case 2:
				return 1;
			case 3:
				return 2;
			case 4:
				return 3;
			case 5:
				return 4;
			case 6:
				return 5;
		}

		return ignoreUnknown ? 0 : 3;
	}

	public final int toButtonIndex(int value, boolean ignoreUnknown)
	{
		// Level 1 sensors, undone by toButtonValue. Example: value 1 gives position 3, and
		// toButtonValue(3) returns 1.
		if (value == 0)
			return 5;
		else if (value == 1)
			return 3;
		else if (value == 2)
			return 1;
		else if (value == 3)
			return 2;
		else if (value == 7)
			return 0;
		else if (value == 8)
			return 4;
		return ignoreUnknown ? 0 : 2;
	}

	public final int toVolumeIndex(int value, int id)
	{
		// Level 2 sensors. Values 3, 2, 1, 8 and 0 round-trip through toVolumeValue.
		if (value == 3)
			return 1;
		else if (value == 2)
			return 0;
		else if (value == 1)
			return 2;
		else if (value == 8)
			return 3;
		else if (value == 0)
			return 4;

		// Unknown values fall back by sensor id, matching the defaults of toVolumeValue. For
		// example, id 1 gives position 0, which toVolumeValue turns into 2.
		switch (id)
		{
			case 1:
				return 0;
			case 2:
				return 1;
			default:
				return 4;
		}
	}

	// Choice index back to device value, one mapping per capability level
	public final int toSensorValue(int dialogValue, boolean ignoreUnknown)
	{
		// Level 0 LED and buzzer. Positions other than 0 and 1 yield 7 when ignoreUnknown is set
		// (the LED) and 0 otherwise (the buzzer).
		switch (dialogValue)
		{
			case 0:
				return 7;
			case 1:
				return 0;
			default:
				return ignoreUnknown ? 7 : 0;
		}
	}

	public final int toDeviceValue(int dialogValue, boolean ignoreUnknown)
	{
		// Level 2 LED and buzzer: positions 0 to 5 become values 1 to 6, and position 6 becomes 0.
		// Out-of-range positions give 1 for the LED and 4 for the buzzer.
		switch (dialogValue)
		{
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 3;
			case 3:
				return 4;
			case 4:
				return 5;
			case 5:
				return 6;
			case 6:
				return 0;
		}
		return ignoreUnknown ? 1 : 4;
	}

	public final int toBatteryValue(int dialogValue, boolean ignoreUnknown)
	{
		// Level 0 sensors: positions 0, 1 and 2 become 7, 8 and 0. setSensorChoice passes
		// ignoreUnknown as true only for sensor id 1.
		switch (dialogValue)
		{
			case 0:
				return 7;
			case 1:
				return 8;
			case 2:
				return 0;
			default:
				return ignoreUnknown ? 7 : 0;
		}
	}

	public final int toRingValue(int dialogValue, boolean ignoreUnknown)
	{
		// Level 1 LED and buzzer. Each position maps back to the value that toRingIndex turned
		// into it.
		switch (dialogValue)
		{
			case 0:
				return 7;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			case 6:
				return 6;
			case 7:
				return 0;
		}
		return ignoreUnknown ? 1 : 4;
	}

	public final int toButtonValue(int dialogValue, boolean ignoreUnknown)
	{
		// Level 1 sensors: positions 0 to 5 become 7, 2, 3, 1, 8 and 0. Any other position gives 7
		// for sensor id 1 and 0 otherwise.
		switch (dialogValue)
		{
			case 0:
				return 7;
			case 1:
				return 2;
			case 2:
				return 3;
			case 3:
				return 1;
			case 4:
				return 8;
			case 5:
				return 0;
			default:
				return ignoreUnknown ? 7 : 0;
		}
	}

	public final int toVolumeValue(int dialogValue, int id)
	{
		// Level 2 sensors. For positions past 4, id 1 gives 2, id 2 gives 3 and any other id gives
		// 0.
		switch (dialogValue)
		{
			case 0:
				return 2;
			case 1:
				return 3;
			case 2:
				return 1;
			case 3:
				return 8;
			case 4:
				return 0;
			default:
				return id == 1 ? 2 : id == 2 ? 3 : 0;
		}
	}

	/**
	 * Called by the view-model observer each time an authorization arrives. That observer is
	 * registered in onViewCreated, after serialSetting exists. Only the serial summary and the
	 * title change here; every other view waits for loadData.
	 */
	public final void setOpener(Authorization opener)
	{
		this.opener = opener;
		serialSetting.setSummary(new BridgeIdHelper().format(opener.getNukiId()));
		title = opener.getDisplayName();
	}

	/**
	 * Returns early when the chosen value equals the current one, so picking the same mode again
	 * sends nothing. Otherwise the value is written into opener before sending, and
	 * applyLockModeResult receives both values.
	 */
	public final void setLockMode(final CustomDialogChoiceSettingView lockModeChoice, final int lockModeValue, final int dialogValue)
	{
		if (lockModeValue == dialogValue)
			return;

		opener.setLockModeValue(dialogValue);
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.saving_settings), true, false);
		updateConfig(dialog, (success, detailed, internalError) -> applyLockModeResult(dialogValue, lockModeValue, lockModeChoice, success, detailed, internalError));
	}

	/**
	 * These setters are the callbacks built in onChoiceSelected. They run with the new value
	 * before sending and again with the previous value on failure.
	 */
	public final void setSensorOne(int value)
	{
		opener.setFirstSensorValue(value);
	}

	public final void setSensorTwo(int value)
	{
		opener.setSecondSensorValue(value);
	}

	public final void setSensorThree(int value)
	{
		opener.setThirdSensorValue(value);
	}

	public final void setLedMode(int value)
	{
		opener.setLedValue(value);
	}

	public final void setBuzzerMode(int value)
	{
		opener.setBuzzerValue(value);
	}

	/**
	 * Converts the picked position with the current level's inverse mapping, writes it through
	 * callback and sends it with updateConfig. Example for the door sensor at level 1: position 4
	 * becomes 8, and if the second sensor already holds 8, nothing is sent. A capability outside 0
	 * to 2 leaves deviceValue at 0.
	 */
	public final void setSensorChoice(int id, final int value, int result, final ValueCallback callback)
	{
		int deviceValue = 0;
		switch (opener.getCapabilities())
		{
			case 0:
				deviceValue = toBatteryValue(result, id == 1);
				break;
			case 1:
				deviceValue = toButtonValue(result, id == 1);
				break;
			case 2:
				deviceValue = toVolumeValue(result, id);
				break;
		}
		if (value == deviceValue)
			return;
		callback.setValue(deviceValue);
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.saving_settings), true, false);
		updateConfig(dialog, (success, detailed, internalError) -> applySensorResult(callback, value, success, detailed, internalError));
	}

	/**
	 * Same flow as setSensorChoice for the LED and buzzer choices, but sent with
	 * updateAdvancedConfig. isLedChoice picks the LED fallback in the mapping. The view is passed
	 * along so that only it is redrawn afterwards.
	 */
	public final void setChoice(ChoiceSettingView choice, boolean isLedChoice, final int deviceValue, int result, final OptionCallback callback)
	{
		int mappedValue = 0;
		switch (opener.getCapabilities())
		{
			case 0:
				mappedValue = toSensorValue(result, isLedChoice);
				break;
			case 1:
				mappedValue = toRingValue(result, isLedChoice);
				break;
			case 2:
				mappedValue = toDeviceValue(result, isLedChoice);
				break;
		}
		if (deviceValue == mappedValue)
			return;
		callback.setOption(mappedValue);
		// The value is copied to a final local because the lambda below can only capture
		// effectively final variables.
		final int newValue = mappedValue;
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.saving_settings), true, false);
		updateAdvancedConfig(dialog, (success, detailed, internalError) -> applyChoiceResult(newValue, callback, deviceValue, choice, isLedChoice, success, detailed, internalError));
	}

	/**
	 * On success, opener is saved with the new value; on failure, the old value goes back into
	 * opener. In both cases the choice is redrawn from whichever value now holds, so a rejected
	 * pick does not stay on screen.
	 */
	public final void applyLockModeResult(int selectedDialogValue, int previousDeviceValue, CustomDialogChoiceSettingView lockModeChoice, boolean success, Integer detailed, Integer internalError)
	{
		int effectiveDeviceValue = selectedDialogValue;
		if (success)
		{
			AuthorizationStore.save(opener);
		}
		else
		{
			opener.setLockModeValue(previousDeviceValue);
			effectiveDeviceValue = previousDeviceValue;
		}
		lockModeChoice.setChoicesWithLabels(lockModeLabels, lockModeTexts, toLockModeIndex(effectiveDeviceValue));
		showResult(success, detailed, internalError, StringRes.lock_mode_saved);
	}

	/**
	 * Rolls back through the same callback that set the value, then calls loadData, which redraws
	 * every setting rather than only the changed one.
	 */
	public final void applySensorResult(ValueCallback callback, int previousDeviceValue, boolean success, Integer detailed, Integer internalError)
	{
		if (success)
			AuthorizationStore.save(opener);
		else
			callback.setValue(previousDeviceValue);
		loadData();
		showResult(success, detailed, internalError, StringRes.sensor_setting_saved);
	}

	/**
	 * effectiveDeviceValue starts as the sent value and becomes the previous value on failure. The
	 * view is then reset with the forward mapping of the current level, using the labels without
	 * the texts that loadData passes.
	 */
	public final void applyChoiceResult(int effectiveDeviceValue, OptionCallback callback, int previousDeviceValue, ChoiceSettingView choice, boolean isLedChoice, boolean success, Integer detailed, Integer internalError)
	{
		if (success)
		{
			AuthorizationStore.save(opener);
		}
		else
		{
			callback.setOption(previousDeviceValue);
			effectiveDeviceValue = previousDeviceValue;
		}

		switch (opener.getCapabilities())
		{
			case 0:
				choice.setChoices(ringLabelsNone, toLockIndex(effectiveDeviceValue, isLedChoice));
				break;
			case 1:
				choice.setChoices(ringLabelsLevel1, toRingIndex(effectiveDeviceValue, isLedChoice));
				break;
			case 2:
				choice.setChoices(ringLabelsLevel2, toBatteryIndex(effectiveDeviceValue, isLedChoice));
				break;
		}

		showResult(success, detailed, internalError, StringRes.option_saved);
	}

	/**
	 * Keeps the old flag so applyRingResult can restore it. The toggle is afterwards set from
	 * opener whatever the outcome.
	 */
	public final void setRingEnabled(final boolean checked)
	{
		final boolean previousValue = opener.isRingActive();
		opener.setRingActive(checked);
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.saving_settings), true, false);
		updateConfig(dialog, (success, detailed, internalError) -> applyRingResult(previousValue, success, detailed, internalError));
	}

	public final void applyRingResult(boolean previousValue, boolean success, Integer detailed, Integer internalError)
	{
		if (success)
			AuthorizationStore.save(opener);
		else
			opener.setRingActive(previousValue);
		ringToggle.setToggleChecked(opener.isRingActive());
		showResult(success, detailed, internalError, StringRes.ring_setting_saved);
	}

	/**
	 * Same pattern as setRingEnabled, applied to the RTO flag and rtoToggle.
	 */
	public final void setRtoEnabled(final boolean checked)
	{
		final boolean previousValue = opener.isRtoActive();
		opener.setRtoActive(checked);
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.saving_settings), true, false);
		updateConfig(dialog, (success, detailed, internalError) -> applyRtoResult(previousValue, success, detailed, internalError));
	}

	public final void applyRtoResult(boolean previousValue, boolean success, Integer detailed, Integer internalError)
	{
		if (success)
			AuthorizationStore.save(opener);
		else
			opener.setRtoActive(previousValue);
		rtoToggle.setToggleChecked(opener.isRtoActive());
		showResult(success, detailed, internalError, StringRes.rto_setting_saved);
	}

	/**
	 * Clears the mode start and end times and applies the new mode locally, then calls loadData
	 * before sending so the screen shows the pick while the request runs. applyOperatingModeResult
	 * puts back the previous mode setting on failure and redraws again.
	 */
	public final void setOperatingMode(final int value)
	{
		final int previousValue = opener.getModeSetting();
		opener.setModeEndTime(0);
		opener.setModeStartTime(0);
		opener.setModeSetting(value);
		loadData();
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.saving_settings), true, false);
		updateConfig(dialog, (success, detailed, internalError) -> applyOperatingModeResult(previousValue, success, detailed, internalError));
	}

	public final void applyOperatingModeResult(int previousValue, boolean success, Integer detailed, Integer internalError)
	{
		if (success)
			AuthorizationStore.save(opener);
		else
			opener.setModeSetting(previousValue);
		loadData();
		showResult(success, detailed, internalError, StringRes.operating_mode_saved);
	}

	/**
	 * Nothing in opener changes here; checked goes straight to updateContinuousMode. On failure,
	 * applyContinuousToggleResult only flips the toggle back to !checked.
	 */
	private void setContinuousMode(final boolean checked)
	{
		ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.saving_settings), true, false);
		updateContinuousMode(checked, dialog, (success, detailed, internalError) -> applyContinuousToggleResult(checked, success, detailed, internalError));
	}

	public final void applyContinuousToggleResult(boolean checked, boolean success, Integer detailed, Integer internalError)
	{
		if (!success)
			continuousModeToggle.setToggleChecked(!checked);
		showResult(success, detailed, internalError, StringRes.continuous_mode_saved);
	}

	/**
	 * Expects opener to already hold the new coordinates, which onActivityResult sets. The
	 * previous coordinates are carried only for rollback.
	 */
	private void setLocation(float previousLatitude, float previousLongitude)
	{
		ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.saving_location), true, false);
		updateConfig(dialog, (success, detailed, internalError) -> applyLocationResult(previousLatitude, previousLongitude, success, detailed, internalError));
	}

	/**
	 * Success marks the location as configured, saves opener and refreshes the fence for this
	 * opener's id. Failure restores both coordinates.
	 */
	public final void applyLocationResult(float previousLatitude, float previousLongitude, boolean success, Integer detailed, Integer internalError)
	{
		if (success)
		{
			opener.setLocationConfigured(true);
			AuthorizationStore.save(opener);
			FenceManager2.updateFence(getActivity(), opener.getNukiId());
		}
		else
		{
			opener.setLatitude(previousLatitude);
			opener.setLongitude(previousLongitude);
		}

		// Any failure with a detailed code other than 500 is first offered to ErrorHandler.
		// If that helper shows its own dialog, the method returns so that no second error message
		// appears.
		if (!success && detailed != null && detailed != 500)
		{
			if (ErrorHandler.handle(getActivity(), opener, detailed))
				return;
		}

		// Reached on success, on a failure without a detailed code or with code 500, or when
		// ErrorHandler.handle returned false. In that last case showResult may pass the code to
		// ErrorHandler again through canHandle.
		showResult(success, detailed, internalError, StringRes.location_saved);
	}

	/**
	 * Sends the whole config held in opener with the current pinCode. The callback receives true
	 * on success, false with the state and internal error on failure, and false with both codes
	 * null when the PIN prompt is canceled. A wrong PIN instead leads to a new prompt and a retry
	 * with the same dialog and callback.
	 */
	public final void updateConfig(ProgressDialog dialog, ConfigCallback callback)
	{
		new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setConfig(opener, pinCode, new AdvancedConfigUpdater.Callback<Void>()
		{
			@Override
			public void onSuccess(Void result)
			{
				if (LOG.isDebugEnabled()) LOG.debug("setConfig: onConfigUpdated");

				if (dialog != null)
					dialog.dismiss();
				callback.onResult(true, null, null);
			}

			@Override
			public void onFailure(final int state, int internalError)
			{
				if (LOG.isDebugEnabled()) LOG.debug("setConfig: onFailure");

				if (dialog != null)
					dialog.dismiss();

				callback.onResult(false, state, internalError);
			}

			@Override
			public void onWrongPin(int error, int detail)
			{
				if (LOG.isDebugEnabled()) LOG.debug("setConfig: onWrongPin");

				if (dialog != null)
					dialog.dismiss();

				// The third argument tells the prompt whether a PIN is currently held. If remember
				// is set, the new PIN is also written into opener and persisted.
				PinHelper.askForNewPinLegacy(getActivity(), false, pinCode != 0, 4, new PinHelper.LegacyPinCallback()
				{
					@Override
					public void onPinEntered(int mode, int newPinCode, boolean remember)
					{
						pinCode = newPinCode;

						if (remember)
						{
							opener.setPinValue(newPinCode);
							AuthorizationStore.save(opener);
						}

						// The same dialog object is reused for the retry, so it has to be shown
						// again after the dismiss above.
						if (dialog != null)
							dialog.show();

						updateConfig(dialog, callback);
					}

					@Override
					public void onCanceled()
					{
						if (LOG.isDebugEnabled()) LOG.debug("setConfig: onWrongPin: user canceled");
						callback.onResult(false, null, null);
					}
				});
			}
		});
	}

	/**
	 * Mirror of updateConfig built on setAdvancedConfig and used by setChoice. It retries after a
	 * wrong PIN in the same way.
	 */
	public final void updateAdvancedConfig(ProgressDialog dialog, ConfigCallback callback)
	{
		new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setAdvancedConfig(opener, pinCode, new AdvancedConfigUpdater.Callback<Void>()
		{
			@Override
			public void onSuccess(Void result)
			{
				if (LOG.isDebugEnabled()) LOG.debug("setAdvancedConfig: onAdvancedConfig was set");
				if (dialog != null)
					dialog.dismiss();
				callback.onResult(true, null, null);
			}

			@Override
			public void onFailure(int state, int internalError)
			{
				if (LOG.isDebugEnabled()) LOG.debug("setAdvancedConfig: onFailure");
				if (dialog != null)
					dialog.dismiss();
				callback.onResult(false, state, internalError);
			}

			@Override
			public void onWrongPin(int error, int detail)
			{
				if (LOG.isDebugEnabled()) LOG.debug("setAdvancedConfig: onWrongPin");
				if (dialog != null)
					dialog.dismiss();

				PinHelper.askForNewPinLegacy(getActivity(), false, pinCode != 0, 4, new PinHelper.LegacyPinCallback()
				{
					@Override
					public void onPinEntered(int mode, int newPinCode, boolean remember)
					{
						pinCode = newPinCode;
						if (remember)
						{
							opener.setPinValue(newPinCode);
							AuthorizationStore.save(opener);
						}
						if (dialog != null)
							dialog.show();

						updateAdvancedConfig(dialog, callback);
					}

					@Override
					public void onCanceled()
					{
						if (LOG.isDebugEnabled()) LOG.debug("setAdvancedConfig: onWrongPin: user canceled");
						callback.onResult(false, null, null);
					}
				});
			}
		});
	}

	/**
	 * Same pattern built on setContinuousMode. checked is carried into the retry so the identical
	 * request is repeated after a new PIN.
	 */
	public final void updateContinuousMode(final boolean checked, ProgressDialog dialog, ConfigCallback callback)
	{
		new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setContinuousMode(opener, pinCode, checked, new AdvancedConfigUpdater.Callback<Void>()
		{
			@Override
			public void onSuccess(Void result)
			{
				if (LOG.isDebugEnabled()) LOG.debug("updateContinuousMode: continuous mode was set");

				if (dialog != null)
					dialog.dismiss();
				callback.onResult(true, null, null);
			}

			@Override
			public void onFailure(int state, int internalError)
			{
				if (LOG.isDebugEnabled()) LOG.debug("updateContinuousMode: onFailure");

				if (dialog != null)
					dialog.dismiss();

				callback.onResult(false, state, internalError);
			}

			@Override
			public void onWrongPin(int error, int detail)
			{
				if (LOG.isDebugEnabled()) LOG.debug("updateContinuousMode: onWrongPin");

				if (dialog != null)
					dialog.dismiss();

				PinHelper.askForNewPinLegacy(getActivity(), false, pinCode != 0, 4, new PinHelper.LegacyPinCallback()
				{
					@Override
					public void onPinEntered(int mode, int newPinCode, boolean remember)
					{
						pinCode = newPinCode;

						if (remember)
						{
							opener.setPinValue(newPinCode);
							AuthorizationStore.save(opener);
						}

						if (dialog != null)
							dialog.show();
						updateContinuousMode(checked, dialog, callback);
					}

					@Override
					public void onCanceled()
					{
						if (LOG.isDebugEnabled()) LOG.debug("setConfig: onWrongPin: user canceled");
						callback.onResult(false, null, null);
					}
				});
			}
		});
	}

	/**
	 * Prompts for the old and new PIN and sends both. pinCode changes only on success. A wrong-PIN
	 * reply starts the whole prompt again, and canceling the prompt does nothing.
	 */
	public final void changePin()
	{
		PinHelper.askForNewPinLegacy(getActivity(), true, pinCode != 0, 4, new PinHelper.LegacyPinCallback()
		{
			@Override
			public void onPinEntered(int oldPinCode, final int newPinCode, final boolean remember)
			{
				final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.changing_pin), true, false);
				new AdvancedConfigUpdater(getActivity(), communicationEndpoint).changePin(opener, oldPinCode, newPinCode, new AdvancedConfigUpdater.Callback<Void>()
				{
					@Override
					public void onSuccess(Void result)
					{
						if (LOG.isDebugEnabled()) LOG.debug("changing pin: onSuccess, remember = " + remember);

						pinCode = newPinCode;

						if (remember)
						{
							opener.setPinValue(newPinCode);
							AuthorizationStore.save(opener);
						}

						dialog.dismiss();
						Toast.makeText(getActivity(), StringRes.pin_changed, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(final int state, int internalError)
					{
						if (LOG.isDebugEnabled()) LOG.debug("changing pin: onFailure");

						dialog.dismiss();

						// As in the location flow, code 500 always goes to the generic error
						// display and never to ErrorHandler.
						if (state != 500)
						{
							if (ErrorHandler.handle(getActivity(), opener, state))
								return;
						}

						showRequestError(state, internalError);
					}

					@Override
					public void onWrongPin(int error, int detail)
					{
						if (LOG.isDebugEnabled()) LOG.debug("changing pin: onWrongPin");

						dialog.dismiss();
						// Each round of this recursion opens a fresh prompt and its own progress
						// dialog.
						changePin();
					}
				});
			}

			@Override
			public void onCanceled()
			{
			}
		});
	}

	/**
	 * Shared reporting for the apply methods. Success shows a toast with successText. Otherwise
	 * ErrorHandler takes over when canHandle accepts the detailed code, and the generic request
	 * error shows both codes in every remaining case, including null codes after a canceled PIN
	 * prompt.
	 */
	private void showResult(boolean success, Integer detailed, Integer internalError, int successText)
	{
		if (success)
			Toast.makeText(getActivity(), successText, Toast.LENGTH_SHORT).show();
		else if (ErrorHandler.canHandle(detailed))
			ErrorHandler.handle(getActivity(), opener, detailed);
		else
			showRequestError(detailed, internalError);
	}

	@Override
	public CharSequence getTitle()
	{
		return title;
	}

	/**
	 * Dereferences opener, so this must not be asked for before setOpener has run.
	 */
	@Override
	public int getSubtitleResId()
	{
		return opener.useAlternativeTitle() ? StringRes.admin_settings_alternative : StringRes.admin_settings;
	}

	/**
	 * Chains two requests: read the current debug flag, then write its negation with pinCode.
	 * Example: reading true sends false and shows the disabling message. A wrong PIN on the read
	 * prompts and restarts from the read; a wrong PIN on the write only dismisses and logs.
	 */
	public final void toggleDebugSettings()
	{
		LOG.warn("toggling debug settings for opener " + opener.getNukiId());
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.reading_debug_setting), true, false);
		new AdvancedConfigUpdater(getActivity(), communicationEndpoint).readDebugSetting(opener, true, new AdvancedConfigUpdater.Callback<Boolean>()
		{
			@Override
			public void onSuccess(Boolean active)
			{
				if (dialog != null)
					dialog.dismiss();

				if (LOG.isDebugEnabled()) LOG.debug("debug setting read of opener " + opener.getNukiId() + ", active = " + active);

				boolean newValue = !active;

				int messageId = newValue ? StringRes.enabling_debug_setting : StringRes.disabling_debug_setting;
				final ProgressDialog setDialog = ProgressDialog.show(getActivity(), null, getString(messageId), true, false);
				new AdvancedConfigUpdater(getActivity(), communicationEndpoint).setDebugSetting(opener, newValue, pinCode, new AdvancedConfigUpdater.Callback<Void>()
				{
					@Override
					public void onSuccess(Void result)
					{
						if (setDialog != null)
							setDialog.dismiss();
						Toast.makeText(getActivity(), StringRes.debug_setting_changed, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int state, int internalError)
					{
						if (LOG.isDebugEnabled()) LOG.debug("failure detected for set debug setting, detailedError = " + state);

						if (setDialog != null)
							setDialog.dismiss();

						// Code 500 skips ErrorHandler. Otherwise the generic error shows only when
						// ErrorHandler.handle returns false.
						if (state == 500 || !ErrorHandler.handle(getActivity(), opener, state))
							showRequestError(state, internalError);
					}

					@Override
					public void onWrongPin(int error, int detail)
					{
						if (setDialog != null)
							setDialog.dismiss();
						LOG.warn("received wrong pin for set debug setting but pin was correct just a moment ago");
					}
				});
			}

			@Override
			public void onFailure(int state, int internalError)
			{
				if (LOG.isDebugEnabled()) LOG.debug("failure detected for debug setting, detailed = " + state + ", internalError = " + internalError);

				if (dialog != null)
					dialog.dismiss();

				if (state == 500 || !ErrorHandler.handle(getActivity(), opener, state))
					showRequestError(state, internalError);
			}

			@Override
			public void onWrongPin(int error, int detail)
			{
				if (LOG.isDebugEnabled()) LOG.debug("pin wrong for debug setting");

				if (dialog != null)
					dialog.dismiss();
				// Unlike the other flows, this prompt is told whether opener has a stored PIN, not
				// whether pinCode is nonzero.
				PinHelper.askForNewPinLegacy(getActivity(), false, opener.hasStoredPin(), 4, new PinHelper.LegacyPinCallback()
				{
					@Override
					public void onPinEntered(int mode, int newPinCode, boolean remember)
					{
						pinCode = newPinCode;
						if (remember)
						{
							opener.setPinValue(newPinCode);
							AuthorizationStore.save(opener);
						}
						toggleDebugSettings();
					}

					@Override
					public void onCanceled()
					{
						if (LOG.isDebugEnabled()) LOG.debug("canceled on pin entry for debug setting");
					}
				});
			}
		});
	}

	/**
	 * Request code 1 carries the picked location as float extras, and a missing extra becomes 0.0.
	 * The old coordinates are captured first so that applyLocationResult can restore them.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1)
		{
			if (resultCode == Activity.RESULT_OK && data != null)
			{
				float previousLatitude = opener.getLatitude();
				float previousLongitude = opener.getLongitude();
				opener.setLatitude(data.getFloatExtra("latitude", 0.0F));
				opener.setLongitude(data.getFloatExtra("longitude", 0.0F));
				if (LOG.isInfoEnabled()) LOG.info("auth nuki " + opener.getNukiId() + ": new latitude " + opener.getLatitude() + ", longitude " + opener.getLongitude());
				setLocation(previousLatitude, previousLongitude);
			}
		}
	}

	/**
	 * Loads every label, text and value array while the activity is at hand. onAttach runs before
	 * onResume, so the arrays are ready for the first loadData.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			sensorLabelsNone = activity.getResources().getStringArray(ArrayResIds.sensor_labels_none);
			sensorLabelsLevel1 = activity.getResources().getStringArray(ArrayResIds.sensor_labels_level1);
			sensorLabelsLevel2 = activity.getResources().getStringArray(ArrayResIds.sensor_labels_level2);
			lockModeLabels = activity.getResources().getStringArray(ArrayResIds.lock_mode_labels);
			lockModeTexts = activity.getResources().getTextArray(ArrayResIds.lock_mode_texts);
			ringLabelsNone = activity.getResources().getStringArray(ArrayResIds.ring_labels_none);
			ringLabelsLevel1 = activity.getResources().getStringArray(ArrayResIds.ring_labels_level1);
			ringLabelsLevel2 = activity.getResources().getStringArray(ArrayResIds.ring_labels_level2);
			ringTextNone = activity.getResources().getTextArray(ArrayResIds.ring_texts_none);
			volumeTextNone = activity.getResources().getTextArray(ArrayResIds.volume_texts_none);
			ringTextLevel1 = activity.getResources().getTextArray(ArrayResIds.ring_texts_level1);
			volumeTextLevel1 = activity.getResources().getTextArray(ArrayResIds.volume_texts_level1);
			ringTextLevel2 = activity.getResources().getTextArray(ArrayResIds.ring_texts_level2);
			volumeTextLevel2 = activity.getResources().getTextArray(ArrayResIds.volume_texts_level2);
			operatingModeValues = activity.getResources().getIntArray(ArrayResIds.operating_mode_values);
			configValueLabels = activity.getResources().getStringArray(ArrayResIds.config_value_labels);
			configValueSummaries = activity.getResources().getStringArray(ArrayResIds.config_value_summaries);
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement callback");
		}
	}

	/**
	 * Dispatches plain choice picks. The operating-mode position is translated through
	 * operatingModeValues. The sensors and the LED and buzzer pass their current device value and
	 * a lambda that writes the new one into opener. Sensor ids 1 to 3 select the fallbacks inside
	 * the mappings.
	 */
	@Override
	public void onChoiceSelected(ChoiceSettingView choice, int position)
	{
		if (choice.equals(operatingModeChoice))
			setOperatingMode(operatingModeValues[position]);
		else if (choice.equals(sensorChoice))
			setSensorChoice(1,  opener.getFirstSensorValue(), position, value -> setSensorOne(value));
		else if (choice.equals(doorChoice))
			setSensorChoice(2, opener.getSecondSensorValue(), position, value -> setSensorTwo(value));
		else if (choice.equals(relayChoice))
			setSensorChoice(3, opener.getThirdSensorValue(), position, value -> setSensorThree(value));
		else if (choice.equals(ledChoice))
			setChoice(choice, true, opener.getLedValue(), position, value -> setLedMode(value));
		else if (choice.equals(buttonChoice))
			setChoice(choice, false, opener.getBuzzerValue(), position, value -> setBuzzerMode(value));
	}

	/**
	 * Navigation is delegated to the view model. Only the PIN change and the debug trigger are
	 * handled in this class.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.equals(locationSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.LOCATION_PICKER);
		else if (v.equals(electricStrikeDurationSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.ELECTRIC_STRIKE_DURATION);
		else if (v.equals(electricStrikeDelaySetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.ELECTRIC_STRIKE_DELAY);
		else if (v.equals(rtoActionSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.RTO_ACTION);
		else if (v.equals(configureOpenerSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.CONFIGURE_OPENER);
		else if (v.equals(changePinSetting))
			changePin();
		else if (v.equals(factoryResetButton))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.FACTORY_RESET);
		else if (v.equals(firmwareUpdateSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.FIRMWARE_UPDATE);
		else if (v.equals(nukiWebSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.NUKI_WEB);
		else if (v.equals(pushSettingsSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.PUSH_SETTINGS);
		else if (v.equals(batteryTypeSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.BATTERY_TYPE);
		else if (v.equals(timeControlSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.TIME_CONTROL);
		else if (v.equals(ringSuppressionSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.RING_SUPPRESSION);
		else if (v.equals(openerSoundsSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.OPENER_SOUNDS);
		else if (v.equals(debugTrigger))
		{
			// seven taps on the hidden trigger toggle the debug settings
			debugTapCount++;
			// The counter resets only when it reaches 7, so the taps need not follow each other
			// quickly.
			if (debugTapCount == 7)
			{
				debugTapCount = 0;
				toggleDebugSettings();
			}
		}
		else if (v.equals(alexaSetting))
			viewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.ALEXA);
	}

	/**
	 * Retaining the instance keeps fields such as opener, pinCode and the tap count across
	 * configuration changes, while the views are rebuilt in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
	{
		// Every view field is looked up here, and onViewCreated relies on all of them being
		// present in this layout.
		View view = inflater.inflate(LayoutIds.fragment_opener_admin_settings, container, false);
		debugTrigger = view.findViewById(ViewIds.debug_trigger);
		nameSetting = view.findViewById(ViewIds.name_setting);
		locationSetting = view.findViewById(ViewIds.location_setting);
		electricStrikeDurationSetting = view.findViewById(ViewIds.electric_strike_duration_setting);
		electricStrikeDelaySetting = view.findViewById(ViewIds.electric_strike_delay_setting);
		electricStrikeDelaySeparator = view.findViewById(ViewIds.electric_strike_delay_separator);
		rtoActionSetting = view.findViewById(ViewIds.rto_action_setting);
		rtoSeparator = view.findViewById(ViewIds.rto_separator);
		configureOpenerSetting = view.findViewById(ViewIds.configure_opener_setting);
		continuousModeToggle = view.findViewById(ViewIds.continuous_mode_toggle);
		ringSeparator = view.findViewById(ViewIds.ring_separator);
		lockModeChoice = view.findViewById(ViewIds.lock_mode_choice);
		rtoToggle = view.findViewById(ViewIds.rto_toggle);
		changePinSetting = view.findViewById(ViewIds.change_pin_setting);
		firmwareUpdateSetting = view.findViewById(ViewIds.firmware_update_setting);
		nukiWebSetting = view.findViewById(ViewIds.nuki_web_setting);
		pushSettingsSetting = view.findViewById(ViewIds.push_settings_setting);
		alexaSetting = view.findViewById(ViewIds.alexa_setting);
		operatingModeChoice = view.findViewById(ViewIds.operating_mode_choice);
		timeControlSetting = view.findViewById(ViewIds.time_control_setting);
		batteryTypeSetting = view.findViewById(ViewIds.battery_type_setting);
		ledChoice = view.findViewById(ViewIds.led_choice);
		buttonChoice = view.findViewById(ViewIds.button_choice);
		ringSuppressionSetting = view.findViewById(ViewIds.ring_suppression_setting);
		ringSuppressionSeparator = view.findViewById(ViewIds.ring_suppression_separator);
		openerSoundsSetting = view.findViewById(ViewIds.opener_sounds_setting);
		ringToggle = view.findViewById(ViewIds.ring_toggle);
		serialSetting = view.findViewById(ViewIds.serial_setting);
		extraSeparator = view.findViewById(ViewIds.extra_separator);
		sensorChoice = view.findViewById(ViewIds.sensor_choice);
		doorChoice = view.findViewById(ViewIds.door_choice);
		relayChoice = view.findViewById(ViewIds.relay_choice);
		factoryResetButton = view.findViewById(ViewIds.factory_reset_button);
		return view;
	}

	/**
	 * Only the serial row reacts, copying the opener's id to the clipboard with a confirmation
	 * string. Returning true consumes the long click; false leaves it to others.
	 */
	@Override
	public boolean onLongClick(View v)
	{
		if (v.equals(serialSetting))
		{
			new BridgeIdHelper().copyToClipboard(requireActivity(), StringRes.nuki_id_copied, opener.getNukiId());
			return true;
		}

		return false;
	}

	/**
	 * Unregisters the receiver registered in onResume. The two must stay paired because each
	 * onResume creates a new receiver.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		getActivity().unregisterReceiver(timeTickReceiver);
	}

	/**
	 * loadData reads opener, so the observer set up in onViewCreated must have delivered an
	 * authorization by now. ACTION_TIME_TICK arrives once a minute and keeps the time-dependent
	 * mode summary current.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		loadData();
		timeTickReceiver = new TimeTickReceiver();
		getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	/**
	 * Only the name field is handled. The name is set before sending so that updateConfig
	 * transmits it, and the old name is kept for rollback.
	 */
	@Override
	public void onTextEntered(TextInputSettingView textInputSettingView, String content)
	{
		if (textInputSettingView.equals(nameSetting))
		{
			final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.saving_name), true, false);
			final String previousName = opener.getName();
			opener.setName(content);
			updateConfig(dialog, (success, detailed, internalError) -> applyNameResult(previousName, success, detailed, internalError));
		}
	}

	/**
	 * The summary is redrawn from opener either way, showing the new name on success and the
	 * restored one on failure.
	 */
	public final void applyNameResult(String previousName, boolean success, Integer detailed, Integer internalError)
	{
		if (success)
		{
			AuthorizationStore.save(opener);
			// The activity title is updated only on success, through the TitleHost cast,
			// so the hosting activity must implement that interface.
			title = opener.getDisplayName();
			((TitleHost)requireActivity()).updateTitle(getTitle());
		}
		else
		{
			opener.setName(previousName);
		}

		nameSetting.setSummary(opener.getName());
		showResult(success, detailed, internalError, StringRes.name_saved);
	}

	@Override
	public void onToggleChecked(ToggleSettingView toggleSettingView, boolean checked)
	{
		// Each toggle has its own save path. The ring and RTO paths change opener, while
		// continuous mode sends the flag directly.
		if (toggleSettingView.equals(rtoToggle))
			setRtoEnabled(checked);
		else if (toggleSettingView.equals(continuousModeToggle))
			setContinuousMode(checked);
		else if (toggleSettingView.equals(ringToggle))
		{
			setRingEnabled(checked);
		}
	}

	/**
	 * Runs after onCreateView, so the view fields exist. The inherited communicationEndpoint is
	 * set here and must be in place before any update method runs. lockModeChoice reaches the
	 * CustomDialogChoiceSettingView overload of onChoiceSelected; the other choices reach the
	 * ChoiceSettingView one.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		viewModel = new ViewModelProvider(requireActivity()).get(OpenerAdminSettingsActivityViewModel.class);
		communicationEndpoint = viewModel.getServiceEndpoint();
		viewModel.getAuthorization().observe(getViewLifecycleOwner(), device -> setOpener(device));
		pinCode = viewModel.getSecurityPin();

		nameSetting.setLayout(LayoutIds.setting_name_input);
		lockModeChoice.setHeadline(getString(StringRes.lock_mode_headline));
		lockModeChoice.setInfoText(getString(StringRes.lock_mode_info));
		debugTrigger.setOnClickListener(this);
		nameSetting.setOnTextEnteredListener(this);
		locationSetting.setOnClickListener(this);
		electricStrikeDurationSetting.setOnClickListener(this);
		electricStrikeDelaySetting.setOnClickListener(this);
		rtoActionSetting.setOnClickListener(this);
		continuousModeToggle.setOnToggleCheckedListener(this);
		configureOpenerSetting.setOnClickListener(this);
		lockModeChoice.setOnChoiceListener(this);
		timeControlSetting.setOnClickListener(this);
		changePinSetting.setOnClickListener(this);
		batteryTypeSetting.setOnClickListener(this);
		firmwareUpdateSetting.setOnClickListener(this);
		nukiWebSetting.setOnClickListener(this);
		pushSettingsSetting.setOnClickListener(this);
		alexaSetting.setOnClickListener(this);
		rtoToggle.setOnToggleCheckedListener(this);
		operatingModeChoice.setOnChoiceListener(this);
		ringToggle.setOnToggleCheckedListener(this);
		ledChoice.setOnChoiceListener(this);
		buttonChoice.setOnChoiceListener(this);
		ringSuppressionSetting.setOnClickListener(this);
		openerSoundsSetting.setOnClickListener(this);
		serialSetting.setOnLongClickListener(this);
		sensorChoice.setOnChoiceListener(this);
		doorChoice.setOnChoiceListener(this);
		relayChoice.setOnChoiceListener(this);
		factoryResetButton.setOnClickListener(this);
	}

	/**
	 * Only the lock mode is handled. The position goes through toOperatingModeIndex, so 1 to 3
	 * keep their number and anything else becomes 0, and the current value is passed in for the
	 * no-change check.
	 */
	@Override
	public void onChoiceSelected(CustomDialogChoiceSettingView choice, int position)
	{
		if (choice.equals(lockModeChoice))
			setLockMode(choice, opener.getLockModeValue(), toOperatingModeIndex(position));
	}

	/**
	 * -1 yields an empty summary. Any other value is formatted together with the label and summary
	 * arrays loaded in onAttach.
	 */
	private String formatValue(int value)
	{
		if (value == -1)
			return "";
		return OpenerTextFormatter.formatModeText(requireContext(), value, configValueLabels, configValueSummaries);
	}

    /**
     * Refreshes only the operating-mode summary on each tick. It reads opener and
     * operatingModeChoice, both of which are set by the time onResume registers it.
     */
    public class TimeTickReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            operatingModeChoice.setSummary(formatValue(opener.getModeSetting()));
        }
    }

	/**
	 * Outcome of a config request: the success flag, the device state on failure, and the internal
	 * error. Both codes are null on success and when a PIN prompt is canceled.
	 */
	public interface ConfigCallback
	{
		void onResult(boolean success, Integer detailed, Integer internalError);
	}

	/**
	 * Writes a sensor value into opener. It is used both for the new value and for the rollback.
	 */
	public interface ValueCallback
	{
		void setValue(int value);
	}

	/**
	 * Writes an LED or buzzer value into opener. It is used both for the new value and for the
	 * rollback.
	 */
	public interface OptionCallback
	{
		void setOption(int value);
	}
}
