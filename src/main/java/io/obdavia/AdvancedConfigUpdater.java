package io.obdavia;

import android.content.Context;

import dagger.hilt.android.EntryPointAccessors;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.keyturner.BatteryReportEvent;
import io.obdavia.core.communication.operation.opener.OpenerConfigStructureNode;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.adapter.exceptions.TimeoutResultException;
import io.obdavia.core.communication.event.opener.OpenerBatteryReportEvent;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Config and admin requests of the settings screens, each a thin call into the device's service
 * (opener: NukiDeviceApi, door: DoorService, any other lock: KeyturnerService), answered on the main
 * thread through one Callback shape.
 */
public class AdvancedConfigUpdater {
    private static final Logger LOG = TaggedLogger.getLogger(AdvancedConfigUpdater.class, "ui");

    private static final int OPENER = 2;
    private static final int DOOR = 3;

    /**
     * The answer to one request. In onFailure and onWrongPin, error is the result's detailed error
     * state (500 when the failure carries no result) and detail its internal error code.
     */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(int error, int detail);

        /** The device refused the security PIN; reported as a failure unless overridden. */
        default void onWrongPin(int error, int detail) {
            onFailure(error, detail);
        }

        /** The device did not answer in time; reported as a failure without a result (500) unless overridden. */
        default void onTimeout() {
            onFailure(500, 0);
        }
    }

    private final AppDatabase services;

    public AdvancedConfigUpdater(Context context, CommunicationServiceEndpoint endpoint) {
        this.services = EntryPointAccessors.fromApplication(
                context != null ? context.getApplicationContext() : AppContext.getContext(), AppDatabase.class);
    }

    public AdvancedConfigUpdater(CommunicationServiceEndpoint endpoint) {
        this(AppContext.getContext(), endpoint);
    }

    /** Writes the device's advanced config (as stored in the authorization) with the security PIN. */
    public void setAdvancedConfig(Authorization device, int securityPin, Callback<Void> callback) {
        setAdvancedConfig(device, securityPin, true, callback);
    }

    /** As above; keepAlive keeps the connection open after the request. */
    public void setAdvancedConfig(Authorization device, int securityPin, boolean keepAlive, Callback<Void> callback) {
        Completable request;
        if (device.getDeviceType() == OPENER) {
            request = services.getNukiApi().setAdvancedConfig(device, securityPin, keepAlive).ignoreElement();
        } else if (device.getDeviceType() == DOOR) {
            request = services.getDoorService().setAdvancedConfig(device, securityPin, keepAlive);
        } else {
            request = services.getKeyturnerService().setAdvancedConfig(device, securityPin, keepAlive).ignoreElement();
        }
        run(request, callback, "setting advanced config");
    }

    /** Writes the device's config (as stored in the authorization) with the security PIN. */
    /** The smart lock's battery report: the report event its battery report request brings. */
    public void requestBatteryReport(Authorization device, Callback<BatteryReportEvent> callback) {
        run(services.getKeyturnerService().getBatteryReport(device).ofType(BatteryReportEvent.class).firstOrError(),
                callback, "requesting battery report");
    }

    /** The opener's battery report: the report event its battery report request brings. */
    public void requestOpenerBatteryReport(Authorization opener, Callback<OpenerBatteryReportEvent> callback) {
        run(services.getNukiApi().requestBatteryReport(opener, false), callback, "requesting opener battery report");
    }

    public void setConfig(Authorization device, int securityPin, Callback<Void> callback) {
        setConfig(device, securityPin, true, callback);
    }

    /** As above; keepAlive keeps the connection open after the request. */
    public void setConfig(Authorization device, int securityPin, boolean keepAlive, Callback<Void> callback) {
        Completable request;
        if (device.getDeviceType() == OPENER) {
            request = services.getNukiApi().setConfig(device, securityPin, keepAlive).ignoreElement();
        } else if (device.getDeviceType() == DOOR) {
            request = services.getDoorService().setConfig(device, securityPin, keepAlive);
        } else {
            request = services.getKeyturnerService().setConfig(device, securityPin, keepAlive).ignoreElement();
        }
        run(request, callback, "setting config");
    }

    /** Sets the device's clock to the phone's time. */
    public void updateTime(Authorization device, int securityPin, Callback<Void> callback) {
        Completable request;
        if (device.getDeviceType() == OPENER) {
            request = services.getNukiApi().updateTime(device, securityPin, true).ignoreElement();
        } else if (device.getDeviceType() == DOOR) {
            request = services.getDoorService().updateTime(device, securityPin, true).ignoreElement();
        } else {
            request = services.getKeyturnerService().updateTime(device, securityPin).ignoreElement();
        }
        run(request, callback, "updating time");
    }

    /** Reboots the device. */
    public void rebootDevice(Authorization device, int securityPin, boolean keepAlive, Callback<Void> callback) {
        Completable request;
        if (device.getDeviceType() == OPENER) {
            request = services.getNukiApi().reboot(device, securityPin, keepAlive).ignoreElement();
        } else if (device.getDeviceType() == DOOR) {
            request = services.getDoorService().reboot(device, securityPin, keepAlive);
        } else {
            request = services.getKeyturnerService().reboot(device, securityPin, keepAlive).ignoreElement();
        }
        run(request, callback, "rebooting");
    }

    /** Replaces the security PIN currentPin by newPin. */
    public void changePin(Authorization device, int currentPin, int newPin, Callback<Void> callback) {
        SessionKey pin = SessionKey.of(String.valueOf(newPin));
        Completable request = device.getDeviceType() == OPENER
                ? services.getNukiApi().changePin(device, currentPin, pin)
                : services.getKeyturnerService().changePin(device, currentPin, pin);
        run(request, callback, "changing security pin");
    }

    /** Checks the security PIN against the device. */
    public void verifyPin(Authorization device, int securityPin, Callback<Void> callback) {
        Completable request;
        if (device.getDeviceType() == OPENER) {
            request = services.getNukiApi().verifyPin(device, securityPin, true);
        } else if (device.getDeviceType() == DOOR) {
            request = services.getDoorService().verifyPin(device, securityPin, true);
        } else {
            request = services.getKeyturnerService().verifyPin(device, securityPin, true);
        }
        run(request, callback, "verifying security pin");
    }

    /** Whether the device's debug logging is on. */
    public void readDebugSetting(Authorization device, boolean keepAlive, Callback<Boolean> callback) {
        run(services.getNukiApi().readDebugSetting(device, keepAlive), callback, "reading debug setting");
    }

    /** Turns the device's debug logging on or off. */
    public void setDebugSetting(Authorization device, boolean enabled, int securityPin, Callback<Void> callback) {
        Completable request = device.getDeviceType() == DOOR
                ? services.getDoorService().setDebugSetting(device, enabled, securityPin, true)
                : services.getKeyturnerService().setDebug(device, enabled, securityPin);
        run(request, callback, "setting debug setting");
    }

    /** Turns the opener's continuous mode on or off. */
    public void setContinuousMode(Authorization opener, int securityPin, boolean enable, Callback<Void> callback) {
        run(services.getNukiApi().setContinuousMode(opener, securityPin, enable, true), callback, "setting continuous mode");
    }

    /** Reads the opener's config structure (the tree of its intercom parameters). */
    public void readConfigStructure(Authorization opener, Callback<OpenerConfigStructureNode> callback) {
        run(services.getNukiApi().readConfigStructure(opener), callback, "reading opener config structure");
    }

    /** Writes value to one parameter node of the opener's config structure in session sessionId. */
    public void writeConfigNode(Authorization opener, int sessionId, OpenerConfigStructureNode node, int value, Callback<Void> callback) {
        run(services.getNukiApi().writeConfigStructureNode(opener, sessionId, node, value), callback, "writing opener config node");
    }

    /** Stores the parameters written in session sessionId on the opener. */
    public void writeConfigStructure(Authorization opener, int sessionId, Callback<Void> callback) {
        run(services.getNukiApi().storeConfigStructure(opener, sessionId), callback, "storing opener config structure");
    }

    /** Sets the opener's configured state (0: unconfigured). */
    public void setUnconfigured(Authorization opener, int sessionId, byte value, Callback<Void> callback) {
        run(services.getNukiApi().writeFinalConfig(opener, sessionId, true, value), callback, "setting opener configured state");
    }

    private <T> void run(Single<T> request, Callback<T> callback, String what) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> fail(e, callback, what));
    }

    private void run(Completable request, Callback<Void> callback, String what) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.onSuccess(null), e -> fail(e, callback, what));
    }

    private static void fail(Throwable e, Callback<?> callback, String what) {
        LOG.error("error occurred while " + what, e);
        if (e instanceof TimeoutResultException) {
            callback.onTimeout();
        } else if (e instanceof BadPinResultException) {
            callback.onWrongPin(((ResultException) e).getCode(), ((ResultException) e).getStatus());
        } else if (e instanceof ResultException) {
            callback.onFailure(((ResultException) e).getCode(), ((ResultException) e).getStatus());
        } else {
            callback.onFailure(500, 0);
        }
    }

    /** The answer to requestDeviceInfo: the intercom model and its manufacturer, or an error. */
    public interface InfoListener {
        void onInfoReceived(io.obdavia.opener.data.DeviceModel deviceModel, Manufacturer manufacturer);

        void onError();
    }

    /** Looks up an opener's intercom by its id: the model, then the manufacturer the model names. */
    public void requestDeviceInfo(int intercomId, InfoListener listener) {
        NukiDeviceApi api = services.getNukiApi();
        api.fetchDeviceSettings(intercomId)
                .flatMap(model -> api.fetchOpenerInfo(model.getBrandId())
                        .map(manufacturer -> new androidx.core.util.Pair<>(model, manufacturer)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> listener.onInfoReceived(info.first, info.second), e -> {
                    LOG.error("error occurred while requesting intercom " + intercomId, e);
                    listener.onError();
                });
    }
}
