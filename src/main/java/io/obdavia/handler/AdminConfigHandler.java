/*
 * Runs administration requests against the smart lock through the keyturner service and reports
 * each outcome through a small callback interface. The requests cover configuration, settings,
 * reboot, calibration, PIN, time, battery and firmware status. Every method subscribes on the IO
 * scheduler, delivers on the Android main thread and adds its Disposable to one
 * CompositeDisposable, which pause clears when an observed lifecycle reaches ON_PAUSE. Errors
 * follow one pattern. A bad-PIN exception goes to a dedicated callback method where one is wired.
 * Any other ResultException passes two error codes, and anything else is reported as (500, 0).
 */
package io.obdavia.handler;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.AdminConfigContract;
import io.obdavia.AppContext;
import io.obdavia.AppDatabase;
import io.obdavia.KeyturnerService;
import io.obdavia.SessionKey;
import dagger.hilt.android.EntryPointAccessors;
import io.obdavia.core.communication.event.keyturner.BatteryReportEvent;
import io.obdavia.ConfigVisitor;
import io.reactivex.disposables.CompositeDisposable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import org.apache.log4j.Logger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import androidx.lifecycle.OnLifecycleEvent;
import io.reactivex.disposables.Disposable;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.exceptions.FirmwareTooOldException;

public class AdminConfigHandler implements AdminConfigContract, LifecycleObserver {

    public static final Logger LOG = TaggedLogger.getLogger(AdminConfigHandler.class, "ui");

    /**
     * Final; resolved once in the constructor from the application-level Hilt entry point.
     */
    public final KeyturnerService adminConfigService;
    /**
     * The endpoint is only handed to a ConfigVisitor through accept; the requests themselves go
     * through adminConfigService.
     */
    public CommunicationServiceEndpoint endpoint;
    /**
     * Holds every in-flight request; clear disposes them but leaves the composite usable, so
     * requests made after a pause are still tracked.
     */
    public CompositeDisposable disposables;

    public AdminConfigHandler(CommunicationServiceEndpoint endpoint) {
        this.endpoint = endpoint;
        // Created once here and reused for the whole lifetime of the handler.
        this.disposables = new CompositeDisposable();
        // The requests go to the smart lock's service of the application component.
        this.adminConfigService = EntryPointAccessors.fromApplication(AppContext.getContext(), AppDatabase.class)
                .getKeyturnerService();
    }

    /**
     * Visitor hook: the visitor receives the communication endpoint this handler was built with.
     */
    @Override
    public void accept(ConfigVisitor v) {
        v.visit(endpoint);
    }

