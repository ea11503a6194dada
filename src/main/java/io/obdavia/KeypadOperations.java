/*
 * Runs each keypad command as a request and reply over the communication endpoint. Every public
 * command method draws a random nonce and builds a CommandExecutor on the ResultEventRelay with
 * it. It registers the matching send* method as the execute step and names the broadcast actions
 * that carry the answer. The built request becomes a Completable, Single, Maybe or Observable, and
 * typed results are cast and mapped into DeviceInfo3, Firmware, FirmwareStatus or FirmwareInfo.
 * Firmware calls depend on each other: the download needs an id and version, and the update sends
 * the downloaded data.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;



import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.FirmwareTransferProgressEvent;
import io.obdavia.core.communication.event.keypad.KeypadFingerprintIdEvent;
import io.obdavia.core.communication.operation.keypad.keypad2_config.Keypad2GetConfigResult;
import io.obdavia.core.communication.result.keypad.KeypadAuthorizationResult;
import io.obdavia.core.communication.result.keypad.KeypadFirmwareCheckResult;
import io.obdavia.core.communication.result.keypad.KeypadFirmwareDownloadResult;
import io.obdavia.core.communication.result.keypad.KeypadFirmwareStatusResult;
import io.obdavia.core.communication.result.keypad.KeypadGetAuthorizationResult;
import io.obdavia.core.communication.result.keypad.KeypadGetConfigResult;
import io.obdavia.data.Firmware;

import java.util.Random;

public class KeypadOperations
{
   /**
    * Receives every outgoing command; only the send* and cancel methods below call it.
    */
   public final CommunicationServiceEndpoint endpoint;
   /**
    * Passed to every CommandExecutor.create together with the nonce of that request.
    */
   public final ResultEventRelay endpointSession;
   /**
    * One generator serves all requests of this instance; nextInt can return any int, negatives
    * included, so a nonce follows no sign or range rule.
    */
   public final Random random = new Random();

   public KeypadOperations(final CommunicationServiceEndpoint endpoint, final ResultEventRelay endpointSession)
   {
      this.endpointSession = endpointSession;
      this.endpoint = endpoint;
   }

   /**
    * sending the set maintenance PIN command
    *
    * @return the request, completing on the result broadcast
    */
   public Completable setMaintenancePin(final DeviceInfo3 keypad, final int pin,
                               final int pinNew)
   {
      // The nonce is captured by the execute lambda, so the executor and the endpoint call get the
      // same value for this request; both PINs go to the endpoint unchanged.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendSetMaintenancePin(keypad, pin, pinNew, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_SET_MAINTENANCE_PIN_RESULT")
            .build().asCompletable();
   }

   /**
    * sending the verify maintenance PIN command
    *
    * @return the request, completing on the result broadcast
    */
   public Completable verifyMaintenancePin(final DeviceInfo3 keypad, final int newPin, final boolean hasPin)
   {
      // newPin is forwarded as the endpoint's pinNew argument together with hasPin; the
      // Completable carries no result data.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendVerifyMaintenancePin(keypad, newPin, hasPin, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_VERIFY_MAINTENANCE_PIN_RESULT")
            .build().asCompletable();
   }

   /**
    * sending abort fingerprint enrollment
    *
    * @return the request, completing on the result broadcast
    */
   public Completable abortFingerprintEnrollment(final DeviceInfo3 keypad)
   {
      // This sends a separate abort command and waits for its own broadcast, unlike the cancel
      // step of enrollFingerprint, which only acknowledges the transaction.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendAbortFingerprintEnrollment(keypad, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_ABORT_FINGERPRINT_ENROLLMENT")
            .build().asCompletable();
   }

   /**
    * sending authorization request
    *
    * @return the keypad filled with the given ids, the name and the received shared key
    */
   public Single<DeviceInfo3> requestAuthorization(final int nukiId, final int m_idPrevious,
                                                final String deviceName)
   {
      // nukiId is never sent to the keypad: sendAuthorization gets only the device name and the
      // previous id, and nukiId is only copied into the returned object.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendAuthorization(deviceName, m_idPrevious, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_AUTHORIZATION_RESULT")
            .build()
            .asSingle()
            .cast(KeypadAuthorizationResult.class)
            .map(keypadAuthorizationResult -> {
               // A new DeviceInfo3 is built instead of filling an existing one; only the shared
               // key comes from the keypad's answer, and the other three fields are the caller's
               // arguments.
               final DeviceInfo3 info = new DeviceInfo3();
               info.nukiId = nukiId;
               info.name = deviceName;
               info.idPrevious = m_idPrevious;
               info.sharedKey = keypadAuthorizationResult.getSharedKey();
               return info;
            });
   }

   /**
    * sending check fingerprint
    *
    * @return the events of the check
    */
   public Observable<Event> checkFingerprint(final DeviceInfo3 keypad, final byte fingerprintId)
   {
      // Three actions are awaited, so the stream can emit the result and any read-id or status
      // events; each item is cast to Event, and an item of another type ends the stream with a
      // ClassCastException.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendCheckFingerprint(keypad, fingerprintId, safeNonce))
            .awaitActions("io.obdavia.DELIVER_KEYPAD_CHECK_FINGERPRINT_RESULT",
                  "io.obdavia.EVENT_KEYPAD_READ_FINGERPRINT_ID",
                  "io.obdavia.EVENT_KEYPAD_STATUS")
            .build()
            .asObservable()
            .cast(Event.class);
   }

   /**
    * checking keypad firmware update
    *
    * @return the available firmware, empty if there is no update
    */
   public Maybe<Firmware> checkFirmwareUpdate(final DeviceInfo3 keypad)
   {
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendFirmwareCheck(keypad, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_FIRMWARE_UPDATE_CHECK_RESULT")
            .build()
            .asSingle()
            .cast(KeypadFirmwareCheckResult.class)
            .flatMapMaybe(keypadFirmwareCheckResult -> {
               // No update ends the Maybe empty, so subscribers see completion without a value
               // rather than an error.
               if (!keypadFirmwareCheckResult.isUpdateAvailable())
               {
                  return Maybe.empty();
               }
               // The firmware size is not copied here; checkFirmwareUpdateInfo is the variant that
               // also sets firmwareByteSize.
               final Firmware firmware = new Firmware();
               firmware.setId(keypadFirmwareCheckResult.getId());
               firmware.setVersionName(keypadFirmwareCheckResult.getLatestVersion());
               firmware.setChangelog(keypadFirmwareCheckResult.getChangeLog());
               firmware.setChecksum(keypadFirmwareCheckResult.getChecksum());
               // The keypad's nukiId ties the firmware to the device that was checked;
               // downloadFirmware later sends this object's id and version name.
               firmware.setNukiId(keypad.nukiId);
               firmware.setPacketCount(keypadFirmwareCheckResult.getPacketCount());
                firmware.setBeta(keypadFirmwareCheckResult.isBeta());
                firmware.setReleaseNotes(keypadFirmwareCheckResult.getReleaseNotes());
               return Maybe.just(firmware);
            });
   }

    /**
     * same as checkFirmwareUpdate but also returns the update flag and the firmware size
     *
     * @return the update flag and the firmware, null if there is no update
     */
    public Single<FirmwareInfo> checkFirmwareUpdateInfo(final DeviceInfo3 keypad)
    {
        // The endpoint receives the same check request as in checkFirmwareUpdate, here sent
        // through sendFirmwareCheckRetry.
        final int safeNonce = random.nextInt();
        return CommandExecutor.Companion
                .create(this.endpointSession, safeNonce)
                .onExecute(() -> this.sendFirmwareCheckRetry(keypad, safeNonce))
                .awaitAction("io.obdavia.DELIVER_KEYPAD_FIRMWARE_UPDATE_CHECK_RESULT")
                .build()
                .asSingle()
                .cast(KeypadFirmwareCheckResult.class)
                .map(result -> {
                    // Stays null when no update is offered, so the Single succeeds with a
                    // FirmwareInfo in both cases instead of completing empty.
                    Firmware firmware = null;
                    if(result.isUpdateAvailable()) {
                        firmware = new Firmware();
                        firmware.setId(result.getId());
                        firmware.setNukiId(keypad.nukiId);
                        firmware.setVersionName(result.getLatestVersion());
                        firmware.setChecksum(result.getChecksum());
                        firmware.setPacketCount(result.getPacketCount());
                        firmware.setFirmwareByteSize(result.getFirmwareSizeBytes());
                        firmware.setChangelog(result.getChangeLog());
                        firmware.setBeta(result.isBeta());
                        firmware.setReleaseNotes(result.getReleaseNotes());
                    }
                    // Example: with no update the result is FirmwareInfo(false, null); with an
                    // update it is FirmwareInfo(true, firmware) with the byte size filled in.
                    return new FirmwareInfo(result.isUpdateAvailable(), firmware);
                });
    }

   /**
    * download firmware
    *
    * @return the given firmware, filled with the downloaded data
    */
   public Single<Firmware> downloadFirmware(final DeviceInfo3 keypad, final Firmware firmware)
   {
      // The firmware passed in must already have an id and version name, because
      // sendFirmwareDownload sends both; checkFirmwareUpdate or checkFirmwareUpdateInfo fill them.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendFirmwareDownload(keypad, firmware, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_FIRMWARE_DOWNLOAD_RESULT")
            .build()
            .asSingle()
            .cast(KeypadFirmwareDownloadResult.class)
            .map(keypadFirmwareDownloadResult -> {
               // The caller's object is changed in place and returned: id and version are replaced
               // by the downloaded ones and the data is set, which updateFirmware later sends.
               firmware.setId(keypadFirmwareDownloadResult.getId());
               firmware.setVersionName(keypadFirmwareDownloadResult.getVersion());
               firmware.setFirmwareData(keypadFirmwareDownloadResult.getFirmware());
               return firmware;
            });
   }

   /**
    * sending the enroll fingerprint command
    *
    * @return the result and the enrollment events
    */
   public Observable<Event> enrollFingerprint(final DeviceInfo3 keypad)
   {
      // Eight actions are awaited: the result plus enrollment progress, read-id, status,
      // iteration-failure and the three low-quality events, all emitted as Event items.
      final int safeNonce = random.nextInt();
      // Cancelling this request runs cancelEnrollment, which acknowledges the transaction with the
      // same nonce; it does not send the abort command of abortFingerprintEnrollment.
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendEnrollFingerprint(keypad, safeNonce))
            .awaitActions("io.obdavia.DELIVER_KEYPAD_ENROLL_FINGERPRINT_RESULT",
                  "io.obdavia.EVENT_KEYPAD_FINGERPRINT_ENROLLMENT",
                  "io.obdavia.EVENT_KEYPAD_READ_FINGERPRINT_ID",
                  "io.obdavia.EVENT_KEYPAD_STATUS",
                  "io.obdavia.EVENT_KEYPAD_FINGERPRINT_ENROLLMENT_ITERATION_FAILED",
                  "io.obdavia.EVENT_KEYPAD_LOW_FINGER_MOBILITY",
                  "io.obdavia.EVENT_KEYPAD_LOW_FINGERPRINT_QUALITY",
                  "io.obdavia.EVENT_KEYPAD_LOW_FINGERPRINT_SENSOR_COVERAGE"
            )
            .onCancel(() -> this.cancelEnrollment(safeNonce))
            .build()
            .asObservable()
            .cast(Event.class);
   }

   /**
    * sending factory reset
    *
    * @return the request, completing on the result broadcast
    */
   public Completable factoryReset(final DeviceInfo3 keypad, final int m_idPrevious, final boolean remove)
   {
      // m_idPrevious and remove are forwarded unchanged; the Completable carries no result data.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendFactoryReset(keypad, m_idPrevious, remove, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_FACTORY_RESET_RESULT")
            .build().asCompletable();
   }

   /**
    * sending get firmware status request
    *
    * @return the firmware state
    */
   public Single<FirmwareStatus> getFirmwareStatus(final DeviceInfo3 keypad)
   {
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendFirmwareStatus(keypad, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_FIRMWARE_STATUS_RESULT")
            .build()
            .asSingle()
            .cast(KeypadFirmwareStatusResult.class)
            .map(keypadFirmwareStatusResult -> {
               // Every status field is copied one to one, except expectingSize.
               final FirmwareStatus firmwareState = new FirmwareStatus();
               firmwareState.setCurrentVersion(keypadFirmwareStatusResult.getCurrentVersion());
               firmwareState.setPartialVersion(keypadFirmwareStatusResult.getPartialVersion());
               firmwareState.setReceivedOffset(keypadFirmwareStatusResult.getReceivedOffset());
               firmwareState.setProductVariantDifferentiator(keypadFirmwareStatusResult.getProductVariantDifferentiator());
               // The boolean is stored as 1 or 0 because FirmwareStatus takes an integer here.
               firmwareState.setExpectingSize((keypadFirmwareStatusResult.isExpectingSize() ? 1 : 0));
               firmwareState.setMtuSize(keypadFirmwareStatusResult.getMtuSize());
               return firmwareState;
            });
   }

    /**
     * transferring the firmware to the keypad
     *
     * @return the transfer progress
     */
   public Observable<Integer> transferFirmware(final DeviceInfo3 keypad, final Firmware firmware)
   {
      // The send step is picked once, here, from the keypad's transferStartSupported flag.
      // getKeypad2Config sets that flag only when a configuration is received, so a keypad object
      // that was not refreshed keeps whatever value it already held.
      final int safeNonce = random.nextInt();
      final Runnable sendRunnable;
      if(keypad.isTransferStartSupported())
      {
         sendRunnable = () -> this.sendFirmwareTransfer(keypad, firmware, safeNonce);
      }
      else
      {
         sendRunnable = () -> this.sendFirmwareTransferStart(keypad, firmware, safeNonce);
      }

      // Cancelling sends a transaction ack with the nonce. Items from both awaited actions are
      // cast to FirmwareTransferProgressEvent, and each one emits its getProgress value as an
      // Integer.
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(sendRunnable)
            .onCancel(() -> this.cancelFirmwareTransfer(safeNonce))
            .awaitActions("io.obdavia.DELIVER_KEYPAD_FIRMWARE_TRANSFER_RESULT",
                  "io.obdavia.EVENT_FIRMWARE_TRANSFER_PROGRESS")
            .build()
            .asObservable()
            .cast(FirmwareTransferProgressEvent.class)
            .map(FirmwareTransferProgressEvent::getProgress);
   }

   /**
    * sending the firmware update command
    *
    * @return the request, completing on the result broadcast
    */
   public Completable updateFirmware(final DeviceInfo3 keypad, final Firmware firmware)
   {
      // The update sends firmware.getFirmwareData(), so downloadFirmware must have run on this
      // object first; otherwise whatever data the object holds is sent.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendFirmwareUpdate(keypad, firmware, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_FIRMWARE_UPDATE_RESULT")
            .build()
            .asCompletable();
   }

   /**
    * sending get authorization
    *
    * @return the given keypad, filled with the paired device data
    */
   public Single<DeviceInfo3> getAuthorization(final DeviceInfo3 keypad)
   {
      // Fills the caller's keypad with the paired device name, ids and type and returns the same
      // instance, so other holders of that object see the change.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendGetAuthorization(keypad, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_GET_AUTHORIZATION_RESULT")
            .build().asSingle()
            .cast(KeypadGetAuthorizationResult.class)
            .map(keypadGetAuthorizationResult -> {
               keypad.pairedNukiName = keypadGetAuthorizationResult.getPairedNukiName();
               keypad.pairedNukiId = keypadGetAuthorizationResult.getPairedNukiId();
               keypad.pairedAuthId = keypadGetAuthorizationResult.getPairedAuthId();
               keypad.pairedType = keypadGetAuthorizationResult.getPairedType();
               return keypad;
            });
   }

   /**
    * sending get configuration request
    *
    * @return the given keypad, filled with the configuration
    */
   public Single<DeviceInfo3> getConfig(final DeviceInfo3 keypad)
   {
      // Writes the name, button mode, LED brightness, lock action, temperature and voltage into
      // the caller's keypad. getKeypad2Config also writes buttonMode, so whichever call finishes
      // later sets it.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendGetConfig(keypad, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_GET_CONFIG_RESULT")
            .build().asSingle()
            .cast(KeypadGetConfigResult.class)
            .map(keypadGetConfigResult -> {
               keypad.keypadName = keypadGetConfigResult.getKeypadName();
               keypad.buttonMode = keypadGetConfigResult.getButtonMode();
               keypad.ledBrightness = keypadGetConfigResult.getLedBrightness();
               keypad.lockAction = keypadGetConfigResult.getLockAction();
               keypad.temperature = keypadGetConfigResult.getTemperature();
               keypad.voltage = keypadGetConfigResult.getVoltage();
               return keypad;
            });
   }

   /**
    * sending read fingerprint ids request
    *
    * @return the fingerprint id events
    */
   public Observable<KeypadFingerprintIdEvent> readFingerprintIds(final DeviceInfo3 keypad)
   {
      // Each id arrives as its own event. Every item is cast to KeypadFingerprintIdEvent, so the
      // result broadcast must also be of that type, or the stream errors.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendReadFingerprintIds(keypad, safeNonce))
            .awaitActions("io.obdavia.DELIVER_KEYPAD_READ_FINGERPRINT_IDS_RESULT",
                  "io.obdavia.EVENT_KEYPAD_READ_FINGERPRINT_ID")
            .build().asObservable()
            .cast(KeypadFingerprintIdEvent.class);
   }

   /**
    * sending the get keypad 2 configuration request
    *
    * @return the given keypad, filled with the configuration if one was received
    */
   public Single<DeviceInfo3> getKeypad2Config(final DeviceInfo3 keypad)
   {
      // A result without a config still succeeds and returns the keypad unchanged.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendGetKeypad2Config(keypad, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_2_GET_CONFIG_RESULT")
            .build().asSingle()
            .cast(Keypad2GetConfigResult.class)
            .map(keyYypad2GetConfigResult -> {
               final DeviceInfo3 configResponse = keyYypad2GetConfigResult.getConfig();
               if(configResponse != null)
               {
                  keypad.ledMode = configResponse.getLedMode();
                  // The LED brightness goes to keypad2LedBrightness, which the keypad 2 config write
                  // sends back.
                  keypad.buttonMode = configResponse.getButtonMode();
                  // The lock action goes to keypad2LockAction, so the lockAction field filled by
                  // getConfig stays as it was.
                  keypad.keypad2LockAction = configResponse.getLockAction();
                  keypad.keypad2LedBrightness = configResponse.getLedBrightness();
                  // This flag decides which send step transferFirmware uses.
                  keypad.transferStartSupported = configResponse.getTransferStartSupported();
               }
               return keypad;
            });
   }

   /**
    * From here on, each send* method only forwards its arguments and nonce to the endpoint; each
    * one runs as the execute step of the matching command method.
    */
   public final void sendAbortFingerprintEnrollment(final DeviceInfo3 keypad, final int safeNonce)
   {
      this.endpoint.abortFingerprintEnrollment(keypad, safeNonce);
   }

   public final void sendAuthorization(final String deviceName, final int m_idPrevious, final int safeNonce)
   {
      this.endpoint.sendAuthorization(deviceName, m_idPrevious, safeNonce);
   }

   public final void sendCheckFingerprint(final DeviceInfo3 keypad, final byte fingerprintId, final int safeNonce)
   {
      this.endpoint.checkFingerprint(keypad, fingerprintId, safeNonce);
   }

   public final void sendFirmwareCheck(final DeviceInfo3 keypad, final int safeNonce)
   {
      this.endpoint.checkFirmwareUpdate(keypad, safeNonce);
   }

   /**
    * Identical to sendFirmwareCheck; checkFirmwareUpdateInfo uses this one.
    */
   public final void sendFirmwareCheckRetry(final DeviceInfo3 keypad, final int safeNonce)
   {
      this.endpoint.checkFirmwareUpdate(keypad, safeNonce);
   }

   public final void sendFirmwareDownload(final DeviceInfo3 keypad, final Firmware firmware, final int safeNonce)
   {
      // Only the firmware's id and version name are sent, not the whole object.
      this.endpoint.downloadFirmware(keypad, firmware.getId(), firmware.getVersionName(), safeNonce);
   }

   public final void sendEnrollFingerprint(final DeviceInfo3 keypad, final int safeNonce)
   {
      this.endpoint.enrollFingerprint(keypad, safeNonce);
   }

   /**
    * Cancelling an enrollment acknowledges the transaction with the enrollment's nonce;
    * cancelFirmwareTransfer does the same for a transfer.
    */
   public final void cancelEnrollment(final int safeNonce)
   {
      this.endpoint.sendTransactionAck(safeNonce);
   }

   public final void sendFactoryReset(final DeviceInfo3 keypad, final int m_idPrevious, final boolean remove, final int safeNonce)
   {
      this.endpoint.factoryReset(keypad, m_idPrevious, remove, safeNonce);
   }

   public final void sendFirmwareStatus(final DeviceInfo3 keypad, final int safeNonce)
   {
      this.endpoint.getFirmwareStatus(keypad, safeNonce);
   }

   public final void sendFirmwareTransfer(final DeviceInfo3 keypad, final Firmware firmware, final int safeNonce)
   {
      this.endpoint.transferFirmware(keypad, firmware, safeNonce);
   }

   public final void sendFirmwareTransferStart(final DeviceInfo3 keypad, final Firmware firmware, final int safeNonce)
   {
      this.endpoint.transferFirmwareStart(keypad, firmware, safeNonce);
   }

   public final void cancelFirmwareTransfer(final int safeNonce)
   {
      this.endpoint.sendTransactionAck(safeNonce);
   }

   public final void sendFirmwareUpdate(final DeviceInfo3 keypad, final Firmware firmware, final int safeNonce)
   {
      // Only the raw firmware bytes are sent, taken from the object that downloadFirmware filled.
      this.endpoint.updateFirmware(keypad, firmware.getFirmwareData(), safeNonce);
   }

   public final void sendGetAuthorization(final DeviceInfo3 keypad, final int safeNonce)
   {
      this.endpoint.getAuthorization(keypad, safeNonce);
   }

   public final void sendGetConfig(final DeviceInfo3 keypad, final int safeNonce)
   {
      this.endpoint.getConfig(keypad, safeNonce);
   }

   public final void sendReadFingerprintIds(final DeviceInfo3 keypad, final int safeNonce)
   {
      this.endpoint.readFingerprintIds(keypad, safeNonce);
   }

   public final void sendGetKeypad2Config(final DeviceInfo3 keypad, final int safeNonce)
   {
      this.endpoint.getKeypad2Config(keypad, safeNonce);
   }

   public final void sendLeaveMaintenance(final DeviceInfo3 keypad, final int safeNonce)
   {
      this.endpoint.leaveMaintenance(keypad, safeNonce);
   }

   /**
    * The fingerprint id is a byte array here, while checkFingerprint takes a single byte.
    */
   public final void sendRemoveFingerprint(final DeviceInfo3 keypad, final byte[] fingerprintId, final int safeNonce)
   {
      this.endpoint.removeFingerprint(keypad, fingerprintId, safeNonce);
   }

   public final void sendSetAuthorization(final DeviceInfo3 keypad, final KeypadPairing authInfo, final int safeNonce)
   {
      this.endpoint.setAuthorization(keypad, authInfo, safeNonce);
   }

   public final void sendSetConfig(final DeviceInfo3 keypad, final int safeNonce)
   {
      // The endpoint receives the whole keypad object, with no field picked out here.
      this.endpoint.setConfig(keypad, safeNonce);
   }

   public final void sendSetKeypad2Config(final DeviceInfo3 keypad, final int safeNonce)
   {
      this.endpoint.setKeypad2Config(keypad, safeNonce);
   }

   public final void sendSetMaintenancePin(final DeviceInfo3 keypad, final int pin, final int pinNew, final int safeNonce)
   {
      this.endpoint.setMaintenancePin(keypad, pin, pinNew, safeNonce);
   }

   public final void sendVerifyMaintenancePin(final DeviceInfo3 keypad, final int pinNew, final boolean hasPin, final int safeNonce)
   {
      this.endpoint.verifyMaintenancePin(keypad, pinNew, hasPin, safeNonce);
   }

   /**
    * sending leave maintenance command
    *
    * @return the request, completing on the result broadcast
    */
   public Completable leaveMaintenance(final DeviceInfo3 keypad)
   {
      // Completes on the leave-maintenance result; no data is read from it.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendLeaveMaintenance(keypad, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_LEAVE_MAINTENANCE_RESULT")
            .build()
            .asCompletable();
   }

   /**
    * sending the remove fingerprint command
    *
    * @return the request, completing on the result broadcast
    */
   public Completable removeFingerprint(final DeviceInfo3 keypad, final byte[] fingerprintId)
   {
      // The byte array id is captured by the lambda as passed, so changes the caller makes to it
      // before execution are seen by the send.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendRemoveFingerprint(keypad, fingerprintId, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_REMOVE_FINGERPRINT_ID_RESULT")
            .build().asCompletable();
   }

   /**
    * sending set authorization request
    *
    * @return the request, completing on the result broadcast
    */
   public Completable setAuthorization(final DeviceInfo3 keypad, final KeypadPairing authInfo)
   {
      // authInfo is passed on unchanged together with the keypad.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendSetAuthorization(keypad, authInfo, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_SET_AUTHORIZATION_RESULT")
            .build().asCompletable();
   }

   /**
    * sending set configuration request
    *
    * @return the request, completing on the result broadcast
    */
   public Completable setConfig(final DeviceInfo3 keypad)
   {
      // Whatever configuration fields the keypad object holds at execution time are handed to the
      // endpoint, since the lambda keeps the reference, not a copy.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendSetConfig(keypad, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_SET_CONFIG_RESULT")
            .build().asCompletable();
   }

   /**
    * sending the set keypad 2 configuration request
    *
    * @return the request, completing on the result broadcast
    */
   public Completable setKeypad2Config(final DeviceInfo3 keypad)
   {
      // Pairs with getKeypad2Config, which fills ledMode, keypad2LockAction and
      // keypad2LedBrightness on the same object.
      final int safeNonce = random.nextInt();
      return CommandExecutor.Companion
            .create(this.endpointSession, safeNonce)
            .onExecute(() -> this.sendSetKeypad2Config(keypad, safeNonce))
            .awaitAction("io.obdavia.DELIVER_KEYPAD_2_SET_CONFIG_RESULT")
            .build().asCompletable();
   }

}
