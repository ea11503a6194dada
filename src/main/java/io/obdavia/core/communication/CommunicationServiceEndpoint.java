package io.obdavia.core.communication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import io.obdavia.Authorization;
import io.obdavia.CommunicationHelper;
import io.obdavia.DeviceInfo3;
import io.obdavia.KeypadPairing;
import io.obdavia.DoorSensorAuthEntry;
import io.obdavia.DoorSensorAuthorization;
import io.obdavia.MqttConfig;
import io.obdavia.OperationData;
import io.obdavia.SessionKey;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.bridge.network.BridgeWifiNetwork;
import io.obdavia.core.communication.operation.opener.OpenerConfigStructureNode;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.core.communication.result.box.BoxAuthEntry;
import io.obdavia.data.Firmware;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The app's side of CommunicationService: binds to it and hands it operations, connects and
 * releases devices and cancels transactions. Calls made before the service is bound wait and run
 * once it is.
 */
public class CommunicationServiceEndpoint {

    private static final Logger logger = Logger.getLogger(CommunicationServiceEndpoint.class);

    private interface BinderCall {
        void run(CommunicationService.LocalBinder binder);
    }

    private final Context context;
    private final List<BinderCall> pending = new ArrayList<>();
    private CommunicationService.LocalBinder binder;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            List<BinderCall> calls;
            synchronized (pending) {
                binder = (CommunicationService.LocalBinder) service;
                calls = new ArrayList<>(pending);
                pending.clear();
            }
            for (BinderCall call : calls) {
                call.run((CommunicationService.LocalBinder) service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (pending) {
                binder = null;
            }
        }
    };

    /** Binds to the communication service at once. */
    public CommunicationServiceEndpoint(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        bindService();
    }

    public void bindService() {
        synchronized (pending) {
            if (!bound) {
                bound = context.bindService(new Intent(context, CommunicationService.class), connection, Context.BIND_AUTO_CREATE);
                if (!bound) {
                    logger.error("could not bind to the communication service");
                }
            }
        }
    }

    public void unbindService() {
        synchronized (pending) {
            if (bound) {
                context.unbindService(connection);
                bound = false;
                binder = null;
                pending.clear();
            }
        }
    }

    /** Ends this endpoint's use of the service. */
    public void release() {
        unbindService();
    }

    private void call(BinderCall call) {
        CommunicationService.LocalBinder current;
        synchronized (pending) {
            current = binder;
            if (current == null) {
                pending.add(call);
            }
        }
        if (current != null) {
            call.run(current);
        } else {
            bindService();
        }
    }

    public void sendOperation(OperationData operationData) {
        call(b -> b.sendOperation(operationData));
    }

    /** Cancels every queued and running operation of the device (callers use it when the device goes away). */
    public void addNuki(int nukiId) {
        call(b -> b.connectDevice(nukiId));
    }

    /** Connects the device of the authorization (the device sheet's reconnect). */
    public void connect(Authorization authorization, io.obdavia.ConnectionOptions options) {
        addNuki(authorization.getNukiId());
    }

    /** Lets the connection to the device go. */
    public void release(int nukiId) {
        call(b -> b.disconnectDevice(nukiId));
    }

    /** Cancels the transaction: its operation stops and no result follows. */
    public void sendTransactionAck(int transactionId) {
        call(b -> b.cancelTransaction(transactionId));
    }

    /** Drops the device from the service: its connection and queued operations. */
    public void sendNukiAck(int nukiId) {
        call(b -> b.removeDevice(nukiId));
    }

    public void reRegisterTopics(boolean reRegisterTopics) {
        call(b -> b.reregisterTopics(reRegisterTopics));
    }

    /** Whether MQTT is connected; false while not bound. */
    public boolean isMqttReady() {
        synchronized (pending) {
            return binder != null && binder.isAvailable();
        }
    }

    /** Whether MQTT is connecting; false while not bound. */
    public boolean isMqttConnected() {
        synchronized (pending) {
            return binder != null && binder.isRunning();
        }
    }

    /** Whether the service's remote channel is connected; false while not bound. */
    public boolean isSocketConnected() {
        synchronized (pending) {
            return binder != null && binder.isConnected();
        }
    }

    /** Addresses the operation data to the authorization's device (its nukiId, address and device type) and hands it to the service. */
    private void sendTo(Authorization authorization, io.obdavia.SecureCommand data) {
        data.setNukiId(authorization.getNukiId());
        data.setMacAddress(authorization.getMacAddress());
        data.setDeviceType(authorization.getDeviceType());
        data.setConnectionState(authorization.getConnectionState());
        // what SecureEncryptor seals the command with: the key shared with the device and the authorization id
        data.payload = authorization.getKeyData();
        data.version = authorization.getAuthId();
        sendOperation(data);
    }

    // Requests to a smart lock, opener, door or box, addressed by its authorization.

