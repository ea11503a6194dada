package io.obdavia;

import android.app.Activity;

import dagger.hilt.android.EntryPointAccessors;
import io.obdavia.service.adapter.exceptions.UpgradeRequiredException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Steps of a keyturner's calibration: the info step, for a lift-up handle the hint to lift the
 * handle, then the calibration run on the device (KeyturnerService.calibrate), done or retry.
 */
public class CalibrationController {
    private static final Logger LOG = TaggedLogger.getLogger(CalibrationController.class, "ui");

    public enum CalibrationState {
        SMARTLOCK_CALIBRATION_INFO,
        SMARTLOCK_CALIBRATION_INFO_LIFT_UP_HANDLE,
        SMARTLOCK_CALIBRATION,
        SMARTLOCK_CALIBRATION_DONE,
        SMARTLOCK_CALIBRATION_RETRY,
        SMARTLOCK_CALIBRATION_FAILED_FW_UPDATE_REQUIRED,
        SMARTLOCK_CALIBRATION_FAILED
    }

    public interface CalibrationListener {
        void onCalibrationStateChanged(CalibrationState newState);
    }

    private final Authorization nuki;
    private final int securityPin;
    private final Activity activity;
    private final CalibrationListener listener;
    private CalibrationState state = CalibrationState.SMARTLOCK_CALIBRATION_INFO;
    private boolean liftUpHandleConfirmed;

    public CalibrationController(Authorization nuki, int securityPin, Activity activity, CalibrationListener listener) {
        this.nuki = nuki;
        this.securityPin = securityPin;
        this.activity = activity;
        this.listener = listener;
    }

    /** Whether the lock's door handle is a lift-up handle, which must be lifted before calibrating. */
    public boolean usesLiftUpHandle() {
        KnobState knobState = nuki.getKnobState();
        return knobState == KnobState.LIFT_UP_HANDLE_KNOB || knobState == KnobState.LIFT_UP_HANDLE_LEVER;
    }

    /** Moves on from the info (or retry) step: to the lift-up hint first where needed, else calibrates. */
    public void next() {
        if (state == CalibrationState.SMARTLOCK_CALIBRATION) {
            return;
        }
        if (usesLiftUpHandle() && !liftUpHandleConfirmed) {
            setState(CalibrationState.SMARTLOCK_CALIBRATION_INFO_LIFT_UP_HANDLE);
        } else {
            calibrate();
        }
    }

    /** The user has lifted the handle (or not); once lifted, calibration starts. */
    public void confirmLiftUpHandle(boolean lifted) {
        liftUpHandleConfirmed = lifted;
        if (lifted) {
            calibrate();
        }
    }

    private void calibrate() {
        setState(CalibrationState.SMARTLOCK_CALIBRATION);
        KeyturnerService service = EntryPointAccessors.fromApplication(
                activity.getApplicationContext(), AppDatabase.class).getKeyturnerService();
        service.calibrate(nuki, securityPin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(auth -> setState(CalibrationState.SMARTLOCK_CALIBRATION_DONE), e -> {
                    LOG.error("calibration failed", e);
                    liftUpHandleConfirmed = false;
                    setState(e instanceof UpgradeRequiredException
                            ? CalibrationState.SMARTLOCK_CALIBRATION_FAILED_FW_UPDATE_REQUIRED
                            : CalibrationState.SMARTLOCK_CALIBRATION_RETRY);
                });
    }

    private void setState(CalibrationState newState) {
        state = newState;
        listener.onCalibrationStateChanged(newState);
    }
}
