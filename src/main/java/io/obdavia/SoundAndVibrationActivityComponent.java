package io.obdavia;

import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationActivity;

/**
 * Entry point of the component through which SoundAndVibrationHiltActivity injects its target.
 */
public interface SoundAndVibrationActivityComponent {
    void injectSoundAndVibrationActivity(SoundAndVibrationActivity soundAndVibrationActivity);
}
