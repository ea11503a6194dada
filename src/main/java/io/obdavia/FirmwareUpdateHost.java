package io.obdavia;

import androidx.fragment.app.Fragment;

/**
 * The activity that hosts the steps of a firmware update: it shows each step's title and dialogs,
 * hands out the firmware being installed and the challenge code of the device's maintenance mode,
 * and moves on to the next step when a step reports completion (optionally with a result code).
 */
public interface FirmwareUpdateHost {

    void setScreenTitle(String title);

    void showDialog(String message);

    FirmwareInfo getFirmwareInfo();

    short getChallengeCode();

    void onStepComplete(Fragment step);

    void onStepComplete(Fragment step, int result);
}