    /**
     * Loads the full administration data, and success reaches the callback only as onSuccess, with
     * no payload.
     */
    public final void readFullConfig(Authorization device, final ConfigCallback callback, boolean sendLogs) {
        // subscribeOn moves the service call to the IO scheduler and observeOn delivers both
        // callbacks on the main thread, so callback implementations may update views directly.
        Disposable subscription = adminConfigService.loadAdministration(device, sendLogs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> callback.onSuccess(),
                        e -> {
                            LOG.error("error occurred while reading full config", e);
                            // For a ResultException both codes come from its wrapped result: the
                            // detailed error state first, the internal error code second.
                            if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getResult().getDetailedErrorState(), resultException.getResult().getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        // Adding the subscription to the composite ties the request to the next pause; without
        // this the subscription would outlive the screen and keep calling back.
        disposables.add(subscription);
    }

    /**
     * Clearing disposes each pending request, so no callback fires after the observed lifecycle
     * pauses; results still in flight are dropped rather than delivered later.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onPause: Disposing observers");
        }
        disposables.clear();
    }

    /**
     * Convenience form that always passes true as the last flag.
     */
    public void readConfigOrFull(Authorization device, boolean readAdvanced, boolean sendLogs, final ConfigCallback callback) {
        readConfigOrFullWithFlag(device, readAdvanced, sendLogs, callback, true);
    }

    public void readConfigOrFullWithFlag(Authorization device, boolean readAdvanced, boolean sendLogs, final ConfigCallback callback, boolean refreshToken) {
        // The full read is chosen only when both readAdvanced and sendLogs are true; for example,
        // readAdvanced true with sendLogs false falls back to readConfig.
        if (readAdvanced && sendLogs) {
            readFullConfig(device, callback, refreshToken);
        } else {
            readConfig(device, callback, refreshToken);
        }
    }

    /**
     * Same flow as readFullConfig, but through the service's readConfig with refreshToken
     * forwarded.
     */
    public final void readConfig(Authorization device, final ConfigCallback callback, boolean refreshToken) {
        Disposable subscription = adminConfigService.readConfig(device, refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> callback.onSuccess(),
                        e -> {
                            LOG.error("error occurred while reading config", e);
                            if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getResult().getDetailedErrorState(), resultException.getResult().getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * Success is reported through onDoorSensorConfig rather than a homekit-specific method.
     */
    public void setHomekitStatus(Authorization device, int pin, final DoorSensorCallback callback) {
        Disposable subscription = adminConfigService.saveHomekit(device, pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onDoorSensorConfig,
                        e -> {
                            LOG.error("error occurred while setting homekit status", e);
                            if (e instanceof BadPinResultException) {
                                // A BadPinResultException is reported as onSuccess, not onError,
                                // so the caller gets no error codes for it.
                                callback.onSuccess();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getResult().getDetailedErrorState(), resultException.getResult().getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * Delegates with refreshToken fixed to true.
     */
    public void readDoorSensorConfig(Authorization device, int pin, final DoorSensorCallback callback) {
        readDoorSensorConfigWithFlag(device, pin, callback, true);
    }

    /**
     * Sends through the service's setConfig and reports success as onDoorSensorConfig. Unlike most
     * siblings, a ResultException here reports its own getCode and getStatus instead of the
     * wrapped result's codes.
     */
    public void readDoorSensorConfigWithFlag(Authorization device, int pin, final DoorSensorCallback callback, boolean refreshToken) {
        Disposable subscription = adminConfigService.setConfig(device, pin, refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> callback.onDoorSensorConfig(),
                        e -> {
                            LOG.error("error occurred while reading door sensor config", e);
                            if (e instanceof BadPinResultException) {
                                callback.onSuccess();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getCode(), resultException.getStatus());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * Delegates with refreshToken fixed to true.
     */
    public void setAdvancedConfig(Authorization device, int pin, AdvancedConfigCallback callback) {
        setAdvancedConfigWithFlag(device, pin, true, callback);
    }

    /**
     * Success maps to onAdvancedConfig; errors are mapped as in setHomekitStatus.
     */
    public void setAdvancedConfigWithFlag(Authorization device, int pin, boolean refreshToken, AdvancedConfigCallback callback) {
        Disposable subscription = adminConfigService.setAdvancedConfig(device, pin, refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> callback.onAdvancedConfig(),
                        e -> {
                            LOG.error("error occurred while setting advanced config", e);
                            if (e instanceof BadPinResultException) {
                                callback.onSuccess();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getResult().getDetailedErrorState(), resultException.getResult().getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * The emitted boolean goes straight to onDebugSettings. FirmwareTooOldException is reported
     * only through onFirmwareTooOld, never through onError, and is tested after the bad-PIN case.
     */
    public void readDebugSettings(Authorization device, boolean refreshToken, DebugSettingsCallback callback) {
        Disposable subscription = adminConfigService.readDebugSetting(device, refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onDebugSettings,
                        e -> {
                            LOG.error("error occurred while reading debug settings", e);
                            if (e instanceof BadPinResultException) {
                                callback.onSuccess();
                            } else if (e instanceof FirmwareTooOldException) {
                                callback.onFirmwareTooOld();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getResult().getDetailedErrorState(), resultException.getResult().getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * Despite the name, this writes the debug setting (refreshToken carries its new value) through
     * setDebug and reports onWritten.
     */
    public void readWritingSettings(Authorization device, boolean refreshToken, int pin, WriteSettingsCallback callback) {
        // In setDebug, refreshToken comes before pin, unlike the argument order of the other
        // setters.
        Disposable subscription = adminConfigService.setDebug(device, refreshToken, pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onWritten,
                        e -> {
                            LOG.error("error occurred while reading writing settings", e);
                            if (e instanceof BadPinResultException) {
                                callback.onSuccess();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getResult().getDetailedErrorState(), resultException.getResult().getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * showMessage is passed through to the service's reboot; completion reports onRebooted.
     */
    public void rebootDevice(Authorization device, final int pin, boolean showMessage, final RebootCallback callback) {
        Disposable subscription = adminConfigService.reboot(device, pin, showMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> callback.onRebooted(),
                        e -> {
                            LOG.error("error occurred while rebooting device", e);
                            if (e instanceof BadPinResultException) {
                                callback.onSuccess();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getResult().getDetailedErrorState(), resultException.getResult().getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * The only method whose bad-PIN case calls onCancel, because CalibrationCallback has no
     * onSuccess; completion reports onCalibrated.
     */
    public void calibrateDevice(Authorization device, final int pin, final CalibrationCallback callback) {
        Disposable subscription = adminConfigService.calibrate(device, pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> callback.onCalibrated(),
                        e -> {
                            LOG.error("error occurred while calibrating device", e);
                            if (e instanceof BadPinResultException) {
                                callback.onCancel();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getResult().getDetailedErrorState(), resultException.getResult().getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * Sends a changePin request. type is passed as is and param becomes the session key through
     * its decimal string, so param 1234 becomes SessionKey.of("1234") and -7 becomes "-7".
     */
    public void calibrateDeviceWithValue(Authorization device, final int type, final int param, final CalibrationWithValueCallback callback) {
        Disposable subscription = adminConfigService.changePin(device, type, SessionKey.of(String.valueOf(param)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onCalibrated,
                        e -> {
                            LOG.error("error occurred while calibrating device", e);
                            if (e instanceof BadPinResultException) {
                                callback.onSuccess();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getResult().getDetailedErrorState(), resultException.getResult().getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    public void verifyPin(Authorization device, final int pin, final PinVerifyCallback callback) {
        verifyPinWithFlag(device, pin, true, callback);
    }

    /**
     * PinVerifyCallback inherits onCalibrated from CalibrationWithValueCallback, so a successful
     * check is reported as onCalibrated.
     */
    public void verifyPinWithFlag(Authorization device, final int pin, boolean refreshToken, final PinVerifyCallback callback) {
        Disposable subscription = adminConfigService.verifyPin(device, pin, refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onCalibrated,
                        e -> {
                            LOG.error("error occurred while verifying pin of device", e);
                            if (e instanceof BadPinResultException) {
                                callback.onSuccess();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getResult().getDetailedErrorState(), resultException.getResult().getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * Completion reports onTimeUpdated, and bad-PIN maps to onSuccess as in the other setters.
     */
    public void updateTime(Authorization device, final int pin, final TimeUpdateCallback callback) {
        Disposable subscription = adminConfigService.updateTime(device, pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> callback.onTimeUpdated(),
                        e -> {
                            LOG.error("error occurred while updating time", e);
                            if (e instanceof BadPinResultException) {
                                callback.onSuccess();
                            } else if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getResult().getDetailedErrorState(), resultException.getResult().getInternalErrorCode());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * Completion is only logged, so BatteryReportCallback gets no end-of-stream signal. Errors
     * report the exception's own getCode and getStatus.
     */
    public void readBatteryReport(Authorization device, final BatteryReportCallback callback) {
        Disposable subscription = adminConfigService.getBatteryReport(device)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(report -> {
                            // Only BatteryReportEvent items reach the callback; other emitted types are
                            // dropped silently.
                            if (report instanceof BatteryReportEvent) {
                                callback.onReport((BatteryReportEvent) report);
                            }
                        },
                        e -> {
                            LOG.error("error occurred while reading battery report", e);
                            if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getCode(), resultException.getStatus());
                            } else {
                                callback.onError(500, 0);
                            }
                        },
                        () -> {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("reading battery report has completed");
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * The emitted status is discarded and only onSuccess is called; errors use getCode and
     * getStatus, as in readBatteryReport.
     */
    public void readFirmwareStatus(Authorization device, final FirmwareStatusCallback callback, boolean refreshToken) {
        Disposable subscription = adminConfigService.readFirmwareStatus(device, refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> callback.onSuccess(),
                        e -> {
                            LOG.error("error occurred while reading firmware status", e);
                            if (e instanceof ResultException) {
                                ResultException resultException = (ResultException) e;
                                callback.onError(resultException.getCode(), resultException.getStatus());
                            } else {
                                callback.onError(500, 0);
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * Callback for readConfig and readFullConfig; onError gets the wrapped result's detailed error
     * state and internal error code, or (500, 0).
     */
    public interface ConfigCallback {
        void onSuccess();

        void onError(int exception, int code);
    }

    /**
     * Used only by readFirmwareStatus, where onError gets the exception's getCode and getStatus.
     */
    public interface FirmwareStatusCallback {
        void onSuccess();

        void onError(int exception, int code);
    }

    /**
     * Shared base of the setter callbacks; every method taking one of its subtypes calls onSuccess
     * on a BadPinResultException.
     */
    public interface ResultCallback2 {
        void onSuccess();

        void onError(int exception, int code);
    }

    /**
     * Notified through onDoorSensorConfig by both setHomekitStatus and
     * readDoorSensorConfigWithFlag.
     */
    public interface DoorSensorCallback extends ResultCallback2 {
        void onDoorSensorConfig();
    }

    public interface AdvancedConfigCallback extends ResultCallback2 {
        void onAdvancedConfig();
    }

    /**
     * readWritingSettings reports a completed write through onWritten.
     */
    public interface WriteSettingsCallback extends ResultCallback2 {
        void onWritten();
    }

    /**
     * onFirmwareTooOld is called for FirmwareTooOldException instead of onError.
     */
    public interface DebugSettingsCallback extends ResultCallback2 {
        void onDebugSettings(boolean isEnabled);

        void onFirmwareTooOld();
    }

    public interface RebootCallback extends ResultCallback2 {
        void onRebooted();
    }

    /**
     * Stands alone rather than extending ResultCallback2, so bad-PIN errors reach it as onCancel.
     */
    public interface CalibrationCallback {
        void onCancel();

        void onError(int exception, int code);

        void onCalibrated();
    }

    /**
     * calibrateDeviceWithValue reports completion through onCalibrated; PinVerifyCallback extends
     * this interface.
     */
    public interface CalibrationWithValueCallback extends ResultCallback2 {
        void onCalibrated();
    }

    public interface TimeUpdateCallback extends ResultCallback2 {
        void onTimeUpdated();
    }

    /**
     * Receives each BatteryReportEvent from readBatteryReport and has no completion method.
     */
    public interface BatteryReportCallback {
        void onReport(BatteryReportEvent report);

        void onError(int exception, int code);
    }

    /**
     * Adds nothing; verifyPin results arrive through the inherited onCalibrated, onSuccess and
     * onError.
     */
    public interface PinVerifyCallback extends CalibrationWithValueCallback {

    }
}