    public void accessOpenerParameter(Authorization authorization, int value1, boolean flag2, OpenerConfigStructureNode openerConfigStructureNode3, int value4, int transactionId) {
        io.obdavia.OpenerParameters data = new io.obdavia.OpenerParameters(transactionId);
        data.setFlags(openerConfigStructureNode3.configType); data.setLevel(openerConfigStructureNode3.getIndex()); data.setMode(openerConfigStructureNode3.getType());
        data.setOffset(value4); data.setLength(value1);
        sendTo(authorization, data); }
    public void acquireBridgeActivationCode(Authorization authorization, byte[] bytes1, int transactionId) {
        io.obdavia.BinaryPacket data = new io.obdavia.BinaryPacket(transactionId); data.setPayload(bytes1);
        sendTo(authorization, data); }
    public void addAuthorization(Authorization authorization, DeviceAuthEntry deviceAuthEntry1, int value2, int transactionId, boolean flag4, boolean flag5) {
        // value2 security PIN, flag4 socket allowed, flag5 over the remote channel only
        if (authorization.getDeviceType() == 3) {
            // the door's invite: AuthorizationInviteTask answers a door with the door's result
            sendTo(authorization, new io.obdavia.AuthorizationInviteParams(transactionId, deviceAuthEntry1, value2)); return; }
        io.obdavia.AddAuthorizationData data = new io.obdavia.AddAuthorizationData(transactionId); data.setAuthEntry(deviceAuthEntry1); data.setSecurityPin(value2);
        if (flag5) data.setOperationType(1); else if (!flag4) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void addAuthorization(Authorization authorization, GeneralDeviceAuthEntry generalDeviceAuthEntry1, byte[] bytes2, int transactionId, boolean flag4, boolean flag5) {
        // the bridge's authorization on the opener (OpenerPairingController, which waits for the opener's add authorization
        // result): the opener's invite with the security PIN the authorization holds, sealed with the key it shares (bytes2)
        sendTo(authorization, new io.obdavia.AuthorizationInviteParams(transactionId, generalDeviceAuthEntry1, authorization.getSecurityPin())); }
    public void addAuthorizationLocal(Authorization authorization, DeviceAuthEntry deviceAuthEntry1, int value2, int transactionId, boolean flag4, boolean flag5) {
        // a regional authorization adds its user over BLE alone
        io.obdavia.AddAuthorizationData data = new io.obdavia.AddAuthorizationData(transactionId); data.setAuthEntry(deviceAuthEntry1); data.setSecurityPin(value2);
        data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void addBoxAuthorization(Authorization authorization, BoxAuthEntry boxAuthEntry1, int value2, int transactionId) {
        // value2 security PIN; the box adds its user over the web API alone
        io.obdavia.BoxAuthorizationData data = new io.obdavia.BoxAuthorizationData(transactionId, boxAuthEntry1, value2, authorization.getName());
        data.setOperationType(2);
        sendTo(authorization, data); }
    public void addDoorAuthorization(Authorization authorization, DeviceAuthEntry deviceAuthEntry1, int value2, int transactionId, boolean flag4, boolean flag5) {
        // the invite of the authorization's own device (FobAuthorizer sends it for a smart lock, the door pairing for a door)
        sendTo(authorization, new io.obdavia.AuthorizationInviteParams(transactionId, deviceAuthEntry1, value2)); }
    public void addFingerprint(Authorization authorization, short count1, byte[] bytes2, String text3, int value4, int transactionId, boolean flag6) {
        if (authorization.getDeviceType() != 3) {
            // count1 the keypad code's id, bytes2 the fingerprint, text3 its name, value4 the security PIN
            io.obdavia.SmartLockFingerprintAddData data = new io.obdavia.SmartLockFingerprintAddData(transactionId, bytes2, count1, text3);
            data.setSecurityPin(value4);
            sendTo(authorization, data); return; }
        sendTo(authorization, new io.obdavia.FingerprintAddRequest(transactionId, bytes2, count1, text3, value4)); }
    public void addFobAuthorization(Authorization authorization, DeviceAuthEntry deviceAuthEntry1, int value2, int transactionId, boolean flag4, boolean flag5) {
        // the fob pairing adds the fob's authorization to a smart door (FobAuthorizer waits for the door's add authorization result)
        addAuthorization(authorization, deviceAuthEntry1, value2, transactionId, flag4, flag5); }
    public void addKeypadCode(Authorization authorization, KeypadAuthEntry keypadAuthEntry1, int value2, int transactionId, boolean flag4) {
        // value2 the security PIN; a door's code goes through the door's operation
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorAddKeypadCodeParams(transactionId, keypadAuthEntry1, value2)); return; }
        io.obdavia.KeypadAuthRequest data = new io.obdavia.KeypadAuthRequest(transactionId); data.setKeypadAuthEntry(keypadAuthEntry1); data.setKeypadIndex(value2);
        sendTo(authorization, data); }
    public void addOpenerAuthorization(Authorization authorization, DeviceAuthEntry deviceAuthEntry1, int value2, int transactionId, boolean flag4, boolean flag5) {
        sendTo(authorization, new io.obdavia.AuthorizationInviteParams(transactionId, deviceAuthEntry1, value2)); }
    public void addOpenerFingerprint(Authorization authorization, short count1, byte[] bytes2, String text3, short count4, int transactionId, boolean flag6) {
        io.obdavia.UpdateFingerprintCommand data = new io.obdavia.UpdateFingerprintCommand(transactionId, bytes2, count1, text3, count4);
        sendTo(authorization, data); }
    public void addOpenerKeypadCode(Authorization authorization, KeypadAuthEntry keypadAuthEntry1, int value2, int transactionId, boolean flag4) {
        io.obdavia.KeypadAuthMessage data = new io.obdavia.KeypadAuthMessage(transactionId); data.setKeypadAuthEntry(keypadAuthEntry1); data.setKeypadId(value2);
        sendTo(authorization, data); }
    public void addTimeControlEntry(Authorization authorization, TimeControlEntry timeControlEntry1, int value2, int transactionId, boolean flag4) {
        // value2 security PIN, flag4 socket allowed
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorAddTimeControlEntryParams(transactionId, timeControlEntry1, value2)); return; }
        io.obdavia.TimeControlEntryAddition data = new io.obdavia.TimeControlEntryAddition(transactionId); data.setEntry(timeControlEntry1); data.setSecurityPin(value2);
        if (!flag4) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void checkAuthorizationEntries(Authorization authorization, int value1, int value2, boolean flag3, boolean flag4, int transactionId) {
        // value1 auth id looked for, value2 security PIN, flag4 over the remote channel only
        if (authorization.getDeviceType() == 3) {
            // the door's check (AuthRepository through DoorRequestClient): value1 the security PIN, value2 the auth id looked for
            sendTo(authorization, new io.obdavia.DoorCheckAuthorizationParams(transactionId, value2, value1)); return; }
        io.obdavia.AuthorizationCheckData data = new io.obdavia.AuthorizationCheckData(transactionId); data.setAuthId(value1); data.setSecurityPin(value2);
        if (flag4) data.setOperationType(1);
        sendTo(authorization, data); }
    public void checkFirmwareUpdate(Authorization authorization, int value1, int transactionId) {
        if (authorization.getDeviceType() != 3) { checkKeyturnerFirmwareUpdate(authorization, transactionId); return; }
        io.obdavia.LockDeviceInfo data = new io.obdavia.LockDeviceInfo(transactionId, authorization.getNukiId(), authorization.getCurrentFirmwareVersion(), value1, authorization.getHardwareRevision());
        data.setMacAddress(authorization.getMacAddress()); data.setDeviceType(authorization.getDeviceType());
        data.setOperationType(1); // over the server's socket alone (the door's check sends a socket request)
        sendOperation(data); }
    public void checkKeypadCode(Authorization authorization, int value1, int value2, int transactionId, boolean flag4) {
        // value1 the code, value2 the security PIN; a door's check goes through the door's operation
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorCheckKeypadCodeParams(transactionId, value1, value2)); return; }
        io.obdavia.KeypadAuth data = new io.obdavia.KeypadAuth(value1, value2, transactionId);
        sendTo(authorization, data); }
    public void checkOpenerAuthorizationEntry(Authorization authorization, int value1, int value2, boolean flag3, boolean flag4, int transactionId) {
        // value1 security PIN, value2 the auth id looked for among all the entries (from index 0, as many as there are)
        io.obdavia.OpenerRequestData data = new io.obdavia.OpenerRequestData(transactionId);
        data.setOffset((short) 0); data.setRequestedCommand(Short.MAX_VALUE); data.setFlags(value1); data.setAuthId(value2);
        sendTo(authorization, data); }
    public void checkOpenerFirmwareUpdate(Authorization authorization, int transactionId) {
        io.obdavia.OpenerFirmwareCheckParams data = new io.obdavia.OpenerFirmwareCheckParams(transactionId, authorization.getNukiId(),
                authorization.getCurrentFirmwareVersion(), authorization.getProductVariant(), authorization.getHardwareRevision());
        data.setMacAddress(authorization.getMacAddress()); data.setDeviceType(authorization.getDeviceType());
        data.setOperationType(1); // over the server's socket alone (OpenerFirmwareCheckHandler sends a socket request)
        sendOperation(data); }
    public void checkOpenerKeypadCode(Authorization authorization, int value1, int value2, int transactionId, boolean flag4) {
        sendTo(authorization, new io.obdavia.OpenerCheckKeypadCodeParams(transactionId, value1, value2)); }
    public void createInvitation(Authorization authorization, String text1, DeviceAuthEntry deviceAuthEntry2, int value3, byte[] bytes4, int transactionId) {
        io.obdavia.NukiDeviceState data = new io.obdavia.NukiDeviceState(transactionId);
        data.setMacAddress(authorization.getMacAddress()); data.sequence = authorization.getNukiId(); data.batteryLevel = value3; data.name = text1;
        data.authEntry = deviceAuthEntry2; data.payload = bytes4; data.retryCount = authorization.getDeviceType(); data.uuid = authorization.getUuid();
        data.locked = authorization.isAutoUnlatch(); data.rssi = authorization.getTimezoneId(); data.statusCode = authorization.getOperatingMode();
        data.pairingId = authorization.getCapabilities(); data.keyType = (byte) authorization.getProductVariant(); data.keyIndex = authorization.getRegionValue();
        data.level = (byte) authorization.getTypeByte();
        if (authorization.getLatitude() != null) data.progress = authorization.getLatitude();
        if (authorization.getLongitude() != null) data.voltage = authorization.getLongitude();
        data.setOperationType(1); // over the server's socket alone (CreateInvitationHandler sends a socket request)
        sendOperation(data); }
    public void createOpenerInvitation(Authorization authorization, String text1, DeviceAuthEntry deviceAuthEntry2, int value3, byte[] bytes4, int transactionId) {
        createInvitation(authorization, text1, deviceAuthEntry2, value3, bytes4, transactionId); }
    public void deleteAllKeypadCodes(Authorization authorization, int value1, int transactionId, boolean flag3) {
        // value1 security PIN, flag3 socket allowed; a door's codes go through the door's operation
        if (authorization.getDeviceType() == 3) {
            io.obdavia.DeleteAllKeypadCodesOperationData door = new io.obdavia.DeleteAllKeypadCodesOperationData(transactionId); door.setSecurityPin(value1);
            if (!flag3) door.setOperationType(OperationData.BLE_ONLY_OPERATION);
            sendTo(authorization, door); return; }
        io.obdavia.KeypadCodesDeletion data = new io.obdavia.KeypadCodesDeletion(transactionId); data.setSecurityPin(value1);
        if (!flag3) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void deleteAllOpenerKeypadCodes(Authorization authorization, int value1, int transactionId, boolean flag3) {
        sendTo(authorization, new io.obdavia.OpenerDeleteAllKeypadCodesParams(transactionId, value1)); }
    public void downloadFirmware(Authorization authorization, Firmware firmware1, int transactionId) {
        if (authorization.getDeviceType() != 3) {
            // the smart lock's download, answered by a KeyturnerFirmwareDownloadResult
            io.obdavia.SmartLockFirmwareDownloadData lock = new io.obdavia.SmartLockFirmwareDownloadData(transactionId, firmware1.getVersionName(),
                    firmware1.getLockMechanismType(), firmware1.getPacketCount());
            lock.setOperationType(1); // over the server's socket alone (SmartLockFirmwareDownloadOperation sends socket requests)
            sendTo(authorization, lock); return; }
        io.obdavia.FirmwareDownloadParams data = new io.obdavia.FirmwareDownloadParams(transactionId, firmware1.getVersionName(),
                firmware1.getLockMechanismType(), firmware1.getPacketCount());
        data.setOperationType(1); // over the server's socket alone (the door's download sends socket requests)
        sendTo(authorization, data); }
    public void downloadOpenerFirmware(Authorization authorization, String text1, int value2, int transactionId) {
        io.obdavia.OpenerFirmwareDownloadParams data = new io.obdavia.OpenerFirmwareDownloadParams(transactionId, text1, authorization.getProductVariant(), value2);
        data.setOperationType(1); // over the server's socket alone (the opener's download sends socket requests)
        sendTo(authorization, data); }
    public void fetchCombinedOpenerData(Authorization authorization, boolean flag1, boolean flag2, boolean flag3, boolean flag4, int transactionId) {
        // flag3 firmware version too (flag4, the config, the opener's combined data has no field for)
        sendTo(authorization, new io.obdavia.OpenerStateParams(transactionId, true, flag3)); }
    public void lockAction(Authorization authorization, int value1, byte code2, boolean flag3, boolean flag4, int transactionId, boolean flag6, boolean flag7) {
        // value1 app id, code2 action, flag3 socket allowed, flag4 auto unlock, flag6 force, flag7 NFC; a box takes its action
        // over the web API only (type 2, BoxLockAction), a smart lock over any channel or, without socket, BLE only.
        io.obdavia.StatusFrame data = new io.obdavia.StatusFrame(transactionId);
        data.setIndex(value1); data.setType(code2); data.setEnabled(flag4); data.setPaused(flag6); data.setActive(flag7);
        if (io.obdavia.BridgeAuthKinds.kinds.isBox(authorization.getDeviceType())) data.setOperationType(2);
        else if (!flag3) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void readAdvancedConfig(Authorization authorization, boolean flag1, int transactionId) {
        if (authorization.getDeviceType() != 3) {
            // flag1 socket allowed
            io.obdavia.AdvancedConfigReadRequest request = new io.obdavia.AdvancedConfigReadRequest(transactionId);
            if (!flag1) request.setOperationType(OperationData.BLE_ONLY_OPERATION);
            sendTo(authorization, request); return; }
        io.obdavia.IntConstructedBase data = new io.obdavia.IntConstructedBase(transactionId);
        sendTo(authorization, data); }
    public void readBoxState(Authorization authorization, int transactionId) {
        io.obdavia.SizedRequest data = new io.obdavia.SizedRequest(transactionId);
        sendTo(authorization, data); }
    public void readConfig(Authorization authorization, boolean flag1, int transactionId) {
        // the box's config is the web API's (BoxReadConfigTask answers with the read config result)
        if (io.obdavia.BridgeAuthKinds.kinds.isBox(authorization.getDeviceType())) { requestBoxConfig(authorization, transactionId); return; }
        if (authorization.getDeviceType() != 3) {
            // flag1 socket allowed
            io.obdavia.ConfigReadRequest request = new io.obdavia.ConfigReadRequest(transactionId);
            if (!flag1) request.setOperationType(OperationData.BLE_ONLY_OPERATION);
            sendTo(authorization, request); return; }
        sendTo(authorization, new io.obdavia.SessionContext(transactionId)); }
    public void readDebugSettings(Authorization authorization, boolean flag1, int transactionId) {
        sendTo(authorization, new io.obdavia.DebugSettingsRequest(transactionId)); }
    public void readDoorConfig(Authorization authorization, boolean flag1, int transactionId) {
        sendTo(authorization, new io.obdavia.SessionContext(transactionId)); }
    public void readDoorSensorConfig(Authorization authorization, boolean flag1, int transactionId) {
        sendTo(authorization, new io.obdavia.DoorSensorConfigReadData(transactionId)); }
    public void readFobConfig(Authorization authorization, boolean flag1, int transactionId) {
        // the fob pairing reads the smart lock's config (FobAuthorizer waits for the lock's read config result)
        readConfig(authorization, flag1, transactionId); }
    public void readOpenerAdvancedConfig(Authorization authorization, boolean flag1, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerReadAdvancedConfigParams(transactionId)); }
    public void readOpenerConfig(Authorization authorization, boolean flag1, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerReadConfigParams(transactionId)); }
    public void readOpenerConfigStructure(Authorization authorization, boolean flag1, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerConfig(transactionId, (short) 0, (short) 0xFFFF)); }
    public void readOpenerConfigTimestamped(Authorization authorization, boolean flag1, int transactionId) {
        readOpenerConfig(authorization, flag1, transactionId); }
    public void readState(Authorization authorization, int transactionId) {
        io.obdavia.IdentifiedBase data = new io.obdavia.IdentifiedBase(transactionId);
        sendTo(authorization, data); }
    public void reboot(Authorization authorization, int value1, boolean flag2, int transactionId) {
        // value1 security PIN, flag2 socket allowed
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorRebootParams(transactionId, value1)); return; }
        io.obdavia.RebootData data = new io.obdavia.RebootData(transactionId); data.setSecurityPin(value1);
        if (!flag2) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void rebootOpener(Authorization authorization, int value1, boolean flag2, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerRebootParams(transactionId, value1)); }
    public void recordOpenerBusSignal(Authorization authorization, int value1, boolean flag2, int transactionId) {
        // the wiring check's recording (type 0), done once the opener accepted
        io.obdavia.RecordingParams data = new io.obdavia.RecordingParams(transactionId); data.type = 0; data.mode = value1; data.returnOnFirstResponse = true;
        sendTo(authorization, data); }
    public void redeemBridgeActivationCode(Authorization authorization, byte[] bytes1, String text2, int transactionId) {
        io.obdavia.RedeemActivationCodeParams data = new io.obdavia.RedeemActivationCodeParams(transactionId, text2, bytes1);
        sendTo(authorization, data); }
    public void redeemRemoteAccessActivationCode(Authorization authorization, byte[] bytes1, String text2, int transactionId) {
        io.obdavia.RedeemParams data = new io.obdavia.RedeemParams(transactionId, text2, bytes1);
        data.setOperationType(1); // over the server's socket alone (RedeemAccessCodeTask sends a socket request)
        sendTo(authorization, data); }
    public void registerDevice(Authorization authorization, int transactionId) {
        registerKeyturner(authorization, transactionId); }
    /** Registers the device with the server's socket (its events and remote commands); answered by a RegisterKeyturnerResult. */
    public void registerKeyturner(Authorization authorization, int transactionId) {
        io.obdavia.RegisterKeyturnerData data = new io.obdavia.RegisterKeyturnerData(transactionId);
        data.setNukiId(authorization.getNukiId()); data.setDeviceType(authorization.getDeviceType()); data.setUuid(authorization.getUuid());
        data.setOperationType(1); // over the server's socket alone (the data's WebSocket preference)
        sendOperation(data); }
    public void removeAuthorization(Authorization authorization, String text1, int value2, int transactionId) {
        // a box user, by the web API's id of its authorization (text1); value2 security PIN
        io.obdavia.BoxAuthorizationRemoval data = new io.obdavia.BoxAuthorizationRemoval(transactionId, text1, value2);
        data.setOperationType(2);
        sendTo(authorization, data); }
    public void removeAuthorization(Authorization authorization, int value1, int value2, int transactionId, boolean flag4, boolean flag5, boolean flag6) {
        // value1 auth id to remove, value2 security PIN, flag4 socket allowed, flag5 the app's own authorization, flag6 remote only
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorRemoveAuthorizationParams(transactionId, value1, value2)); return; }
        io.obdavia.AuthorizationRemovalRequest data = new io.obdavia.AuthorizationRemovalRequest(transactionId);
        data.setAuthId(value1); data.setSecurityPin(value2); data.setOwnUser(flag5);
        if (flag6) data.setOperationType(1); else if (!flag4) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void removeFingerprint(Authorization authorization, byte[] bytes1, int value2, int transactionId, boolean flag4) {
        if (authorization.getDeviceType() != 3) {
            io.obdavia.SmartLockFingerprintRemoveData data = new io.obdavia.SmartLockFingerprintRemoveData(transactionId, bytes1); data.setSecurityPin(value2);
            sendTo(authorization, data); return; }
        io.obdavia.FingerprintCommand data = new io.obdavia.FingerprintCommand(transactionId, bytes1, value2);
        sendTo(authorization, data); }
    public void removeKeypadCode(Authorization authorization, int value1, int value2, int transactionId, boolean flag4) {
        if (authorization.getDeviceType() != 3) {
            // value1 code id, value2 security PIN, flag4 socket allowed
            io.obdavia.KeypadCodeRemoval removal = new io.obdavia.KeypadCodeRemoval(transactionId); removal.setCodeId(value1); removal.setSecurityPin(value2);
            if (!flag4) removal.setOperationType(OperationData.BLE_ONLY_OPERATION);
            sendTo(authorization, removal); return; }
        io.obdavia.SlotItem data = new io.obdavia.SlotItem(transactionId); data.setRow(value1); data.setColumn(value2);
        sendTo(authorization, data); }
    public void removeOpenerAuthorization(Authorization authorization, int value1, int value2, int transactionId, boolean flag4, boolean flag5, boolean flag6) {
        sendTo(authorization, new io.obdavia.OpenerRemoveAuthorizationParams(transactionId, value1, value2)); }
    public void removeOpenerFingerprint(Authorization authorization, byte[] bytes1, int value2, int transactionId, boolean flag4) {
        sendTo(authorization, new io.obdavia.OpenerRemoveFingerprintParams(transactionId, bytes1, value2)); }
    public void removeOpenerKeypadCode(Authorization authorization, int value1, int value2, int transactionId, boolean flag4) {
        io.obdavia.PositionHolder data = new io.obdavia.PositionHolder(transactionId); data.setFirst(value1); data.setSecond(value2);
        sendTo(authorization, data); }
    public void removeTimeControlEntry(Authorization authorization, int value1, int value2, int transactionId, boolean flag4) {
        // value1 entry id, value2 security PIN, flag4 socket allowed
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorRemoveTimeControlEntryParams(transactionId, value1, value2)); return; }
        io.obdavia.TimeControlEntryRemoval data = new io.obdavia.TimeControlEntryRemoval(transactionId); data.setEntryId(value1); data.setSecurityPin(value2);
        if (!flag4) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void requestAccessoryInfo(Authorization authorization, byte code1, int value2, boolean flag3, int transactionId) {
        // code1 accessory kind, value2 security PIN, flag3 socket allowed
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorAccessoryInfoParams(transactionId, code1, value2)); return; }
        io.obdavia.AccessoryInfoQuery data = new io.obdavia.AccessoryInfoQuery(transactionId); data.setAccessoryType(code1); data.setSecurityPin(value2);
        if (!flag3) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void requestActivation(Authorization authorization, int value1, int transactionId) {
        io.obdavia.CounterBase data = new io.obdavia.CounterBase(transactionId); data.setValue(value1);
        sendTo(authorization, data); }
    public void requestActiveSubscription(Authorization authorization, String text1, int value2, int transactionId) {
        io.obdavia.Environment data = new io.obdavia.Environment(transactionId); data.setLocale(text1); data.setApi(value2);
        data.setOperationType(2); // runs over the web API alone
        sendTo(authorization, data); }
    public void requestAuthorizationEntries(Authorization authorization, int value1, int transactionId) {
        // a box's users over the web API; value1 security PIN
        io.obdavia.KeyTurnerDevice data = new io.obdavia.KeyTurnerDevice(transactionId, value1);
        data.setOperationType(2);
        sendTo(authorization, data); }
    public void requestAuthorizationEntries(Authorization authorization, short count1, short count2, int value3, int transactionId, boolean flag5) {
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorAuthEntriesParams(transactionId, count1, count2, value3)); return; }
        // count1 offset, count2 count, value3 security PIN, flag5 socket allowed
        io.obdavia.AuthorizationEntriesPage data = new io.obdavia.AuthorizationEntriesPage(transactionId);
        data.setOffset(count1); data.setCount(count2); data.setSecurityPin(value3);
        if (!flag5) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void requestBatteryReport(Authorization authorization, boolean flag1, int transactionId) {
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorBatteryReportParams(transactionId)); return; }
        if (authorization.getDeviceType() != 2) {
            // the smart lock's battery report (BatteryReportCommand); flag1 socket allowed
            io.obdavia.SizedWarningBase request = new io.obdavia.SizedWarningBase(transactionId);
            if (!flag1) request.setOperationType(OperationData.BLE_ONLY_OPERATION);
            sendTo(authorization, request); return; }
        io.obdavia.FixedSizeBuffer data = new io.obdavia.FixedSizeBuffer(transactionId);
        sendTo(authorization, data); }
    public void requestBoxConfig(Authorization authorization, int transactionId) {
        io.obdavia.BoxConfigRequest data = new io.obdavia.BoxConfigRequest(transactionId);
        data.setOperationType(2); // runs over the web API alone
        sendTo(authorization, data); }
    public void requestBoxState(Authorization authorization, int transactionId) {
        io.obdavia.SizedRequest data = new io.obdavia.SizedRequest(transactionId);
        sendTo(authorization, data); }
    public void requestDeactivation(Authorization authorization, int value1, Integer value2, int transactionId) {
        // value1 security PIN, value2 maintenance PIN (null: none)
        sendTo(authorization, new io.obdavia.DoorDeactivationParams(transactionId, value1, value2)); }
    public void requestDeviceInfoList(Authorization authorization, int value1, int transactionId, boolean flag3) {
        // the door's device info list (DoorDeviceInfoListTask); value1 the security PIN
        sendTo(authorization, new io.obdavia.DoorSession(transactionId, value1)); }
    public void requestDoorState(Authorization authorization, boolean flag1, int transactionId) {
        io.obdavia.ErrorCodeException data = new io.obdavia.ErrorCodeException(transactionId);
        sendTo(authorization, data); }
    public void requestDoorState(Authorization authorization, boolean flag1, boolean flag2, boolean flag3, boolean flag4, int transactionId) {
        sendTo(authorization, new io.obdavia.DoorFetchParameters(transactionId, flag3, flag4)); }
    public void requestDoorStateUpdates(Authorization authorization, int transactionId, Boolean flag2) {
        sendTo(authorization, new io.obdavia.ErrorCodeException(transactionId)); }
    public void requestEnableDoorSensorLogging(Authorization authorization, boolean flag1, int value2, int transactionId, boolean flag4) {
        // flag1 enabled, value2 the security PIN
        io.obdavia.DoorSensorLoggingData data = new io.obdavia.DoorSensorLoggingData(transactionId, flag1); data.setSecurityPin(value2);
        sendTo(authorization, data); }
    public void requestEnableLogging(Authorization authorization, boolean flag1, int value2, int transactionId, boolean flag4) {
        // flag1 enabled, value2 security PIN, flag4 socket allowed
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorEnableLoggingParams(transactionId, flag1, value2)); return; }
        io.obdavia.LoggingEnableData data = new io.obdavia.LoggingEnableData(transactionId); data.setEnabled(flag1); data.setSecurityPin(value2);
        if (!flag4) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void requestFingerprintEntries(Authorization authorization, int value1, int transactionId, boolean flag3) {
        if (authorization.getDeviceType() == 3) {
            io.obdavia.DoorFingerprintEntriesData data = new io.obdavia.DoorFingerprintEntriesData(transactionId); data.setSecurityPin(value1);
            sendTo(authorization, data); return; }
        io.obdavia.FingerprintEntriesOperationData data = new io.obdavia.FingerprintEntriesOperationData(transactionId);
        data.setPinCode(value1);
        sendTo(authorization, data); }
    public void requestFirmwareState(Authorization authorization, boolean flag1, int transactionId) {
        io.obdavia.SecureCommand data = authorization.getDeviceType() == 3 ? new io.obdavia.IntBasedRequest(transactionId) : new io.obdavia.StatusHolder2(transactionId);
        sendTo(authorization, data); }
    public void requestKeypad2Config(Authorization authorization, int transactionId, boolean flag2) {
        sendTo(authorization, new io.obdavia.SmartLockKeypad2ConfigData(transactionId)); }
    public void requestKeypadCodes(Authorization authorization, short count1, short count2, int value3, int transactionId, boolean flag5) {
        // count1 offset, count2 count, value3 security PIN, flag5 socket allowed
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorKeypadCodesParams(transactionId, count1, count2, value3)); return; }
        io.obdavia.KeypadCodesQuery data = new io.obdavia.KeypadCodesQuery(transactionId); data.setOffset(count1); data.setCount(count2); data.setSecurityPin(value3);
        if (!flag5) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void requestKeyturnerState(Authorization authorization, boolean flag1, boolean flag2, boolean flag3, boolean flag4, int transactionId) {
        // the combined fetch NukiStateUpdates waits for: flag1 over the socket, flag2 over BLE, flag3 the firmware, flag4 the config
        fetchCombinedKeyturnerData(authorization, flag3, flag4, flag1 && !flag2 ? 1 : !flag1 ? OperationData.BLE_ONLY_OPERATION : OperationData.DEFAULT_OPERATION, transactionId); }
    /** A box's log over the web API alone: count entries after the one of the web's id startId (null: from the newest). */
    public void requestLogEntries(Authorization authorization, String startId, short count, int securityPin, int transactionId) {
        io.obdavia.BoxLogEntriesData box = new io.obdavia.BoxLogEntriesData(transactionId, startId, count, securityPin);
        box.setOperationType(2);
        sendTo(authorization, box); }
    public void requestLogEntries(Authorization authorization, int value1, short count2, int value3, int transactionId, boolean flag5) {
        if (io.obdavia.BridgeAuthKinds.kinds.isBox(authorization.getDeviceType())) {
            requestLogEntries(authorization, value1 == 0 ? null : String.valueOf(value1), count2, value3, transactionId); return; }
        // value1 start index, count2 count, value3 security PIN, flag5 socket allowed
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorLogEntriesParams(transactionId, value1, count2, value3)); return; }
        io.obdavia.LogEntriesRequestConfig data = new io.obdavia.LogEntriesRequestConfig(transactionId);
        data.setStartIndex(value1); data.setEntryCount(count2); data.setSecurityPin(value3);
        if (!flag5) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void requestOpenerAccessoryInfo(Authorization authorization, byte code1, int value2, boolean flag3, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerAccessoryInfoParams(transactionId, code1, value2)); }
    public void requestOpenerAuthorizationEntries(Authorization authorization, short count1, short count2, int value3, int transactionId, boolean flag5) {
        sendTo(authorization, new io.obdavia.OpenerAuthorizationEntriesParams(transactionId, count1, count2, value3)); }
    public void requestOpenerDebugSettings(Authorization authorization, boolean flag1, int transactionId) {
        sendTo(authorization, new io.obdavia.DebugSettingsRequest(transactionId)); }
    public void requestOpenerEnableLogging(Authorization authorization, boolean flag1, int value2, int transactionId, boolean flag4) {
        io.obdavia.FlagCodeHolder data = new io.obdavia.FlagCodeHolder(transactionId);
        data.setValid(flag1); data.setCode(value2);
        sendTo(authorization, data); }
    public void requestOpenerFingerprintEntries(Authorization authorization, int value1, int transactionId, boolean flag3) {
        sendTo(authorization, new io.obdavia.PinMessage(transactionId, value1)); }
    public void requestOpenerFirmwareState(Authorization authorization, boolean flag1, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerFirmwareStateParams(transactionId)); }
    public void requestOpenerKeypad2Config(Authorization authorization, int transactionId, boolean flag2) {
        io.obdavia.Keypad2ConfigRequestData data = new io.obdavia.Keypad2ConfigRequestData(transactionId);
        data.setAuthorizationId(authorization.getAuthId());
        sendTo(authorization, data); }
    public void requestOpenerKeypadCodes(Authorization authorization, short count1, short count2, int value3, int transactionId, boolean flag5) {
        sendTo(authorization, new io.obdavia.OpenerKeypadCodesParams(transactionId, count1, count2, value3)); }
    public void requestOpenerLogEntries(Authorization authorization, int value1, short count2, int value3, int transactionId, boolean flag5) {
        sendTo(authorization, new io.obdavia.OpenerLogEntriesParams(transactionId, value1, count2, value3)); }
    public void requestOpenerState(Authorization authorization, boolean flag1, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerStateParams(transactionId, false, false)); }
    public void requestOpenerState(Authorization authorization, boolean flag1, boolean flag2, boolean flag3, boolean flag4, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerStateParams(transactionId, false, false)); }
    public void requestOpenerStateWithFlag(Authorization authorization, int transactionId, Boolean flag2) {
        sendTo(authorization, new io.obdavia.OpenerStateParams(transactionId, false, false)); }
    public void requestPaymentState(Authorization authorization, byte[] bytes1, int transactionId) {
        // bytes1 the device's signature for the request; the server's socket answers
        io.obdavia.PaymentStateQuery data = new io.obdavia.PaymentStateQuery(transactionId);
        data.setNukiId(authorization.getNukiId()); data.setDeviceType(authorization.getDeviceType()); data.setSignature(bytes1);
        data.setOperationType(1);
        sendOperation(data); }
    public void requestSignature(Authorization authorization, int value1, boolean flag2, int transactionId) {
        // the door's signature for the payment check (DoorRequestClient, NukiStateUpdates); value1 security PIN
        sendTo(authorization, new io.obdavia.DoorSignatureParams(transactionId, value1)); }
    /** Refreshes the device's state without a caller waiting (list sync, watch): the state request of its type; flag1 socket allowed. */
    public void requestState(Authorization authorization, boolean flag1) {
        if (io.obdavia.BridgeAuthKinds.kinds.isBox(authorization.getDeviceType())) requestBoxState(authorization, 0);
        else if (io.obdavia.BridgeAuthKinds.kinds.isOpener(authorization.getDeviceType())) requestOpenerState(authorization, flag1, 0);
        else if (io.obdavia.BridgeAuthKinds.kinds.isDoor(authorization.getDeviceType())) requestDoorState(authorization, flag1, 0);
        else sendKeyturnerStateRequest(authorization, flag1, 0); }
    public void requestTimeControlEntries(Authorization authorization, int value1, int transactionId, boolean flag3) {
        // value1 security PIN, flag3 socket allowed
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorTimeControlEntriesParams(transactionId, value1)); return; }
        io.obdavia.TimeControlEntriesQuery data = new io.obdavia.TimeControlEntriesQuery(transactionId); data.setSecurityPin(value1);
        if (!flag3) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    /** Retries the device's remote access (the device sheet): registers it with the server's socket again. */
    public void retryRemoteAccess(Authorization authorization) { registerKeyturner(authorization, 0); }
    public void sendDoorCommand(Authorization authorization, int value1, boolean flag2, int transactionId) {
        // the door's signature request of the payment check (NukiStateUpdates), as DoorRequestClient asks for it
        requestSignature(authorization, value1, flag2, transactionId); }
    public void sendDoorLockAction(Authorization authorization, int value1, byte code2, boolean flag3, boolean flag4, int transactionId, boolean flag6) {
        // value1 app id, code2 action, flag3 wait for complete, flag4 auto unlock, flag6 force (LockActionExecutor, LockActionController2)
        sendTo(authorization, new io.obdavia.DoorLockActionParams(transactionId, value1, code2, flag4, flag6, false, !flag3)); }
    public void sendDoorSseOnlyLockAction(Authorization authorization, int value1, byte code2, boolean flag3, int transactionId) {
        // value1 app id, code2 action, flag3 auto unlock; over the remote channel only (type 1, REMOTE_ONLY)
        io.obdavia.DoorLockActionParams data = new io.obdavia.DoorLockActionParams(transactionId, value1, code2, flag3, false, false, false);
        data.setOperationType(1);
        sendTo(authorization, data); }
    public void sendKeyturnerStateRequest(Authorization authorization, boolean flag1, int transactionId) {
        io.obdavia.IdentifiedBase data = new io.obdavia.IdentifiedBase(transactionId);
        sendTo(authorization, data); }
    public void sendLockAction(Authorization authorization, int value1, byte code2, boolean flag3, boolean flag4, int transactionId, boolean flag6) {
        // value1 app id, code2 action, flag3 wait for complete, flag4 auto unlock, flag6 force (LockActionExecutor, LockActionController2)
        io.obdavia.StatusFrame data = new io.obdavia.StatusFrame(transactionId);
        data.setIndex(value1); data.setType(code2); data.setEnabled(flag4); data.setPaused(flag6); data.setVisible(!flag3);
        if (io.obdavia.BridgeAuthKinds.kinds.isBox(authorization.getDeviceType())) data.setOperationType(2);
        sendTo(authorization, data); }
    public void sendOpenerLockAction(Authorization authorization, int value1, byte code2, boolean flag3, boolean flag4, int transactionId, boolean flag6) {
        // value1 app id, code2 action, flag3 wait for complete, flag4 auto unlock (flag6, force, the opener's lock action has no flag for)
        io.obdavia.OpenerLockActionConfig data = new io.obdavia.OpenerLockActionConfig(transactionId);
        data.setAppId(value1); data.setAction(code2); data.setAutoUnlock(flag4); data.setSkipComplete(!flag3);
        sendTo(authorization, data); }
    public void sendOpenerSseOnlyLockAction(Authorization authorization, int value1, byte code2, boolean flag3, int transactionId) {
        // value1 app id, code2 action, flag3 auto unlock; over the remote channel only (type 1, REMOTE_ONLY)
        io.obdavia.OpenerLockActionConfig data = new io.obdavia.OpenerLockActionConfig(transactionId);
        data.setAppId(value1); data.setAction(code2); data.setAutoUnlock(flag3); data.setOperationType(1);
        sendTo(authorization, data); }
    public void sendRemoveAuthorization(Authorization authorization, int value1, int value2, int transactionId, boolean flag4, boolean flag5, boolean flag6) {
        removeAuthorization(authorization, value1, value2, transactionId, flag4, flag5, flag6); }
    public void sendSseOnlyLockAction(Authorization authorization, int value1, byte code2, boolean flag3, int transactionId) {
        // value1 app id, code2 action, flag3 auto unlock; over the remote channel only (type 1, REMOTE_ONLY), a box's over the web API (type 2, BoxLockAction)
        io.obdavia.StatusFrame data = new io.obdavia.StatusFrame(transactionId);
        data.setIndex(value1); data.setType(code2); data.setEnabled(flag3);
        data.setOperationType(io.obdavia.BridgeAuthKinds.kinds.isBox(authorization.getDeviceType()) ? 2 : 1);
        sendTo(authorization, data); }
    public void setAdvancedConfig(Authorization authorization, int value1, boolean flag2, int transactionId) {
        // value1 security PIN, flag2 socket allowed; the advanced config as the authorization holds it (as the settings
        // screens write it), in the order of the advanced config read (LockConfigurationState, CommandTable)
        if (authorization.getDeviceType() == 3 || authorization.getDeviceType() == 2) {
            // the door's and the opener's, in the order of their advanced config read (DeviceSettings3), as their settings screens write it
            io.obdavia.DoorAdvancedConfigParams door = new io.obdavia.DoorAdvancedConfigParams(transactionId, value1);
            door.setBuzzerVolume((byte) authorization.buzzerVolume); door.setRelayTrigger((byte) authorization.relayTrigger);
            door.setLeaveHomeDuration((byte) authorization.getLeaveHomeDuration());
            door.setButtonSinglePressAction((byte) authorization.buttonSinglePressAction); door.setButtonDoublePressAction((byte) authorization.buttonActionDouble);
            door.setBatteryType((byte) authorization.getBatteryType()); door.setAutoDetectBatteryType(authorization.isBatteryTypeAutoDetect());
            door.setUnlatchDuration((byte) authorization.getUnlatchDuration()); door.setAutoLockDuration((short) authorization.getAutoLockDelay());
            // night mode as the door's night mode screen keeps it: on (visible), start (keypadSlot) and end (fault) in minutes,
            // its auto lock (pinFlag), its auto unlock off, its immediate lock on start, its buzzer off
            door.setAutoUnlockDisabled(authorization.isAutoUnlockDisabled()); door.setNightModeEnabled(authorization.visible);
            door.setNightModeStartTimeHour((byte) (authorization.keypadSlot / 60)); door.setNightModeStartTimeMinute((byte) (authorization.keypadSlot % 60));
            door.setNightModeEndTimeHour((byte) (authorization.fault / 60)); door.setNightModeEndTimeMinute((byte) (authorization.fault % 60));
            door.setNightModeAutoLockEnabled(authorization.pinFlag); door.setNightModeAutoUnlockDisabled(authorization.rejectAutoUnlock);
            door.setNightModeImmediateLockOnStart(Boolean.TRUE.equals(authorization.immediateLock)); door.setNightModeBuzzerDisabled(authorization.soundDisabled);
            door.setAutoLockEnabled(authorization.isAutoLockEnabled()); door.setImmediateAutoLockEnabled(Boolean.TRUE.equals(authorization.getImmediateAutoLockEnabled()));
            door.setAutoUpdateEnabled(authorization.isAutoUpdateEnabled());
            if (!flag2) door.setOperationType(OperationData.BLE_ONLY_OPERATION);
            sendTo(authorization, door); return; }
        io.obdavia.AdvancedConfigParameters data = new io.obdavia.AdvancedConfigParameters(transactionId);
        data.setFirstOption(authorization.getLockAction()); data.setSecondOption(authorization.getLockedPosition());
        data.setThirdOption(authorization.singleLockedDegrees); data.setFourthOption((short) authorization.getLastState());
        data.setFifthOption((byte) authorization.getLeaveHomeDuration());
        data.setSixthOption((byte) authorization.buttonActionSingle); data.setSeventhOption((byte) authorization.buttonActionDouble);
        data.setEighthOption(authorization.isDetachedCylinder());
        data.setNinthOption((byte) authorization.getBatteryType()); data.setTenthOption(authorization.isBatteryTypeAutoDetect());
        data.setEleventhOption(authorization.getUnlatchDuration()); data.setTwelfthOption((short) authorization.getAutoLockDelay());
        // night mode as the smart lock's night mode screen keeps it: on (visible), start (fault) and end (keypadSlot) in
        // minutes, its auto lock, its auto unlock off, its immediate lock on start (pinFlag)
        data.setThirteenthOption(authorization.isAutoUnlockDisabled()); data.setFourteenthOption(authorization.visible);
        data.setFifteenthOption((byte) (authorization.fault / 60)); data.setSixteenthOption((byte) (authorization.fault % 60));
        data.setSeventeenthOption((byte) (authorization.keypadSlot / 60)); data.setEighteenthOption((byte) (authorization.keypadSlot % 60));
        data.setNineteenthOption(authorization.nightModeEnableAutoLock); data.setTwentiethOption(authorization.nightModeDisableAutoUnlock);
        data.setTwentyFirstOption(authorization.pinFlag); data.setTwentySecondOption(authorization.isAutoLockEnabled());
        data.setTwentyThirdOption(Boolean.TRUE.equals(authorization.getImmediateAutoLockEnabled())); data.setTwentyFourthOption(authorization.isAutoUpdateEnabled());
        data.setTwentyFifthOption((byte) authorization.getMotorSpeed()); data.setTwentySixthOption(Boolean.TRUE.equals(authorization.getNightModeSlowSpeed()));
        data.setSecurityPin(value1);
        if (!flag2) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void setBoxConfig(Authorization authorization, int value1, int transactionId) {
        // value1 security PIN; the name and place the authorization holds, over the web API alone
        io.obdavia.BoxConfigData data = new io.obdavia.BoxConfigData(transactionId, authorization.getName(),
                authorization.getLatitude() != null ? authorization.getLatitude() : 0f, authorization.getLongitude() != null ? authorization.getLongitude() : 0f, value1);
        data.setOperationType(2);
        sendTo(authorization, data); }
    public void setConfig(Authorization authorization, int value1, boolean flag2, int transactionId) {
        // value1 security PIN, flag2 socket allowed; the settings as the authorization holds them
        if (authorization.getDeviceType() == 3) {
            // the door's config (DoorSetConfigCommand, command 19) in the order of the door's config reply
            io.obdavia.DeviceStatus door = new io.obdavia.DeviceStatus(transactionId);
            door.label = authorization.getName();
            if (authorization.getLatitude() != null) door.setTemperature(authorization.getLatitude());
            if (authorization.getLongitude() != null) door.setRatio(authorization.getLongitude());
            door.setType((byte) (authorization.isAutoUnlatch() ? 1 : 0)); door.setVisible(authorization.isPairingEnabled());
            door.setEnabled(authorization.isButtonEnabled()); door.setLocked(authorization.isLedEnabled()); door.setCount(authorization.getLedBrightness());
            door.setCode((short) authorization.getTimezoneOffset());
            door.setLevel((byte) authorization.getFobActionOne()); door.setFlags((byte) authorization.getFobActionTwo()); door.setState((byte) authorization.getFobActionThree());
            door.setTimeout(value1);
            if (!flag2) door.setOperationType(OperationData.BLE_ONLY_OPERATION);
            sendTo(authorization, door); return; }
        io.obdavia.SmartLockConfig data = new io.obdavia.SmartLockConfig(transactionId);
        data.setName(authorization.getName()); data.setAutoUnlatch(authorization.isAutoUnlatch());
        if (authorization.getLatitude() != null) data.setLatitude(authorization.getLatitude());
        if (authorization.getLongitude() != null) data.setLongitude(authorization.getLongitude());
        data.setPairingEnabled(authorization.isPairingEnabled()); data.setButtonEnabled(authorization.isButtonEnabled());
        data.setLedEnabled(authorization.isLedEnabled()); data.setLedBrightness(authorization.getLedBrightness());
        data.setTimezoneOffset((short) authorization.getTimezoneOffset()); data.setTimezoneId((short) authorization.getTimezoneId());
        data.setFobAction1((byte) authorization.getFobActionOne()); data.setFobAction2((byte) authorization.getFobActionTwo()); data.setFobAction3((byte) authorization.getFobActionThree());
        data.setSingleLock((byte) authorization.getLockMode());
        if (authorization.getAdvertisingMode() != null) data.setAdvertisingMode(authorization.getAdvertisingMode());
        data.setPin(value1);
        if (!flag2) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void setDebugSettings(Authorization authorization, boolean flag1, int value2, boolean flag3, int transactionId) {
        sendTo(authorization, new io.obdavia.DebugSettingsParams(transactionId, flag1, value2)); }
    public void setDoorSensorConfig(Authorization authorization, int value1, boolean flag2, int transactionId) {
        // the door sensor settings the authorization holds; value1 the security PIN
        io.obdavia.DoorSensorConfigWriteData data = new io.obdavia.DoorSensorConfigWriteData(transactionId);
        data.setEnabled(authorization.isDoorSensorEnabled()); data.setDoorAjarDelay((byte) authorization.doorAjarDelay);
        data.setUnlockedDoorWarning(authorization.unlockedDoorWarning); data.setLockedDoorWarning(authorization.lockedDoorWarning);
        data.setSecurityPin(value1);
        sendTo(authorization, data); }
    public void setKeypad2Config(Authorization authorization, DeviceInfo3 deviceInfo31, int value2, int transactionId, boolean flag4) {
        // the keypad 2 settings the lock keeps: LED brightness, battery type, button, lock action, NFC mode, feature; value2 the security PIN
        io.obdavia.Keypad2ConfigData data = new io.obdavia.Keypad2ConfigData(transactionId);
        data.setOption1((byte) deviceInfo31.ledBrightness); data.setOption2((byte) deviceInfo31.batteryType); data.setOption3((byte) deviceInfo31.backButtonLock);
        data.setOption4((byte) deviceInfo31.lockAction); data.setOption5((byte) deviceInfo31.nfcMode); data.setOption6((byte) deviceInfo31.featureEnabled);
        data.setSecurityPin(value2);
        sendTo(authorization, data); }
    public void setOpenerAdvancedConfig(Authorization authorization, int value1, boolean flag2, int transactionId) {
        setAdvancedConfig(authorization, value1, flag2, transactionId); }
    public void setOpenerCalibration(Authorization authorization, boolean flag1, int value2, byte code3, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerCalibrationParams(transactionId, code3, value2)); }
    public void setOpenerConfig(Authorization authorization, int value1, boolean flag2, int transactionId) {
        // value1 security PIN; the config as the authorization holds it (the opener's settings screens write it), in the
        // order of the opener's config read (OpenerConfigParams names the fields)
        io.obdavia.OpenerConfigParams data = new io.obdavia.OpenerConfigParams(transactionId, value1);
        data.setName(authorization.getName());
        data.setFlagsA(authorization.isPairingEnabled()); data.setFlagsB(authorization.isButtonEnabled()); data.setFlagsC(authorization.isLedEnabled());
        if (authorization.getLatitude() != null) data.setSettingA(authorization.getLatitude());
        if (authorization.getLongitude() != null) data.setSettingB(authorization.getLongitude());
        data.setSettingC((byte) authorization.getCapabilities()); data.setSettingD((short) authorization.getTimezoneOffset());
        data.setSettingE((byte) authorization.autoDst);
        data.setSettingF((byte) authorization.getFobActionOne()); data.setSettingG((byte) authorization.getFobActionTwo()); data.setSettingH((byte) authorization.getFobActionThree());
        data.setSettingI((byte) authorization.getOperatingMode());
        if (authorization.getAdvertisingMode() != null) data.setSettingJ(authorization.getAdvertisingMode());
        data.setSettingK((short) authorization.getTimezoneId());
        sendTo(authorization, data); }
    public void setOpenerContinuousMode(Authorization authorization, boolean flag1, int value2, boolean flag3, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerContinuousModeParams(transactionId, flag1, value2)); }
    public void setOpenerDebugSettings(Authorization authorization, boolean flag1, short count2, boolean flag3, int transactionId) {
        io.obdavia.OpenerDebugSettingsParams data = new io.obdavia.OpenerDebugSettingsParams(transactionId); data.setActivityLog(flag1); data.setDebugFlags(count2);
        sendTo(authorization, data); }
    public void setOpenerKeypad2Config(Authorization authorization, DeviceInfo3 deviceInfo31, int value2, int transactionId, boolean flag4) {
        // the keypad 2 settings the opener keeps, as the smart lock's are written (SetKeypad2ConfigOperation gives the opener's result)
        setKeypad2Config(authorization, deviceInfo31, value2, transactionId, flag4); }
    public void setOpenerSecurityPin(Authorization authorization, int value1, SessionKey sessionKey2, boolean flag3, int transactionId) {
        io.obdavia.OpenerSetSecurityPinParams data = new io.obdavia.OpenerSetSecurityPinParams(transactionId);
        data.setOldPin(value1); data.setNewPin(Integer.parseInt(sessionKey2.getValue()));
        sendTo(authorization, data); }
    public void setSecurityPin(Authorization authorization, int value1, SessionKey sessionKey2, boolean flag3, int transactionId) {
        // a door's own operation (DoorRequestClient waits for the door's result)
        io.obdavia.SetSecurityPinParams data = authorization.getDeviceType() == 3 ? new io.obdavia.DoorSetSecurityPinParams(transactionId) : new io.obdavia.SetSecurityPinParams(transactionId);
        data.setOldPin(value1); data.setNewPin(Integer.parseInt(sessionKey2.getValue()));
        sendTo(authorization, data); }
    public void startOpenerBusSignalRecording(Authorization authorization, int value1, boolean flag2, byte code3, int transactionId) {
        io.obdavia.RecordingParams data = new io.obdavia.RecordingParams(transactionId); data.type = code3; data.mode = value1;
        sendTo(authorization, data); }
    public void storeOpenerConfigStructure(Authorization authorization, int value1, boolean flag2, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerStoreConfigStructureParams(transactionId, value1)); }
    public void transferFirmware(Authorization authorization, Firmware firmware1, int value2, int transactionId) {
        if (authorization.getDeviceType() == 3) {
            // a door's own operation (DoorRequestClient waits for the door's result), the transfer the opener's runs
            byte[] firmwareData = firmware1.getFirmwareData();
            sendTo(authorization, new io.obdavia.DoorFirmwareTransferParams(transactionId, firmwareData,
                    io.obdavia.HexConverter.bytesToHex(firmware1.getChecksum(), false), firmwareData.length, firmware1.getPacketCount(),
                    firmware1.getReceivedOffset(), firmware1.getMtuSize()));
            return; }
        io.obdavia.FirmwareUpdateRequest data = new io.obdavia.FirmwareUpdateRequest(firmware1.getFirmwareData(), firmware1.getVersionName(), firmware1.getChecksum(),
                firmware1.getReceivedOffset(), firmware1.getMtuSize(), firmware1.getFirmwareTransferVersion(), firmware1.getTransferDelayMillis(), value2, transactionId);
        sendTo(authorization, data); }
    public void transferOpenerFirmware(Authorization authorization, Firmware firmware1, int value2, int transactionId) {
        byte[] firmwareData = firmware1.getFirmwareData();
        io.obdavia.TransferParams data = new io.obdavia.TransferParams(transactionId, authorization.getDeviceType(), firmwareData,
                io.obdavia.HexConverter.bytesToHex(firmware1.getChecksum(), false), firmwareData.length, firmware1.getPacketCount(),
                firmware1.getReceivedOffset(), firmware1.getMtuSize());
        sendTo(authorization, data); }
    public void updateAuthorization(Authorization authorization, BoxAuthEntry boxAuthEntry1, int value2, int transactionId) {
        io.obdavia.AuthorizationSource data = new io.obdavia.AuthorizationSource(transactionId, value2, boxAuthEntry1);
        data.setOperationType(2); // runs over the web API alone
        sendTo(authorization, data); }
    public void updateAuthorization(Authorization authorization, DeviceAuthEntry deviceAuthEntry1, int value2, int transactionId, boolean flag4, boolean flag5) {
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.AuthUpdateRequest(transactionId, deviceAuthEntry1, value2)); return; }
        // value2 security PIN, flag4 socket allowed
        io.obdavia.AuthorizationUpdateData data = new io.obdavia.AuthorizationUpdateData(transactionId); data.setAuthEntry(deviceAuthEntry1); data.setSecurityPin(value2);
        if (!flag4) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void updateFingerprint(Authorization authorization, byte[] bytes1, String text2, int value3, int transactionId, boolean flag5) {
        // a smart lock's or a door's fingerprint: bytes1 its id, text2 its new name, value3 the security PIN
        io.obdavia.FingerprintEntryUpdateData data = new io.obdavia.FingerprintEntryUpdateData(transactionId, bytes1, text2); data.setSecurityPin(value3);
        sendTo(authorization, data); }
    public void updateFirmware(Authorization authorization, byte[] bytes1, boolean flag2, int value3, int transactionId) {
        if (authorization.getDeviceType() != 3) {
            // bytes1 the image's checksum, flag2 install at once, value3 security PIN; answered by a KeyturnerFirmwareUpdateResult
            io.obdavia.SmartLockFirmwareUpdateData update = new io.obdavia.SmartLockFirmwareUpdateData(transactionId);
            update.setChecksum(bytes1); update.setImmediate(flag2); update.setSecurityPin(value3);
            update.setOperationType(OperationData.BLE_ONLY_OPERATION); // a Bluetooth command to the lock in maintenance mode
            sendTo(authorization, update); return; }
        io.obdavia.SecureChannelOption data = new io.obdavia.SecureChannelOption(transactionId);
        data.setPayload2(bytes1); data.setSecure(flag2); data.setPriority(value3);
        sendTo(authorization, data); }
    public void updateKeypadCode(Authorization authorization, KeypadAuthEntry keypadAuthEntry1, int value2, int transactionId, boolean flag4) {
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorUpdateKeypadCodeParams(transactionId, keypadAuthEntry1, value2)); return; }
        io.obdavia.KeypadCodeUpdateData data = new io.obdavia.KeypadCodeUpdateData(transactionId); data.setEntry(keypadAuthEntry1); data.setSharedKey(value2);
        sendTo(authorization, data); }
    public void updateOpenerAuthorization(Authorization authorization, DeviceAuthEntry deviceAuthEntry1, int value2, int transactionId, boolean flag4, boolean flag5) {
        sendTo(authorization, new io.obdavia.OpenerUpdateAuthorizationParams(transactionId, deviceAuthEntry1, value2)); }
    public void updateOpenerFingerprint(Authorization authorization, byte[] bytes1, String text2, int value3, int transactionId, boolean flag5) {
        io.obdavia.FingerprintTransaction data = new io.obdavia.FingerprintTransaction(transactionId, bytes1, text2, value3);
        sendTo(authorization, data); }
    public void updateOpenerFirmware(Authorization authorization, byte[] bytes1, boolean flag2, int value3, int transactionId) {
        // bytes1 checksum, flag2 install at once, value3 security PIN
        sendTo(authorization, new io.obdavia.OpenerFirmwareUpdateParams(transactionId, bytes1, flag2, value3)); }
    public void updateOpenerKeypadCode(Authorization authorization, KeypadAuthEntry keypadAuthEntry1, int value2, int transactionId, boolean flag4) {
        sendTo(authorization, new io.obdavia.OpenerUpdateKeypadCodeParams(transactionId, keypadAuthEntry1, value2)); }
    public void updateOpenerTime(Authorization authorization, int value1, boolean flag2, int transactionId) {
        io.obdavia.OpenerUpdateTimeParams data = new io.obdavia.OpenerUpdateTimeParams(transactionId);
        data.setTimeOffset(value1);
        sendTo(authorization, data); }
    public void updateTime(Authorization authorization, int value1, boolean flag2, int transactionId) {
        // a door's own operation (DoorRequestClient waits for the door's result)
        io.obdavia.TimestampMessage data = authorization.getDeviceType() == 3 ? new io.obdavia.DoorUpdateTimeParams(transactionId) : new io.obdavia.TimestampMessage(transactionId);
        data.setTimeOffset(value1);
        sendTo(authorization, data); }
    public void updateTimeControlEntry(Authorization authorization, TimeControlEntry timeControlEntry1, int value2, int transactionId, boolean flag4) {
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorUpdateTimeControlEntryParams(transactionId, timeControlEntry1, value2)); return; }
        if (authorization.getDeviceType() != 2) {
            io.obdavia.TimeControlEntryChange change = new io.obdavia.TimeControlEntryChange(transactionId); change.setEntry(timeControlEntry1); change.setSecurityPin(value2);
            if (!flag4) change.setOperationType(OperationData.BLE_ONLY_OPERATION);
            sendTo(authorization, change); return; }
        io.obdavia.UpdateTimeControlEntryRequest data = new io.obdavia.UpdateTimeControlEntryRequest(transactionId);
        data.setTimeControl(timeControlEntry1); data.setIndex(value2);
        sendTo(authorization, data); }
    public void verifyFirmware(Authorization authorization, Firmware firmware1, int value2, int transactionId) {
        // value2 security PIN
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorFirmwareVerificationParams(transactionId, firmware1.getChecksum(), value2)); return; }
        io.obdavia.FirmwareVerificationData data = new io.obdavia.FirmwareVerificationData(transactionId); data.setChecksum(firmware1.getChecksum()); data.setSecurityPin(value2);
        sendTo(authorization, data); }
    public void verifyOpenerFirmware(Authorization authorization, Firmware firmware1, int value2, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerFirmwareVerificationParams(transactionId, firmware1.getChecksum(), value2)); }
    public void verifyOpenerSecurityPin(Authorization authorization, int value1, boolean flag2, int transactionId) {
        sendTo(authorization, new io.obdavia.OpenerVerifySecurityPinParams(transactionId, value1)); }
    public void verifyPin(Authorization authorization, int value1, boolean flag2, int transactionId) {
        // the smart lock checks the PIN itself (command 32, as the opener and door); the box's check is the web API's
        if (!io.obdavia.BridgeAuthKinds.kinds.isBox(authorization.getDeviceType())) {
            io.obdavia.VerifySecurityPinParams check = new io.obdavia.VerifySecurityPinParams(transactionId, value1);
            if (!flag2) check.setOperationType(OperationData.BLE_ONLY_OPERATION);
            sendTo(authorization, check); return; }
        io.obdavia.Session2 data = new io.obdavia.Session2(transactionId);
        data.setValue(value1); data.setOperationType(2); // VerifySecurityPinCommand asks the web API only
        sendTo(authorization, data); }
    public void verifySecurityPin(Authorization authorization, int value1, boolean flag2, int transactionId) {
        if (authorization.getDeviceType() == 3) { sendTo(authorization, new io.obdavia.DoorVerifySecurityPinParams(transactionId, value1)); return; }
        // the box's and smart lock's PIN check, as verifyPin sends it
        verifyPin(authorization, value1, flag2, transactionId); }

    public void doorLockAction(Authorization authorization, int appId, byte action, boolean flag3, boolean flag4, int transactionId,
                               boolean flag6, boolean flag7, boolean flag8) {
        // flag3 socket allowed, flag4 auto unlock, flag6 force, flag8 NFC (as the opener's lock action; flag7 is always false)
        io.obdavia.DoorLockActionParams data = new io.obdavia.DoorLockActionParams(transactionId, appId, action, flag4, flag6, flag8, false);
        if (!flag3) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void doorLockActionWithEvents(Authorization authorization, int appId, byte action, boolean flag3, boolean flag4, int transactionId, boolean flag6) {
        // flag3 socket allowed, flag4 auto unlock, flag6 force; the operation posts the status and state events
        io.obdavia.DoorLockActionParams data = new io.obdavia.DoorLockActionParams(transactionId, appId, action, flag4, flag6, false, false);
        if (!flag3) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void openerLockAction(Authorization authorization, int appId, byte action, boolean flag3, boolean flag4, int transactionId,
                                 boolean flag6, boolean flag7, boolean flag8) {
        // flag3 socket allowed, flag4 auto unlock, flag8 NFC (as the smart lock's lockAction); flag6 (force) and flag7 (always false) have no opener field
        io.obdavia.OpenerLockActionConfig data = new io.obdavia.OpenerLockActionConfig(transactionId);
        data.setAppId(appId); data.setAction(action); data.setAutoUnlock(flag4); data.setNfc(flag8);
        if (!flag3) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void openerLockActionWithEvents(Authorization authorization, int appId, byte action, boolean flag3, boolean flag4, int transactionId, boolean flag6) {
        // flag3 socket allowed, flag4 auto unlock (flag6, force, has no opener field); the operation posts the status events
        io.obdavia.OpenerLockActionConfig data = new io.obdavia.OpenerLockActionConfig(transactionId);
        data.setAppId(appId); data.setAction(action); data.setAutoUnlock(flag4);
        if (!flag3) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void executeLockAction(Authorization authorization, int appId, byte action, boolean flag3, boolean flag4, int transactionId, boolean flag6) {
        // LockActionHandler's opener branch
        sendOpenerLockAction(authorization, appId, action, flag3, flag4, transactionId, flag6); }
    public void executeTimedBaseLockAction(Authorization authorization, int appId, byte action, boolean flag3, boolean flag4, int transactionId, boolean flag6) {
        // LockActionHandler's door (timed base) branch
        sendDoorLockAction(authorization, appId, action, flag3, flag4, transactionId, flag6); }
    public void executeDefaultLockAction(Authorization authorization, int appId, byte action, boolean flag3, boolean flag4, int transactionId, boolean flag6) {
        // LockActionHandler's smart lock (and box) branch
        sendLockAction(authorization, appId, action, flag3, flag4, transactionId, flag6); }
    public void sendSignature(Authorization authorization, byte[] signature, int transactionId) {
        // the door's signature goes to the server's socket with the payment state request, whose result the payment check takes
        requestPaymentState(authorization, signature, transactionId); }
    public void writeAuthorization(Authorization authorization, DeviceAuthEntry authEntry, int value2, int transactionId, boolean flag4, boolean flag5) {
        // the bridge's authorization written to the lock; its caller takes the add authorization result
        addAuthorization(authorization, authEntry, value2, transactionId, flag4, flag5); }
    // Smart lock requests of the keyturner client (KeyturnerCommands).

    public void fetchCombinedKeyturnerData(Authorization authorization, int transactionId) {
        fetchCombinedKeyturnerData(authorization, true, true, OperationData.DEFAULT_OPERATION, transactionId); }
    /** The lock's state, then its firmware and config as asked (KeyturnerDataFetchCommand); the known timezone offset forces the config when the lock's differs. */
    private void fetchCombinedKeyturnerData(Authorization authorization, boolean firmware, boolean config, int operationType, int transactionId) {
        io.obdavia.ListLayoutOptions data = new io.obdavia.ListLayoutOptions(transactionId);
        data.setShowHeader(firmware); data.setShowFooter(config); data.setMaxItems(authorization.getTimezoneOffset());
        data.setOperationType(operationType);
        sendTo(authorization, data); }
    /** Redeems the invitation on the lock for this installation; the refused operation goes with it, to be resent once redeemed. */
    public void redeemGeminiInvite(Authorization authorization, String installationId, OperationData previousOperationData, int transactionId) {
        io.obdavia.GeminiRedeemInvitationOperationData data = new io.obdavia.GeminiRedeemInvitationOperationData(transactionId);
        data.setInstallationId(installationId); data.setInitialOperation(previousOperationData);
        sendTo(authorization, data); }
    public void requestDeviceStatus(Authorization authorization, boolean shortTimeout, int transactionId) {
        io.obdavia.IdentifiedBase data = new io.obdavia.IdentifiedBase(transactionId);
        sendTo(authorization, data); }
    public void restoreConfig(Authorization authorization, int securityPin, int transactionId) {
        io.obdavia.RestoreConfigData data = new io.obdavia.RestoreConfigData(transactionId); data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void readKeyInfo(Authorization authorization, int transactionId) { sendTo(authorization, new io.obdavia.ReadKeyData(transactionId)); }
    public void calibrate(Authorization authorization, int securityPin, int transactionId) {
        io.obdavia.CalibrationStart data = new io.obdavia.CalibrationStart(transactionId); data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void setHomekitStatus(Authorization authorization, int securityPin, int transactionId) {
        // the HomeKit state the authorization holds (1 off, 2 on)
        io.obdavia.HomekitStatusConfig data = new io.obdavia.HomekitStatusConfig(transactionId, (byte) authorization.getHomekitState());
        data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void requestGeneralStatistics(Authorization authorization, int securityPin, int transactionId) {
        io.obdavia.TransactionRequest3 data = new io.obdavia.TransactionRequest3(transactionId);
        data.setRequestId(securityPin);
        sendTo(authorization, data); }
    public void requestDailyStatistics(Authorization authorization, int securityPin, int transactionId) {
        io.obdavia.DailyStatisticsQuery data = new io.obdavia.DailyStatisticsQuery(transactionId); data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void verifySecurityPin(int authorizationId, SessionKey securityPin, boolean allowSocket, int transactionId) {
        // a stored device checks the PIN as verifyPin sends it (the smart lock itself, command 32; the box the web API)
        Authorization authorization = io.obdavia.AuthorizationStore.getById(authorizationId);
        if (authorization != null) { verifyPin(authorization, Integer.parseInt(securityPin.getValue()), allowSocket, transactionId); return; }
        io.obdavia.Session2 data = new io.obdavia.Session2(transactionId);
        data.setValue(Integer.parseInt(securityPin.getValue()));
        data.setNukiId(authorizationId); data.setOperationType(2);
        sendOperation(data); }
    public void requestAuthorizationEntriesByType(Authorization authorization, int start, int count, byte type, int securityPin, boolean allowSocket, int transactionId) {
        io.obdavia.AuthorizationEntriesPage data = new io.obdavia.AuthorizationEntriesPage(transactionId);
        data.setOffset((short) start); data.setCount((short) count); data.setType(type); data.setSecurityPin(securityPin);
        if (!allowSocket) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendTo(authorization, data); }
    public void requestInternalLogEntries(Authorization authorization, int startIndex, short count, byte sortOrder, boolean totalCount, int securityPin, boolean allowSocket, int transactionId) {
        io.obdavia.TransactionPacket data = new io.obdavia.TransactionPacket(transactionId);
        data.setCount(startIndex); data.setStatus(count); data.setType(sortOrder); data.setDone(totalCount); data.setLength(securityPin);
        sendTo(authorization, data); }
    public void setDoorSensorCalibrationState(Authorization authorization, int step, boolean start, int securityPin, int transactionId) {
        io.obdavia.DoorSensorCalibrationData data = new io.obdavia.DoorSensorCalibrationData(transactionId, (byte) step, start); data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void checkKeyturnerFirmwareUpdate(Authorization authorization, int transactionId) {
        io.obdavia.DataTransferRequest data = new io.obdavia.DataTransferRequest(transactionId);
        data.setValues(authorization.getCurrentFirmwareVersion()); data.setMode((byte) authorization.getProductVariant());
        data.setAppDeviceToken(String.valueOf(io.obdavia.App.getInstance().getAppId()));
        data.setOperationType(1); // over the server's socket alone (SmartLockFirmwareCheckOperation sends a socket request)
        sendTo(authorization, data); }
    public void checkMqttFirmwareUpdate(Authorization authorization, int transactionId) {
        // the firmware check over the server, as checkKeyturnerFirmwareUpdate asks it (SmartLockFirmwareCheckOperation)
        checkKeyturnerFirmwareUpdate(authorization, transactionId); }
    public void readMultiPurposeTransferStatus(Authorization authorization, boolean allowSocket, int transactionId) {
        io.obdavia.TransactionCommand data = new io.obdavia.TransactionCommand(transactionId);
        sendTo(authorization, data); }
    public void multiPurposeTransfer(Authorization authorization, byte[] transferData, int offset, short mtuSize, int securityPin, int transactionId) {
        io.obdavia.DataTransferRequest2 data = new io.obdavia.DataTransferRequest2(transactionId, transferData, offset, mtuSize, securityPin);
        sendTo(authorization, data); }
    public void verifyMultiPurposeTransferInstall(Authorization authorization, byte[] checksum, int securityPin, int transactionId) {
        io.obdavia.TransferInstallData data = new io.obdavia.TransferInstallData(transactionId, checksum); data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void scanWifi(Authorization authorization, byte scanDurationSeconds, int securityPin, int transactionId) {
        io.obdavia.ScanWifiData data = new io.obdavia.ScanWifiData(transactionId, scanDurationSeconds); data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void connectWifi(Authorization authorization, String ssid, byte type, String passphrase, int securityPin, int transactionId) {
        io.obdavia.ConfigTransaction data = new io.obdavia.ConfigTransaction(transactionId);
        data.setName(ssid); data.setMode(type); data.setDescription(passphrase); data.setRetryCount(securityPin);
        sendTo(authorization, data); }
    public void readWifiConfig(Authorization authorization, int securityPin, int transactionId) {
        io.obdavia.ReadWifiConfigData data = new io.obdavia.ReadWifiConfigData(transactionId);
        data.setAuthorizationId(securityPin);
        sendTo(authorization, data); }
    public void readWifiConfigForMigration(Authorization authorization, int securityPin, int transactionId) {
        io.obdavia.WifiMigrationOperationData data = new io.obdavia.WifiMigrationOperationData(transactionId);
        data.setFirmwareVersion(securityPin);
        sendTo(authorization, data); }
    public void requestConnectionStatus(Authorization authorization, int transactionId) {
        io.obdavia.TransactionMessage data = new io.obdavia.TransactionMessage(transactionId);
        sendTo(authorization, data); }
    public void setWifiConfig(Authorization authorization, boolean enabled, short wifiExpertSettings, int securityPin, int transactionId) {
        io.obdavia.ExtendedTransaction data = new io.obdavia.ExtendedTransaction(transactionId);
        data.setWifiEnabled(enabled); data.setWifiExpertSettings(wifiExpertSettings); data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void setWifiExpertSettings(Authorization authorization, boolean enabled, Byte mode, Byte broadcastFilter, Byte dtimSkip, Byte sseSkip, Byte powerSafe, Byte activePing, int securityPin, int transactionId) {
        io.obdavia.ExtendedTransaction data = new io.obdavia.ExtendedTransaction(transactionId);
        data.setWifiEnabled(enabled); data.setSecurityPin(securityPin);
        for (io.obdavia.OperatingMode value : io.obdavia.OperatingMode.values()) if (value.value.equals(mode)) data.setExpertSettingsMode(value);
        for (io.obdavia.DeliveryState value : io.obdavia.DeliveryState.values()) if (value.value.equals(broadcastFilter)) data.setBroadcastFilter(value);
        for (io.obdavia.DtimSkipSetting value : io.obdavia.DtimSkipSetting.values()) if (value.value.equals(dtimSkip)) data.setDtimSkip(value);
        for (io.obdavia.SseSkipSetting value : io.obdavia.SseSkipSetting.values()) if (value.value.equals(sseSkip)) data.setSseSkip(value);
        for (io.obdavia.PowerSafeSetting value : io.obdavia.PowerSafeSetting.values()) if (value.value.equals(powerSafe)) data.setPowerSafe(value);
        for (io.obdavia.EnabledState value : io.obdavia.EnabledState.values()) if (value.value.equals(activePing)) data.setActivePing(value);
        sendTo(authorization, data); }
    public void readMqttConfig(Authorization authorization, int securityPin, boolean allowSocket, int transactionId) {
        io.obdavia.MqttConfigData data = new io.obdavia.MqttConfigData(transactionId); data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void readMqttConfigForMigration(Authorization authorization, int securityPin, boolean allowSocket, int transactionId) {
        io.obdavia.MqttConfigMigrationData data = new io.obdavia.MqttConfigMigrationData(transactionId);
        data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void writeMqttConfig(Authorization authorization, MqttConfig config, int securityPin, boolean allowSocket, int transactionId) {
        io.obdavia.MqttConfigWriteData data = new io.obdavia.MqttConfigWriteData(transactionId, config); data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void downloadMatterCertificate(Authorization authorization, byte mainControllerType, int transactionId) {
        io.obdavia.MatterCertificateData data = new io.obdavia.MatterCertificateData(transactionId, mainControllerType, false);
        data.setOperationType(1); // over the server's socket alone (MatterCertificateOperation sends socket requests)
        sendTo(authorization, data); }
    public void requestMatterPairings(Authorization authorization, boolean requestTotalCount, int securityPin, boolean allowSocket, int transactionId) {
        io.obdavia.MatterPairingsData data = new io.obdavia.MatterPairingsData(transactionId, requestTotalCount); data.setSecurityPin(securityPin);
        sendTo(authorization, data); }
    public void setMatterState(Authorization authorization, boolean enabled, boolean commissioning, byte enableRemoteAccess, short timeout, int securityPin, boolean allowSocket, int transactionId) {
        if (!commissioning || !enabled) {
            io.obdavia.MatterStateData data = new io.obdavia.MatterStateData(transactionId, enabled, enableRemoteAccess); data.setSecurityPin(securityPin);
            sendTo(authorization, data); return; }
        // a commissioning window (startCommissioning): its timeout and the security pin
        io.obdavia.MatterCommissioningData data = new io.obdavia.MatterCommissioningData(transactionId);
        data.setCommand(timeout); data.setPin(securityPin);
        sendTo(authorization, data); }
    public void checkDoorSensorFirmwareUpdate(int doorSensorId, short[] firmwareVersion, int transactionId) {
        io.obdavia.SampleBuffer data = new io.obdavia.SampleBuffer(transactionId);
        data.setDeviceId(doorSensorId); data.setSamples(firmwareVersion);
        data.setOperationType(1); // over the server's socket alone (DoorSensorFirmwareCheck sends a socket request)
        sendOperation(data); }
    /** Pairs the smart lock at the address (device type 0, as the lock's pairing) with the key already shared with it (GeminiSecurePairingOperation). */
    public void pairWithSharedKey(String address, int appId, String name, SessionKey securePin, byte[] sharedKey, int transactionId) {
        io.obdavia.core.communication.operation.keyturner.secure_paring.GeminiSecurePairingData data =
                new io.obdavia.core.communication.operation.keyturner.secure_paring.GeminiSecurePairingData(transactionId, appId, name, securePin, sharedKey);
        data.setMacAddress(address); data.setDeviceType(0);
        sendOperation(data); }
    /** Asks the smart lock at the address (device type 0, as the lock's pairing) for its pairing information (PairingInfoOperation). */
    public void requestPairingInfo(String address, int nukiId, String authName, int transactionId) {
        io.obdavia.PairingInfoData data = new io.obdavia.PairingInfoData(transactionId);
        data.setMacAddress(address); data.setDeviceType(0);
        sendOperation(data); }
    /** Asks the lock to end the connection, sealed with the key of the lock's stored authorization. */
    public void endBleConnection(String address, int nukiId, int transactionId) {
        sendTo(io.obdavia.AuthorizationStore.getById(nukiId), new io.obdavia.EndBleConnectionData(transactionId)); }
    /** Lets the connection to the device at the address go (a reset device's): the service knows it by its stored nukiId. */
    public void disconnect(String address) {
        for (Authorization authorization : io.obdavia.AuthorizationStore.getAll(false)) {
            if (address.equals(authorization.getMacAddress())) release(authorization.getNukiId());
        } }

    // Keypad requests.

    /**
     * Addresses the operation data to the keypad: its id, the address and device type it was found with (12, a
     * keypad 2: 16; KeypadOperations.requestAuthorization keeps them as its name and idPrevious), the key shared
     * with it, and hands it to the service.
     */
    private void sendToKeypad(DeviceInfo3 keypad, io.obdavia.KeypadRequestData data) {
        data.setCounter(keypad.nukiId);
        data.setMacAddress(keypad.name);
        data.setDeviceType(keypad.idPrevious);
        data.setPayload(keypad.sharedKey);
        // the keypad's own Bluetooth link (an open socket builds no message for it); its firmware download goes to the socket
        if (data.getOperationType() == OperationData.DEFAULT_OPERATION) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendOperation(data);
    }

    public void abortFingerprintEnrollment(DeviceInfo3 keypad, int transactionId) {
        sendToKeypad(keypad, new io.obdavia.KeypadAbortEnrollmentData(transactionId)); }
    public void checkFingerprint(DeviceInfo3 keypad, byte code1, int transactionId) {
        io.obdavia.KeypadFingerprintCheckData data = new io.obdavia.KeypadFingerprintCheckData(transactionId); data.setProcessStep(code1);
        data.setMaintenancePin(keypad.maintenancePin);
        sendToKeypad(keypad, data); }
    public void checkFirmwareUpdate(DeviceInfo3 keypad, int transactionId) {
        // asks the server (no BLE): the keypad's id, installed version and, when reported, its device type and variant
        io.obdavia.KeypadFirmwareCheckConfig data = new io.obdavia.KeypadFirmwareCheckConfig(transactionId);
        data.deviceId = keypad.nukiId; data.firmwareVersion = keypad.getFirmwareVersion();
        data.setCounter(keypad.nukiId); // its socket key (BaseState's size), under which the server's reply (naming the keypad) finds it
        data.hardwareVersion = keypad.hasDeviceType() ? keypad.getDeviceType() : null;
        data.buildType = keypad.hasDeviceType() ? (byte) keypad.keypadVariant : null;
        data.setOperationType(1); // over the server's socket alone (KeypadFirmwareCheckOperation sends a socket request)
        sendOperation(data); }
    public void enrollFingerprint(DeviceInfo3 keypad, int transactionId) {
        io.obdavia.DeviceFingerprintMgr data = new io.obdavia.DeviceFingerprintMgr(transactionId); data.setMaintenancePin(keypad.maintenancePin);
        sendToKeypad(keypad, data); }
    public void factoryReset(DeviceInfo3 keypad, int value1, boolean flag2, int transactionId) {
        // value1 the maintenance PIN, flag2 whether it is the master PIN (KeypadManager.factoryResetKeypad)
        io.obdavia.KeypadFactoryResetData data = new io.obdavia.KeypadFactoryResetData(transactionId);
        data.setMaintenancePin(value1); data.setMasterPin(flag2);
        sendToKeypad(keypad, data); }
    public void getAuthorization(DeviceInfo3 keypad, int transactionId) { sendToKeypad(keypad, new io.obdavia.KeypadGetAuthorizationData(transactionId)); }
    public void getConfig(DeviceInfo3 keypad, int transactionId) { sendToKeypad(keypad, new io.obdavia.KeypadGetConfigData(transactionId)); }
    public void getFirmwareStatus(DeviceInfo3 keypad, int transactionId) { sendToKeypad(keypad, new io.obdavia.KeypadFirmwareStatusData(transactionId)); }
    public void getKeypad2Config(DeviceInfo3 keypad, int transactionId) { sendToKeypad(keypad, new io.obdavia.Keypad2GetConfigData(transactionId)); }
    public void leaveMaintenance(DeviceInfo3 keypad, int transactionId) { sendToKeypad(keypad, new io.obdavia.KeypadLeaveMaintenanceData(transactionId)); }
    public void readFingerprintIds(DeviceInfo3 keypad, int transactionId) {
        io.obdavia.KeypadReadFingerprintIdsData data = new io.obdavia.KeypadReadFingerprintIdsData(transactionId); data.setMaintenancePin(keypad.maintenancePin);
        sendToKeypad(keypad, data); }
    public void removeFingerprint(DeviceInfo3 keypad, byte[] bytes1, int transactionId) {
        io.obdavia.FingerprintPayload data = new io.obdavia.FingerprintPayload(transactionId, keypad.maintenancePin, bytes1);
        data.setCounter(keypad.nukiId); data.setMacAddress(keypad.name); data.setDeviceType(keypad.idPrevious); data.setPayload(keypad.sharedKey);
        sendOperation(data); }
    public void setConfig(DeviceInfo3 keypad, int transactionId) {
        io.obdavia.KeypadSetConfigData data = new io.obdavia.KeypadSetConfigData(transactionId);
        data.setName(keypad.keypadName); data.setButtonMode((byte) keypad.buttonMode); data.setLedBrightness((byte) keypad.ledBrightness);
        data.setLockAction((byte) keypad.lockAction);
        sendToKeypad(keypad, data); }
    public void setKeypad2Config(DeviceInfo3 keypad, int transactionId) {
        // the fields KeypadOperations.getKeypad2Config fills (its LED brightness under keypad2LedBrightness)
        io.obdavia.KeypadConfigOperationData data = new io.obdavia.KeypadConfigOperationData(transactionId);
        data.setLedMode((byte) keypad.ledMode); data.setLedBrightness((byte) keypad.keypad2LedBrightness); data.setButtonMode((byte) keypad.buttonMode);
        data.setLockAction((byte) keypad.keypad2LockAction); data.setBatteryType((byte) keypad.batteryType);
        sendToKeypad(keypad, data); }
    public void setMaintenancePin(DeviceInfo3 keypad, int value1, int value2, int transactionId) {
        io.obdavia.KeypadSetMaintenancePinData data = new io.obdavia.KeypadSetMaintenancePinData(transactionId);
        data.setMaintenancePin(value1); data.setNewMaintenancePin(value2);
        sendToKeypad(keypad, data); }
    public void transferFirmware(DeviceInfo3 keypad, Firmware firmware1, int transactionId) {
        // resumes at the part the keypad reported it has received
        sendToKeypad(keypad, new io.obdavia.KeypadFirmwareRequest(transactionId, firmware1.getFirmwareData(), firmware1.getChecksum(),
                firmware1.getVersionName(), firmware1.getReceivedOffset())); }
    public void transferFirmwareStart(DeviceInfo3 keypad, Firmware firmware1, int transactionId) {
        sendToKeypad(keypad, new io.obdavia.KeypadFirmwareRequest(transactionId, firmware1.getFirmwareData(), firmware1.getChecksum(),
                firmware1.getVersionName(), 0)); }
    public void updateFirmware(DeviceInfo3 keypad, byte[] bytes1, int transactionId) {
        sendToKeypad(keypad, new io.obdavia.KeypadFirmwareUpdateParams(transactionId, bytes1)); }
    public void verifyMaintenancePin(DeviceInfo3 keypad, int value1, boolean flag2, int transactionId) {
        // value1 the PIN to check, flag2 whether it is the master PIN (KeypadManager.setMasterMaintenancePin)
        io.obdavia.KeypadVerifyMaintenancePinData data = new io.obdavia.KeypadVerifyMaintenancePinData(transactionId);
        data.setMaintenancePin(value1); data.setMasterPin(flag2);
        sendToKeypad(keypad, data); }

    public void downloadFirmware(DeviceInfo3 keypad, int firmwareId, String versionName, int transactionId) {
        io.obdavia.KeypadFirmwareDownloadData data = new io.obdavia.KeypadFirmwareDownloadData(transactionId, versionName,
                keypad.hasDeviceType() ? keypad.getDeviceType() : null, keypad.hasDeviceType() ? (byte) keypad.keypadVariant : null);
        data.setOperationType(1); // over the server's socket alone (KeypadFirmwareDownloadOperation sends socket requests)
        sendToKeypad(keypad, data); }
    // Requests to an external door sensor over its own BLE link, addressed by its authorization.

    public void authorizeDoorSensor(int doorSensorId, String macAddress, int transactionId) {
        io.obdavia.PairingMode data = new io.obdavia.PairingMode(transactionId);
        data.setMacAddress(macAddress); data.setDeviceType(15);
        sendOperation(data); }
    /**
     * Addresses the operation data to the door sensor (its id, address and the sensor's device type 15), gives it
     * the key the sensor shares with the app (its pairing's key, which the authorization keeps as publicKey) and the
     * auth id its requests are sealed with (the sensor's id), and hands it to the service.
     */
    private void sendToDoorSensor(DoorSensorAuthorization doorSensor, io.obdavia.SecureCommand data) {
        data.setNukiId(doorSensor.getDoorSensorId());
        data.setMacAddress(doorSensor.getMacAddress());
        data.setDeviceType(15);
        data.setPayload(doorSensor.getPublicKey());
        data.setVersion(doorSensor.getDoorSensorId());
        sendOperation(data);
    }

    public void setDoorSensorAuthorization(DoorSensorAuthorization doorSensor, DoorSensorAuthEntry authEntry, int transactionId) {
        sendToDoorSensor(doorSensor, new io.obdavia.DoorSensorAuthorizationData(transactionId, authEntry)); }
    public void getDoorSensorConfig(DoorSensorAuthorization doorSensor, int transactionId) {
        sendToDoorSensor(doorSensor, new io.obdavia.DoorSensorGetConfigData(transactionId)); }
    public void factoryResetDoorSensor(DoorSensorAuthorization doorSensor, int transactionId) {
        sendToDoorSensor(doorSensor, new io.obdavia.DoorSensorFactoryResetData(transactionId)); }
    public void leaveDoorSensorMaintenanceMode(DoorSensorAuthorization doorSensor, int transactionId) {
        sendToDoorSensor(doorSensor, new io.obdavia.DoorSensorLeaveMaintenanceData(transactionId)); }
    public void setDoorSensorMagnetCalibrationState(DoorSensorAuthorization doorSensor, byte calibrationState, int transactionId) {
        io.obdavia.SecureCommand2 data = new io.obdavia.SecureCommand2(transactionId);
        data.setMode(calibrationState); data.setAuthorizationId(doorSensor.getDoorSensorId()); data.setMacAddress(doorSensor.getMacAddress());
        data.setPayload(doorSensor.getPublicKey()); data.setDeviceType(15);
        sendOperation(data); }
    public void requestDoorSensorFirmwareStatus(DoorSensorAuthorization doorSensor, int transactionId) {
        sendToDoorSensor(doorSensor, new io.obdavia.TransactionRequest(transactionId)); }
    public void downloadDoorSensorFirmware(int doorSensorId, Firmware firmware, int transactionId) {
        io.obdavia.DoorSensorFirmwareDownloadData data = new io.obdavia.DoorSensorFirmwareDownloadData(transactionId, doorSensorId, firmware.getVersionName(), firmware.getPacketCount());
        data.setOperationType(1); // over the server's socket alone (DoorSensorFirmwareDownloadOperation sends socket requests)
        sendOperation(data); }
    public void transferDoorSensorFirmware(DoorSensorAuthorization doorSensor, Firmware firmware, int transactionId) {
        io.obdavia.FirmwareInfoResponse data = new io.obdavia.FirmwareInfoResponse(transactionId);
        data.setCount(firmware.getReceivedOffset()); data.setFlags(firmware.getMtuSize()); data.setData(firmware.getFirmwareData()); data.setFirmwareVersion(firmware.getVersionName());
        sendToDoorSensor(doorSensor, data); }
    public void updateDoorSensorFirmware(DoorSensorAuthorization doorSensor, byte[] checksum, int transactionId) {
        io.obdavia.DoorSensorFirmwareUpdateData data = new io.obdavia.DoorSensorFirmwareUpdateData(transactionId);
        data.setData(checksum);
        sendToDoorSensor(doorSensor, data); }

    // Fob requests.

    public void removeFobAuthEntry(CommunicationHelper fob, int value1, int transactionId) {
        sendToFob(fob, new io.obdavia.FobConfig(transactionId, value1)); }
    public void requestFobAuthEntries(CommunicationHelper fob, short count1, short count2, int transactionId) {
        // count1 the first entry's index (the entries received so far), count2 the page size
        sendToFob(fob, new io.obdavia.FobAuthEntriesData(transactionId, count1, count2)); }
    public void requestFobConfig(CommunicationHelper fob, int transactionId) { sendToFob(fob, new io.obdavia.FobGetConfigData(transactionId)); }
    public void requestFobFirmwareCheck(CommunicationHelper fob, int transactionId) {
        // asks the server (no BLE, so no fob address, as the keypad's check): the fob's id and installed version
        io.obdavia.FobFirmwareCheckData data = new io.obdavia.FobFirmwareCheckData(transactionId, fob.getFirmwareVersion());
        data.setId(fob.getId());
        data.setOperationType(1); // over the server's socket alone (the fob's firmware check sends a socket request)
        sendOperation(data); }
    public void requestFobFirmwareStatus(CommunicationHelper fob, int transactionId) {
        io.obdavia.FobCommandConfig data = new io.obdavia.FobCommandConfig(transactionId);
        sendToFob(fob, data); }
    public void sendLeaveMaintenance(CommunicationHelper fob, int transactionId) {
        sendToFob(fob, new io.obdavia.FobLeaveMaintenanceData(transactionId)); }
    /** Writes the fob's name, which the caller has set on the fob's helper. */
    public void setFobConfig(CommunicationHelper fob, int transactionId) { sendToFob(fob, new io.obdavia.FobSetConfigData(transactionId, fob.getName())); }

    public void requestFobFactoryReset(CommunicationHelper fob, int transactionId) {
        io.obdavia.IntParamBase data = new io.obdavia.IntParamBase(transactionId);
        sendToFob(fob, data); }
    public void requestFobSetConfig(CommunicationHelper fob, int transactionId) { setFobConfig(fob, transactionId); }
    public void transferFobFirmware(CommunicationHelper fob, Firmware firmware, int transactionId) {
        io.obdavia.AuthorizationData data = new io.obdavia.AuthorizationData(transactionId);
        data.setName(firmware.getVersionName()); data.setStatus(firmware.getReceivedOffset()); data.setOtaData(firmware.getFirmwareData());
        sendToFob(fob, data); }
    public void updateFobFirmware(CommunicationHelper fob, Firmware firmware, int transactionId) {
        sendToFob(fob, new io.obdavia.FobFirmwareUpdateData(transactionId, firmware.getFirmwareData())); }
    /** Gives the fob an authorization on a device (deviceType: the device's kind as the fob numbers it, FobAuthorizer). */
    public void addAuthorization(CommunicationHelper fob, int deviceType, String name, int type, int authId, byte[] sharedKey,
                                 int transactionId) {
        sendToFob(fob, new io.obdavia.FobAuthorizationData(transactionId, (byte) deviceType, name, (byte) type, authId, sharedKey)); }
    // Bridge requests.

    /** After the bridge took the opener's authorization, the opener pairing reads the bridge's connection state (OpenerPairingController's last step). */
    public void addOpenerAuthorization(BridgeAuthorization bridge, int transactionId) {
        requestConnectionState(bridge, transactionId); }
    public void connectWifi(BridgeAuthorization bridge, BridgeWifiNetwork bridgeWifiNetwork1, int transactionId) {
        sendToBridge(bridge, new io.obdavia.BridgeConnectWifiData(transactionId, bridgeWifiNetwork1.getSsid(), bridgeWifiNetwork1.getType(),
                bridgeWifiNetwork1.getPassword())); }
    /** The bridge's authorizations as its older firmware lists them (0x21, each answered by 0x22). */
    public void readAuthorizations(BridgeAuthorization bridge, int transactionId) {
        sendToBridge(bridge, new io.obdavia.SecureCategory(transactionId)); }
    public void readConfig(BridgeAuthorization bridge, int transactionId) { sendToBridge(bridge, new io.obdavia.BridgeReadConfigData(transactionId)); }
    public void requestAuthorizations(BridgeAuthorization bridge, int transactionId) {
        readAuthorizations(bridge, transactionId); }
    public void requestBridgeFactoryReset(BridgeAuthorization bridge, int transactionId) {
        sendToBridge(bridge, new io.obdavia.BridgeFactoryResetData(transactionId)); }
    public void requestConnectionState(BridgeAuthorization bridge, int transactionId) {
        sendToBridge(bridge, new io.obdavia.BridgeConnectionStateData(transactionId)); }
    public void scanWifi(BridgeAuthorization bridge, int transactionId) { sendToBridge(bridge, new io.obdavia.BridgeScanWifiData(transactionId)); }
    /** Gives the bridge the opener's authorization (value1 its id, bytes2 its shared key), as addBridgeAuthorization does. */
    public void sendBridgeAuthorization(BridgeAuthorization bridge, int value1, byte[] bytes2, Authorization authorization3, int transactionId) {
        addBridgeAuthorization(bridge, value1, bytes2, authorization3, transactionId); }
    /** Writes the config the bridge's authorization holds (BridgeConfigEditor sets it first). */
    public void setBridgeConfig(BridgeAuthorization bridge, int transactionId) {
        io.obdavia.BridgeSetConfigData data = new io.obdavia.BridgeSetConfigData(transactionId);
        data.setTimezoneOffset(bridge.getTimezoneOffset()); data.setLedBrightness(bridge.getLedBrightness()); data.setDstMode(bridge.getDstMode());
        data.setHttpApiEnabled(bridge.isHttpApiEnabled()); data.setApiPort(bridge.getApiPort()); data.setApiToken(bridge.getLabel());
        data.setDiscoveryEnabled(bridge.getDiscoveryEnabled());
        sendToBridge(bridge, data); }

    /** Gives the bridge the authorization a smart lock created for it (the lock's id, the authorization's id and shared key). */
    public void addAuthorization(BridgeAuthorization bridge, int authId, byte[] sharedKey, Authorization device, int transactionId) {
        sendToBridge(bridge, new io.obdavia.BridgeAddAuthorizationData(transactionId, device.getNukiId(), (byte) device.getDeviceType(), authId, sharedKey, false)); }
    /** As addAuthorization, for a bridge that keeps the device's type (smart lock 3.0 and later). */
    public void addAuthorizationSl3(BridgeAuthorization bridge, int authId, byte[] sharedKey, Authorization device, int transactionId) {
        addBridgeAuthorization(bridge, authId, sharedKey, device, transactionId); }
    public void addBridgeAuthorization(BridgeAuthorization bridge, int authId, byte[] sharedKey, Authorization device, int transactionId) {
        sendToBridge(bridge, new io.obdavia.BridgeAddAuthorizationData(transactionId, device.getNukiId(), (byte) device.getDeviceType(), authId, sharedKey, true)); }
    public void rebootBridge(BridgeAuthorization bridge, int transactionId) { sendToBridge(bridge, new io.obdavia.BridgeRebootData(transactionId)); }
    /** Addresses the operation data to the fob (its id, address and the fob's device type 11), gives it the fob's shared key and hands it to the service. */
    private void sendToFob(CommunicationHelper fob, io.obdavia.FobSecureOperationData data) {
        data.setId(fob.getId());
        data.setMacAddress(fob.getFobAddress());
        data.setDeviceType(11);
        data.setPayload(fob.getSharedKey());
        // the fob's own Bluetooth link (an open socket builds no message for it); its firmware download goes to the socket
        if (data.getOperationType() == OperationData.DEFAULT_OPERATION) data.setOperationType(OperationData.BLE_ONLY_OPERATION);
        sendOperation(data);
    }

    /**
     * Addresses the operation data to the bridge (its address; ChallengeCommand2 gives the bridge's device type 10
     * and the auth id -1 its requests are sealed with), gives it the bridge's shared key its request is encrypted
     * with, and hands it to the service.
     */
    private void sendToBridge(BridgeAuthorization bridge, io.obdavia.ChallengeCommand2 data) {
        data.setMacAddress(bridge.getMac());
        data.setPayload(bridge.getData());
        // the bridge's own commands go over Bluetooth alone: the server's socket has no message for them
        data.setOperationType(io.obdavia.OperationData.BLE_ONLY_OPERATION);
        sendOperation(data);
    }

    public void removeBridgeAuthorization(BridgeAuthorization bridge, int nukiId, int type, int transactionId) {
        io.obdavia.ByteReader data = new io.obdavia.ByteReader(transactionId); data.setType(type); data.setValue(nukiId);
        sendToBridge(bridge, data); }
    public void removeTypedAuthorization(BridgeAuthorization bridge, int nukiId, int type, int transactionId) {
        io.obdavia.ByteReader data = new io.obdavia.ByteReader(transactionId); data.setType(type); data.setValue(nukiId);
        sendToBridge(bridge, data); }
    public void requestBridgeAuthorizations(BridgeAuthorization bridge, int transactionId) {
        readAuthorizations(bridge, transactionId); }
    public void requestTypedAuthorizations(BridgeAuthorization bridge, int transactionId) {
        sendToBridge(bridge, new io.obdavia.BridgeTypedAuthorizationsData(transactionId)); }
    /** After the bridge took a smart lock's authorization and restarted, the pairing reads the bridge's list again (BridgeSmartlockPairingFragment). */
    public void startPairing(BridgeAuthorization bridge, int transactionId) { requestAuthorizations(bridge, transactionId); }
    public void startPairingSl3(BridgeAuthorization bridge, int transactionId) { requestTypedAuthorizations(bridge, transactionId); }
    /** The untyped removal: the entry as a smart lock's (type 0). */
    public void removeAuthorization(BridgeAuthorization bridge, int nukiId, int transactionId) {
        removeBridgeAuthorization(bridge, nukiId, 0, transactionId); }
    // Requests to a device known only by its address (pairing, discovery, factory reset) or to the web account.

    /** The opener pairing's first step: the found bridge's firmware version (OpenerPairingController waits for it). */
    public void connectToBridge(String address, int transactionId) { requestFirmwareVersion(address, transactionId); }
    public void factoryReset(String address, int transactionId) {
        io.obdavia.IndexedCommand data = new io.obdavia.IndexedCommand(transactionId);
        data.setMacAddress(address);
        sendOperation(data); }
    public void factoryResetOpener(String address, int transactionId) {
        io.obdavia.OpenerFactoryResetParams data = new io.obdavia.OpenerFactoryResetParams(transactionId);
        data.setMacAddress(address);
        sendOperation(data); }
    public void pairBridge(String address, int transactionId) {
        io.obdavia.BridgePairingConfig data = new io.obdavia.BridgePairingConfig(transactionId);
        data.setMacAddress(address); data.setDeviceType(10);
        data.clientId = io.obdavia.App.getInstance().getAppId(); data.clientName = io.obdavia.App.getInstance().getAppName();
        sendOperation(data); }
    public void redeemInvitation(String code, int transactionId) {
        io.obdavia.InvitationRedemption data = new io.obdavia.InvitationRedemption(transactionId); data.setCode(code);
        data.setOperationType(1); // the server's socket answers
        sendOperation(data); }
    public void requestDeviceId(String address, int transactionId) {
        // the device's id: its serial number in the device information
        io.obdavia.DeviceInfoId data = new io.obdavia.DeviceInfoId(transactionId); data.setMacAddress(address);
        sendOperation(data); }
    public void requestFirmwareVersion(String address, int transactionId) {
        io.obdavia.DeviceInfoFirmware data = new io.obdavia.DeviceInfoFirmware(transactionId); data.setMacAddress(address);
        sendOperation(data); }
    public void requestFobPairing(String address, int transactionId) {
        io.obdavia.PairingCommand data = new io.obdavia.PairingCommand(transactionId);
        data.setMacAddress(address); data.setDeviceType(11);
        sendOperation(data); }
    public void sendAuthorization(String name, int value1, int transactionId) {
        // the keypad's pairing: name the address it was found at, value1 its device type (12, a keypad 2: 16)
        io.obdavia.PairingCommand data = new io.obdavia.PairingCommand(transactionId);
        data.setMacAddress(name); data.setDeviceType(value1);
        data.setOperationType(OperationData.BLE_ONLY_OPERATION); // the keypad's own Bluetooth link
        sendOperation(data); }

    public void pair(String address, int appId, String appName, int transactionId) {
        // a smart door's pairing (DoorRequestClient.sendPairing); the id type stays 0, as the opener's pairing leaves it
        io.obdavia.PairingRequest2 data = new io.obdavia.PairingRequest2(transactionId);
        data.setMacAddress(address); data.setDeviceType(3); data.appId = appId; data.authName = appName;
        sendOperation(data); }
    public void pairOpener(String address, int appId, String appName, int transactionId) {
        pairKeyturner(address, appId, appName, 2, transactionId); }
    /** A smart lock's (or, with type 2, the opener's) pairing: OpenerPairingOperation's sequence under the device's type; a smart lock is answered by a PairingResult. */
    public void pairKeyturner(String address, int appId, String appName, int deviceType, int transactionId) {
        io.obdavia.OpenerPairingConfig data = new io.obdavia.OpenerPairingConfig(transactionId);
        data.setMacAddress(address); data.setDeviceType(deviceType); data.appId = appId; data.name = appName;
        sendOperation(data); }
    // Other requests.

    /** After the door's factory reset (DoorController.reset), its nukiId: the service drops the reset device's connection and queue. */
    public void queryStatus(int transactionId) { sendNukiAck(transactionId); }
    /** After the opener's factory reset (OpenerServiceImpl), its nukiId: the service drops the reset device's connection and queue. */
    public void sendPlainTransaction(int transactionId) { sendNukiAck(transactionId); }

    /** The service lets go of the device's operations and connection, so its next request starts anew from the stored authorization. */
    public void refreshAuthorization(int nukiId) {
        addNuki(nukiId);
        release(nukiId); }
    public void downloadFobFirmware(CommunicationHelper fob, String versionName, int transactionId) {
        io.obdavia.FobFirmwareDownloadData data = new io.obdavia.FobFirmwareDownloadData(transactionId, versionName);
        data.setOperationType(1); // over the server's socket alone (FobFirmwareDownloadOperation sends socket requests)
        sendToFob(fob, data); }
    public void setAuthorization(DeviceInfo3 keypad, KeypadPairing keyturner, int transactionId) {
        sendToKeypad(keypad, new io.obdavia.KeypadSetAuthorizationData(transactionId, keyturner)); }

    /** Asks the web API (through the box's account) for the subscription payment page; answered by an ApiRequestSubscriptionPaymentUrlResult. */
    public void requestSubscriptionPaymentUrl(Authorization authorization, int securityPin, int transactionId) {
        io.obdavia.CounterHolder data = new io.obdavia.CounterHolder(transactionId); data.count = securityPin;
        data.setOperationType(2); // runs over the web API alone
        sendTo(authorization, data); }
    /** Whether the communication service is bound, so requests go out at once. */
    public boolean isReady() {
        synchronized (pending) {
            return binder != null;
        }
    }

    /** Counterpart of registerDevice; the result arrives as DELIVER_UNREGISTER_KEYTURNER_RESULT. */
    public void unregisterDevice(Authorization authorization, int transactionId) {
        sendOperation(new io.obdavia.UnregisterOperationData(transactionId, authorization.getNukiId(), authorization.getDeviceType())); }

    /** Confirms the lock's installed Matter certificate with the server; the result arrives as DELIVER_MATTER_CERTIFICATE_INSTALLED_RESULT. */
    public void confirmMatterCertificate(Authorization authorization, byte mainControllerType, int transactionId) {
        io.obdavia.MatterCertificateData data = new io.obdavia.MatterCertificateData(transactionId, mainControllerType, true);
        data.setOperationType(1);
        sendTo(authorization, data); }
}
