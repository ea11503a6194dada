/*
 * Shows and edits the sound settings of one stored device authorization: four sound choices, an
 * on/off toggle and a volume slider. onCreate looks the Authorization up by the id argument,
 * onCreateView finds the setting views, onViewCreated attaches this fragment as their listener,
 * and onResume fills them through loadSettings. Each user change updates one int field, and
 * saveSettings then writes all six fields into the Authorization, persists it and sends it to the
 * device through AdvancedConfigUpdater with the security PIN. If that fails or times out, the
 * previous values are put back and the views reloaded. Picking a sound also plays a preview
 * through one MediaPlayer held in a field.
 */
package io.obdavia.ui.fragment.opener;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.ArrayIds;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.RawResources;
import io.obdavia.ResourceIds9;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.SliderSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerSoundSettingsFragment extends ErrorDialogPinRequestFragment implements ChoiceSettingView.OnChoiceListener, ToggleSettingView.OnToggleCheckedListener, SliderSettingView.OnValueChangedListener {

    public static final Logger LOG = TaggedLogger.getLogger(OpenerSoundSettingsFragment.class, "ui");
    public ChoiceSettingView ringChoice, openingChoice, rtoChoice, cmChoice;
    public ToggleSettingView soundToggle;
    public MediaPlayer mediaPlayer;
    public Authorization device = null;
    public int securityPin;
    public int ringSound, openingSound, rtoSound, cmSound, soundEnabled, soundLevel;
    public SliderSettingView levelSlider = null;
    public CancelableProgressDialog progressDialog;

    public String[] choiceValues = null;
    public CharSequence[] choiceTitles = null;

    /**
     * Creates the fragment with the two arguments that onCreate reads back.
     */
    public static OpenerSoundSettingsFragment newInstance(int nukiId, int securityPin) {
        OpenerSoundSettingsFragment fragment = new OpenerSoundSettingsFragment();
        fragment.setArguments(createArguments(nukiId, securityPin));
        return fragment;
    }

    /**
     * The keys written here must match those read in onCreate.
     */
    public static Bundle createArguments(final int nukiId, final int securityPin) {
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putInt("securityPin", securityPin);
        return args;
    }

    /**
     * Copies the stored values into the fields, so a later save starts from them rather than from
     * stale edits, then sets the views. It needs the views from onCreateView and the arrays from
     * onAttach, and it runs from onResume and again after a failed save.
     */
    private void loadSettings() {

        if (LOG.isDebugEnabled()) {
            LOG.debug("loading sound settings," +
                    " sound ring = " + device.getRingSound() +
                    ", sound app opening = " + device.getOpeningSound() +
                    ", sound rto = " + device.getRtoSound() +
                    ", sound cm = " + device.getCmSound() +
                    ", sound level = " + device.getSoundLevel());
        }
        this.ringSound = device.getRingSound();
        this.openingSound = device.getOpeningSound();
        this.rtoSound = device.getRtoSound();
        this.cmSound = device.getCmSound();
        this.soundEnabled = device.getSoundEnabled();
        this.soundLevel = device.getSoundLevel();

        ringChoice.setChoicesWithLabels(choiceValues, choiceTitles, toChoiceIndex(device.getRingSound()));
        openingChoice.setChoicesWithLabels(choiceValues, choiceTitles, toChoiceIndex(device.getOpeningSound()));
        rtoChoice.setChoicesWithLabels(choiceValues, choiceTitles, toChoiceIndex(device.getRtoSound()));
        cmChoice.setChoicesWithLabels(choiceValues, choiceTitles, toChoiceIndex(device.getCmSound()));
        soundToggle.setToggleChecked(device.getSoundEnabled() == 1);
        // A stored level of 150 becomes slider index 3. Any level other than 0, 50, 100, 150 or
        // 200, such as 255, becomes index 5.
        levelSlider.setCurrentValue(toSliderIndex(device.getSoundLevel()));

    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(LabelRes.opener_sound_settings_title);
    }
    @Override
    public int getDialogTitleRes() {
        // The description changes with whether the device requires its PIN.
        if (device.isPinRequired()) {
            return LabelRes.opener_sound_settings_description_pin;
        } else {
            return LabelRes.opener_sound_settings_description;
        }
    }

    /**
     * Stored values 1 to 3 keep the same index. Every other value, including 0 and negatives,
     * selects index 0.
     */
    public final int toChoiceIndex(final int soundSettingsOpener) {
        switch(soundSettingsOpener) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }


    /**
     * The old player is released only when a new sound will be created. For any other value the
     * method returns and leaves the current player as it is.
     */
    public final void playSound(final int soundType) {

        if (soundType >= 1 && soundType <= 3 && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (soundType == 1) {
            mediaPlayer = MediaPlayer.create(getActivity(), RawResources.opener_sound_1);
        } else if (soundType == 2) {
            mediaPlayer = MediaPlayer.create(getActivity(), RawResources.opener_sound_2);
        } else if (soundType == 3) {
            mediaPlayer = MediaPlayer.create(getActivity(), RawResources.opener_sound_3);
        } else {
            return;
        }
        mediaPlayer.start();
    }

    /**
     * This is the inverse of toChoiceIndex. Any index outside 1 to 3 gives 0, which playSound
     * treats as no sound.
     */
    public final byte toSoundValue(final int index) {

        switch(index) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }


    /**
     * Sends all six fields on every call, not just the one that changed.
     */
    public final void saveSettings() {

        if (LOG.isInfoEnabled()) {
            LOG.info("updating opener sound settings");
        }

        progressDialog = new CancelableProgressDialog(getActivity());
        // The dialog is shown before any state changes. It is given the endpoint and device id so
        // the user can cancel.
        progressDialog.showCancelable(0, LabelRes.updating_settings, communicationEndpoint, device.getNukiId());

        // These values are captured before they are overwritten, because onFailure needs them to
        // roll back.
        final int previousRing = device.getRingSound();
        final int previousOpening = device.getOpeningSound();
        final int previousRto = device.getRtoSound();
        final int previousCm = device.getCmSound();
        final int previousSoundEnabled = device.getSoundEnabled();
        final int previousSoundLevel = device.getSoundLevel();

        device.setRingSound(ringSound);
        device.setOpeningSound(openingSound);
        device.setRtoSound(rtoSound);
        device.setCmSound(cmSound);
        device.setSoundEnabled(soundEnabled);
        device.setSoundLevel(soundLevel);
        // The store holds the new values while the request is still pending. Only the failure path
        // undoes this.
        AuthorizationStore.save(device);

        final AdvancedConfigUpdater configUpdater = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
        configUpdater.setAdvancedConfig(device, securityPin, new AdvancedConfigUpdater.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("updated advanced config (opener sounds)");
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, int detailedError) {

                // The failed request is logged, its dialog closed and its error shown before the
                // rollback.
                LOG.error("failed to update advanced config (opener sounds), detailedError = " + errorCode);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                showDialogIfValid(errorCode, detailedError);

                // restore the previously stored values and refresh the views
                device.setRingSound(previousRing);
                device.setOpeningSound(previousOpening);
                device.setRtoSound(previousRto);
                device.setCmSound(previousCm);
                device.setSoundEnabled(previousSoundEnabled);
                device.setSoundLevel(previousSoundLevel);
                AuthorizationStore.save(device);
                // Reloading resets both the fields and the views to the restored values.
                loadSettings();
            }

            @Override
            public void onTimeout() {
                // A timeout goes through the same rollback as a failure, with error code 500 and
                // detailed error 0.
                onFailure(500, 0);
            }
        });
    }

    public final int toSliderIndex(final int soundLevel) {
        switch(soundLevel) {
            case 0:
                return 0;
            case 50:
                return 1;
            case 100:
                return 2;
            case 150:
                return 3;
            case 200:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * The title and value arrays must be loaded before loadSettings runs in onResume.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            choiceTitles = activity.getResources().getStringArray(ArrayIds.opener_sound_titles);
            choiceValues = activity.getResources().getStringArray(ArrayIds.opener_sound_values);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement callback");
        }
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void onChoiceSelected(ChoiceSettingView choiceView, int choiceIndex) {

        // Stops any playing preview before a new one can start.
        if (mediaPlayer != null && mediaPlayer.isPlaying())  {
            mediaPlayer.stop();
        }
        // The view that fired is found with equals. Only its field changes, and then the preview
        // plays and everything is saved. For example, index 2 on ringChoice sets ringSound to 2,
        // plays opener_sound_2 and sends the update.
        if (choiceView.equals(ringChoice)) {
            ringSound = toSoundValue(choiceIndex);
            playSound(ringSound);
            saveSettings();

        } else if (choiceView.equals(openingChoice)) {
            openingSound = toSoundValue(choiceIndex);
            playSound(openingSound);
            saveSettings();

        } else if (choiceView.equals(rtoChoice)) {
            rtoSound = toSoundValue(choiceIndex);
            playSound(rtoSound);
            saveSettings();

        } else if (choiceView.equals(cmChoice)) {
            cmSound = toSoundValue(choiceIndex);
            playSound(cmSound);
            saveSettings();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps device, mediaPlayer and the edited fields across configuration
        // changes.
        setRetainInstance(true);
        Bundle args = getArguments();
        // The nukiId field is inherited. The PIN falls back to the device's stored pin when no
        // argument is given.
        this.device = AuthorizationStore.getById(args.getInt("nukiId"));
        nukiId = device.getNukiId();
        securityPin = args.getInt("securityPin", device.getPinValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_opener_sound_settings, container, false);

        ringChoice = (ChoiceSettingView) view.findViewById(ResourceIds9.ring_sound_choice);
        openingChoice  = (ChoiceSettingView) view.findViewById(ResourceIds9.opening_sound_choice);
        rtoChoice = (ChoiceSettingView) view.findViewById(ResourceIds9.rto_sound_choice);
        cmChoice = (ChoiceSettingView) view.findViewById(ResourceIds9.cm_sound_choice);
        soundToggle = (ToggleSettingView) view.findViewById(ResourceIds9.sound_enabled_toggle);
        levelSlider = (SliderSettingView) view.findViewById(ResourceIds9.sound_level_slider);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview is stopped but the player is not released, so playSound releases it on the
        // next pick.
        if (mediaPlayer != null && mediaPlayer.isPlaying())  {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the views in line with the store.
        loadSettings();
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggleSettingView, boolean checked) {

        if (toggleSettingView.equals(soundToggle)) {
            // Stored as 1 or 0, to match the == 1 test in loadSettings.
            this.soundEnabled = checked ? 1 : 0;
            saveSettings();
        }
    }

    @Override
    public void onValueChanged(SliderSettingView sliderSettingView, int sliderIndex) {
        if (sliderSettingView.equals(levelSlider)) {
            // Inverse of toSliderIndex: index 3 gives 150 and index 5 gives 255. An index outside
            // 0 to 5 leaves soundLevel unchanged but still triggers a save.
            switch (sliderIndex) {
                case 0: soundLevel = 0;
                    break;
                case 1: soundLevel = 50;
                    break;
                case 2: soundLevel = 100;
                    break;
                case 3: soundLevel = 150;
                    break;
                case 4: soundLevel = 200;
                    break;
                case 5: soundLevel = 255;
            }
            saveSettings();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The slider maximum comes from the device. Listeners are attached only here, after
        // onCreateView has found every view.
        levelSlider.setMaxValue(device.getMaxValue());
        ringChoice.setOnChoiceListener(this);
        openingChoice.setOnChoiceListener(this);
        rtoChoice.setOnChoiceListener(this);
        cmChoice.setOnChoiceListener(this);
        soundToggle.setOnToggleCheckedListener(this);
        levelSlider.setOnValueChangedListener(this);
    }
}
