/*
 * Exposes opener operations as RxJava streams by forwarding nearly every call to the
 * OpenerCommands layer and decorating the stream with error logging and, on many calls, an info
 * log on success. Some calls also change local state: config, time and firmware results are
 * written through the Authorization repository before being emitted, a factory reset removes the
 * cached record, and firmware installs dismiss a stored warning. Selected ResultException failures
 * are translated into service exceptions such as CodeAlreadyTakenException or
 * DeviceOfflineException. Manufacturer and model lists come from a blocking HTTP client, and each
 * public stream method wraps those loads in fromCallable so the request runs at subscription.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.obdavia.core.communication.event.opener.OpenerBatteryReportEvent;
import io.reactivex.SingleSource;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent;
import io.obdavia.core.communication.event.opener.OpenerStateEvent;
import io.obdavia.core.communication.operation.opener.OpenerConfigStructureNode;
import io.obdavia.core.communication.operation.opener.keypad_codes.OpenerCheckKeypadCodeResult;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.opener.OpenerAddKeypadCodeResult;
import io.obdavia.core.communication.result.opener.OpenerFetchCombinedDataResult;
import io.obdavia.core.communication.result.opener.OpenerFirmwareTransferResult;
import io.obdavia.core.communication.result.opener.OpenerFirmwareVerificationResult;
import io.obdavia.core.communication.result.opener.OpenerLockActionResult;
import io.obdavia.core.communication.result.opener.OpenerUpdateKeypadCodeResult;
import io.obdavia.core.communication.result.opener.OpenerUpdateTimeResult;
import io.obdavia.data.Firmware;
import io.obdavia.opener.data.DeviceModel;
import io.obdavia.service.adapter.exceptions.OfflineResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.adapter.exceptions.TimeoutResultException;
import io.obdavia.service.exceptions.CodeAlreadyTakenException;
import io.obdavia.service.exceptions.DeviceOfflineException;
import io.obdavia.service.exceptions.FirmwareVerificationException;
import io.obdavia.service.exceptions.TooManyEntriesException;

import java.util.List;

import okhttp3.OkHttpClient;

import org.apache.log4j.Logger;

public class OpenerServiceImpl implements NukiDeviceApi {

	/**
	 * Shared by all instances; success messages are guarded by isInfoEnabled so their strings,
	 * some built by concatenation, are not assembled when info logging is off.
	 */
	public static final Logger logger = Logger.getLogger(OpenerServiceImpl.class);

	/**
	 * Device command layer that nearly every method delegates to; this class adds logging, error
	 * translation and persistence around its streams but issues no device commands of its own.
	 */
	public final OpenerCommands api;
	/**
	 * Local Authorization store; written after config, time and firmware results, read by id in
	 * several calls, and cleared of a record after reset.
	 */
	public final KeypadRepository<Authorization> openerRepository;
	/**
	 * Used only to dismiss the "new_firmware" warning for a record during prepareFirmwareInstall.
	 */
	public final FirmwareSource firmwareStorage;
	/**
	 * Blocking HTTP client for manufacturer and model lists; each stream that uses it defers the
	 * call with fromCallable, so the request runs on subscription, not when the method is called.
	 */
	public final HttpOpenerClient deviceModelSource;

	public OpenerServiceImpl(OpenerCommands api, KeypadRepository<Authorization> repository, FirmwareSource firmwareStorage) {
		this.api = api;
		this.openerRepository = repository;
		this.firmwareStorage = firmwareStorage;
		// Built eagerly from a string resource through AppContext, so the application context must
		// already be set when this service is constructed; each instance gets its own
		// OkHttpClient.Builder.
		this.deviceModelSource = new HttpOpenerClient(AppContext.getContext().getString(StringResources.models_json_config), new OkHttpClient.Builder());
	}

	@Override
	public Single<Firmware> download(Authorization appAuth, Firmware opener) {
		return api.downloadFirmware(appAuth, opener)
				.doOnError(e -> logger.error("received error while downloading opener firmware", e));
	}

	@Override
	public Single<DeviceInfo3> getKeypadConfig(Authorization appAuth, DeviceInfo3 keypadConfig, boolean logEnable){
		return api.getKeypad2Config(appAuth,keypadConfig,logEnable)
				.doOnError(e -> logger.error("received error while setting keypad 2 config", e))
				.doOnSuccess(o -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully updated keypad 2 config");
					}
				});
	}

	@Override
	public Completable updateAuth(Authorization appAuth, DeviceAuthEntry auth, int opcode, boolean skipAck){

		return api.updateAuthorization(appAuth,auth,opcode,skipAck)
				.doOnError(e -> logger.error("received error while updating auth", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully updated auth");
					}
				});
	}

	@Override
	public Completable reset(String token, int nukiId) {
		// The three steps run strictly in order: the factory reset command, then sendPlain for the
		// same device id, then removal of the cached record. onErrorComplete covers only the
		// lookup and delete, so a missing or undeletable record still lets the reset complete, and
		// an empty lookup completes without deleting. A failure of either device command ends the
		// chain and skips the delete; the doOnError logs only factoryReset failures.
		return api.factoryReset(token)
				.doOnError(e -> logger.error("received error while factory resetting opener", e))
				.andThen(api.sendPlain(nukiId))
				.andThen(openerRepository.getCachedItem(nukiId)
						.flatMapCompletable(auth -> openerRepository.deleteItem(auth).ignoreElement()).onErrorComplete());
	}

	@Override
	public Single<Authorization> readAdvancedConfig(final Authorization appAuth, final boolean execute) {
		return api.readAdvancedConfig(appAuth, execute)
				.doOnError(e -> logger.error("received error reading advanced config of opener", e));
	}

	@Override
	public Single<List<DeviceModel>> getDevices(int type) {
		// Defers the HTTP request to subscription; a response flagged as error surfaces as an
		// IOException on the stream.
		return Single.fromCallable(() -> loadDeviceModels(type));
	}

	@Override
	public Single<Authorization> updateOpenerTimeAndReload(Authorization appAuth, int timeOffset, boolean keepAlive) {
		// The Authorization emitted by the time update is written back through persistOpener, so
		// subscribers receive what the repository update emits and a failed write fails the whole
		// call.
		return api.updateTime(appAuth, timeOffset, keepAlive)
				.doOnError(e -> logger.error("received error while updating time of opener", e))
				.flatMap(this::persistOpener);
	}

	@Override
	public Single<Authorization> pair(Authorization appAuth) {
		// Only stores the given record locally; no device command is sent.
		return openerRepository.saveItem(appAuth);
	}

	@Override
	public Single<AuthCreatedResult> addAuthorization(Authorization appAuth, DeviceAuthEntry auth, int authorizationType, boolean skipAck) {
		// The command takes the authorization type before the entry, and its last flag is always
		// passed as false here; the success log reads the name from the request entry and the id
		// from the result.
		return api.addAuthorization(appAuth, authorizationType, auth, skipAck, false)
				.doOnError(e -> logger.error("received error while authorizing new auth on opener", e))
				.doOnSuccess(newEntry -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully authorized new auth, name = '" + auth.getName() + "', auth id = " + newEntry.authId());
					}
				});
	}

	@Override
	public Single<FirmwareInfo> checkFirmwareUpdate(Authorization appAuth) {
		// Once the check succeeds, applyStateToOpener stamps the check time and update fields on
		// appAuth and persists it before the FirmwareInfo is emitted.
		return api.checkFirmware(appAuth)
				.doOnError(e -> logger.error("received error while retrieving latest opener firmware", e))
				.flatMap(version -> applyStateToOpener(appAuth, version));
	}

	@Override
	public Single<Authorization> readConfig(Authorization authorization, boolean openerV2, boolean isBatteryVoltage) {
		// Two reads run in sequence: the basic config read, then readConfigDirect, which issues
		// readAdvancedConfig with openerV2 as its second argument. The Authorization emitted is
		// the advanced read's, and because doOnError sits after flatMap it logs failures from
		// either read.
		return api.readConfig(authorization, openerV2, isBatteryVoltage)
				.flatMap(auth -> readConfigDirect(authorization, openerV2, auth))
				.doOnError(e -> logger.error("received error reading config of opener", e));
	}

	@Override
	public Completable registerOpener(Authorization appAuth) {
		return api.registerKeyturner(appAuth)
				.doOnError(e -> logger.error("received error while registering opener", e));
	}

	@Override
	public Single<Authorization> connect(ScanResult2 scanResult) {
		// doAfterSuccess logs only after the subscriber has already received the paired record.
		return api.pairOpener(scanResult)
				.doOnError(e -> logger.error("received error while pairing opener", e))
				.doAfterSuccess(openerId -> {
					if(logger.isInfoEnabled()) {
						logger.info("opener pairing finished");
					}
				});
	}

	@Override
	public Single<FirmwareStatus> readFirmwareStatus(Authorization appAuth, boolean keepAlive) {
		// The returned firmware version is copied onto appAuth and persisted through
		// applyFirmwareVersion before the status is emitted.
		return api.fetchFirmwareState(appAuth, keepAlive)
				.doOnError(e -> logger.error("received error while retrieving opener firmware version", e))
				.flatMap(version -> applyFirmwareVersion(appAuth, version));
	}

	@Override
	public Completable fetchOpenerConfig(Authorization appAuth, boolean keepAlive, int nukiId) {
		return api.setDebugSettings(appAuth, keepAlive, nukiId)
				.doOnError(e -> logger.error("received error while retrieving opener config", e));
	}

	@Override
	public Completable performUpdate(Authorization appAuth, Firmware firmware, boolean keepAlive, int nukiId) {
		return api.updateFirmware(appAuth, firmware, keepAlive, nukiId)
				.doOnError(e -> logger.error("received error while installing opener firmware", e));
	}

	@Override
	public Single<String> createInviteCode(Authorization appAuth, String name, DeviceAuthEntry auth, int duration, byte[] payload) {
		return api.createInvitation(appAuth, name, auth, duration, payload)
				.doOnError(e -> logger.error("received error while creating invite code", e))
				.doOnSuccess(entry -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully created invite code");
					}
				});
	}

	@Override
	public Completable changePin(Authorization appAuth, int nukiId, SessionKey pinPayload) {
		return api.setSecurityPin(appAuth, nukiId, pinPayload)
				.doOnError(e -> logger.error("received error while updating opener security pin", e));
	}

	@Override
	public Single<OpenerUpdateTimeResult> updateTime(Authorization appAuth, int nukiId, boolean keepAlive) {
		// Returns the raw time-update result without persisting anything, unlike
		// updateOpenerTimeAndReload.
		return api.sendUpdateTime(appAuth, nukiId, keepAlive)
				.doOnError(e -> logger.error("received error while updating time of opener", e));
	}

	@Override
	public Single<OpenerStateEvent> retrieveStateSseOnly(Authorization appAuth, Boolean signal) {
		// Offline and timeout results become DeviceOfflineException; doOnError sits before that
		// mapping, so the log shows the original exception while subscribers get the translated
		// one. Any other error passes through unchanged.
		return api.fetchOpenerStateByFlag(appAuth, signal)
				.doOnError(e -> logger.error("received error while retrieving opener state SSE only", e))
				.onErrorResumeNext(e -> {
					if(e instanceof OfflineResultException || e instanceof TimeoutResultException) {
						return Single.error(new DeviceOfflineException());
					}
					return Single.error(e);
				})
				.doOnSuccess(stateEvent -> {
					// 65535 marks a state that could not be read from the device
					if(stateEvent.getLockState() == 65535) {
						// Throwing inside doOnSuccess makes RxJava signal onError instead of
						// success, so a subscriber sees DeviceOfflineException for this value too;
						// any other lock state, such as 1, is emitted as read.
						throw new DeviceOfflineException();
					}
				});
	}

	@Override
	public Completable writeConfigStructureNode(Authorization appAuth, int structId, OpenerConfigStructureNode rootNode, int offset) {
		return api.accessParameter(appAuth, structId, rootNode, offset)
				.doOnError(e -> logger.error("received error while writing opener config structure node", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully finished reading opener config structure");
					}
				});
	}

	@Override
	public Observable<Event> startBusSignalRecording(Authorization appAuth, int nukiId, boolean hasExtension, byte type) {
		// Streams recording events as they arrive; the info log fires only when the command stream
		// completes, not per event.
		return api.startBusSignalRecording(appAuth, nukiId, hasExtension, type)
				.doOnError(e -> logger.error("received error while starting bus signal recording", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully finished bus signal recording");
					}
				});
	}

	@Override
	public Maybe<Authorization> findOpener(String macAddress) {
		// Looks the record up by address in AuthorizationStore rather than in the repository; a
		// null result completes the Maybe empty, as Maybe.fromCallable does in RxJava 2.
		return Maybe.fromCallable(() -> AuthorizationStore.getByAddress(macAddress));
	}

	@Override
	public Maybe<Authorization> observeOpener(int appId) {
		return openerRepository.getCachedItem(appId);
	}

	@Override
	public Completable startWiringCheckRecording(Authorization appAuth, int nukiId, boolean hasExtension) {
		// Unlike startBusSignalRecording, this variant emits no events and only signals completion
		// or failure.
		return api.startBusSignalRecordingAsync(appAuth, nukiId, hasExtension)
				.doOnError(e -> logger.error("received error while starting bus signal recording for verifying wiring", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully finished bus signal recording for wiring check");
					}
				});
	}

	@Override
	public Completable storeConfigStructure(Authorization appAuth, int nukiId) {
		return api.storeConfigStructure(appAuth, nukiId)
				.doOnError(e -> logger.error("received error while storing opener config structure", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully finished storing opener config structure");
					}
				});
	}

	@Override
	public Completable addKeypadFingerprint(Authorization appAuth, short codeId, byte[] code, String fingerId, short deviceType) {
		return api.addFingerprint(appAuth, codeId, code, fingerId, deviceType)
				.doOnError(e -> logger.error("received error while trying to add fingerprint to keypad code", e));
	}

	@Override
	public Completable verifyPin(Authorization appAuth, int pin, boolean keepAlive) {
		// Both doOnError hooks see the same error in order: first handleVerifyError may set
		// appAuth's admin pin to 0 when the device reports too many wrong attempts, then the error
		// is logged. The pin change is in memory only, and the error still reaches the subscriber.
		return api.verifySecurityPin(appAuth, pin, keepAlive)
				.doOnError(e -> handleVerifyError(appAuth, e))
				.doOnError(e -> logger.error("received error while verifying opener security pin", e));
	}

	@Override
	public Single<Manufacturer> fetchOpenerInfo(int deviceType) {
		// Fetches the whole manufacturer list on each subscription and picks the entry whose id
		// equals deviceType.
		return Single.fromCallable(() -> loadDeviceFirmware(deviceType));
	}

	@Override
	public Completable verify(Authorization appAuth, Firmware firmware, int nukiId) {
		// A ResultException whose carried result reports a bad parameter is rethrown as
		// FirmwareVerificationException wrapping that result; any other error, including one with
		// a null result, passes through unchanged and is then logged.
		return api.verifyFirmware(appAuth, firmware, nukiId)
				.onErrorResumeNext(e -> {
					if(e instanceof ResultException) {
						OpenerFirmwareVerificationResult result = (OpenerFirmwareVerificationResult) ((ResultException)e).getResult();
						if(result != null) {
							if(result.isBadParameterError()) {
								return Completable.error(new FirmwareVerificationException(result));
							}
						}
					}
					return Completable.error(e);
				})
				.doOnError(e -> logger.error("received error while verifying opener firmware", e));
	}

	@Override
	public Single<List<Manufacturer>> getManufacturers() {
		return Single.fromCallable(this::loadDeviceModelList);
	}

	@Override
	public Single<Authorization> setAdvancedConfig(Authorization appAuth, int nukiId, boolean keepAlive) {
		// Persists the record returned by the command through persistOpener, so a repository
		// failure also fails the call and the emitted record is whatever the update returns.
		return api.setAdvancedConfig(appAuth, nukiId, keepAlive)
				.doOnError(e -> logger.error("received error while setting opener advanced config", e))
				.flatMap(this::persistOpener);
	}

	@Override
	public Single<LogEntry> requestLogState(Authorization appAuth, boolean enable, int logType, boolean keepAlive) {
		// The command takes the log type before the enable flag, the reverse of this method's
		// parameter order.
		return api.enableLogging(appAuth, logType, enable, keepAlive)
				.doOnError(e -> logger.error("received error while requesting log state", e))
				.doOnSuccess(logEntry -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully changed log state, enabled = " + enable);
					}
				});
	}

	@Override
	public Single<OpenerStateEvent> readState(Authorization appAuth, boolean keepAlive) {
		// Same error mapping and 65535 check as retrieveStateSseOnly, but reads through
		// fetchOpenerState with the keepAlive flag.
		return api.fetchOpenerState(appAuth, keepAlive)
				.doOnError(e -> logger.error("received error while retrieving opener state", e))
				.onErrorResumeNext(e -> {
					if(e instanceof OfflineResultException || e instanceof TimeoutResultException) {
						return Single.error(new DeviceOfflineException());
					}
					return Single.error(e);
				})
				.doOnSuccess(stateEvent -> {
					// 65535 marks a state that could not be read from the device
					if(stateEvent.getLockState() == 65535) {
						throw new DeviceOfflineException();
					}
				});
	}

	@Override
	public Completable writeFinalConfig(Authorization appAuth, int nukiId, boolean keepAlive, byte value) {
		// The command's single result is discarded by ignoreElement; only success or failure
		// reaches the caller.
		return api.setCalibration(appAuth, nukiId, keepAlive, value)
				.doOnError(e -> logger.error("received error while sending set calibrated to opener", e))
				.ignoreElement();
	}

	@Override
	public Observable<Event> keypadCodes(Authorization appAuth, int state, int start, int count, boolean keepAlive) {
		return api.requestKeypadCodes(appAuth, state, start, count, keepAlive)
				.doOnError(e -> logger.error("received error while requesting opener keypad codes", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully requested opener keypad codes");
					}
				});
	}

	@Override
	public Single<OpenerConfigStructureNode> readConfigStructure(Authorization appAuth) {
		return api.readConfigStructure(appAuth)
				.doOnError(e -> logger.error("received error while reading opener config structure", e))
				.doOnSuccess(node -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully finished reading opener config structure");
					}
				});
	}

	@Override
	public Completable deleteAllKeypadCodes(Authorization appAuth, int pin, boolean keepAlive) {
		return api.deleteAllKeypadCodes(appAuth, pin, keepAlive)
				.doOnError(e -> logger.error("received error while deleting all keypad codes", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully deleted all keypad codes");
					}
				});
	}

	@Override
	public Single<Authorization> getAdministrationFallback(final Authorization appAuth, final boolean openerV2, final boolean isBatteryVoltage) {
		// Issues only the basic readConfig, without the follow-up advanced read that readConfig
		// chains on, and persists nothing.
		return api.readConfig(appAuth, openerV2, isBatteryVoltage)
				.doOnError(e -> logger.error("received error reading config of opener", e));
	}

	@Override
	public Completable deleteFingerprint(Authorization appAuth, byte[] fingerId, int codeId, boolean keepAlive) {
		return api.removeFingerprint(appAuth, fingerId, codeId, keepAlive)
				.doOnError(e -> logger.error("received error while removing fingerprint id", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully removed fingerprint id");
					}
				});
	}

	@Override
	public Completable setAdminPin(int appId, int adminPin) {
		// Reads the cached record by app id, sets the pin and marks it enabled, then writes it
		// back. If no record is cached the Maybe is empty and flatMapCompletable completes without
		// writing, so callers cannot tell a missing record from success.
		return openerRepository.getCachedItem(appId)
				.map(opener -> {
					opener.setAdminPin(adminPin);
					opener.setAdminPinEnabled(true);
					return opener;
				})
				.flatMapCompletable(opener -> openerRepository.updateItem(opener).ignoreElement());
	}

	@Override
	public Observable<Event> readFingerprintEntries(Authorization appAuth, int start, boolean keepAlive) {
		return api.requestFingerprintEntries(appAuth, start, keepAlive)
				.doOnError(e -> logger.error("received error while requesting fingerprint entries", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully requested fingerprint entries");
					}
				});
	}

	@Override
	public Single<OpenerFetchCombinedDataResult> fetchCombinedData(Authorization appAuth, boolean keepAlive) {
		return api.fetchCombinedData(appAuth, keepAlive)
				.doOnError(e -> logger.error("received error while sending set calibrated to opener", e));
	}

	/**
	 * Only a ResultException with code 804 has an effect: the admin pin on the passed object
	 * becomes 0 and a warning is logged. Any other error, including a ResultException with another
	 * code, is ignored, and nothing is written to the repository here.
	 */
	public final void resetAdminPinAfterTooManyAttempts(Authorization appAuth, Throwable error) {
		if(error instanceof ResultException) {
			ResultException resultException = (ResultException)error;
			int errorCode = resultException.getCode();
			// 804: too many wrong pin attempts
			if(errorCode == 804) {
				logger.warn("resetting admin pin to unknown after too many attempts");
				appAuth.setAdminPin(0);
			}
		}
	}

	@Override
	public Completable setContinuousMode(Authorization appAuth, int nukiId, boolean enable, boolean keepAlive) {
		return api.setContinuousMode(appAuth, nukiId, enable, keepAlive)
				.doOnError(e -> logger.error("received error while changing continuous mode", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully changed continuous mode");
					}
				});
	}

	@Override
	public Single<DeviceModel> fetchDeviceSettings(int deviceType) {
		return Single.fromCallable(() -> loadDeviceModel(deviceType));
	}

	/**
	 * Records the check time in epoch milliseconds and the update flag, then copies the available
	 * version name only when the result carries a firmware, so a result without one leaves the
	 * previously stored name in place. After the repository write succeeds, the original
	 * FirmwareInfo is emitted rather than the stored record.
	 */
	public final SingleSource<FirmwareInfo> applyStateToOpener(Authorization appAuth, FirmwareInfo result) throws Exception {
		appAuth.setLastFirmwareCheckTime(System.currentTimeMillis());
		appAuth.setUpdateAvailable(result.isUpdateAvailable());
		if(result.getFirmware() != null) {
			appAuth.setAvailableFirmwareVersion(result.getFirmware().getVersionName());
		}
		return openerRepository.updateItem(appAuth).map(auth -> result);
	}

	@Override
	public Completable deleteKeypadCode(Authorization appAuth, int codeId, int securityPin, boolean keepAlive) {
		return api.removeKeypadCode(appAuth, codeId, securityPin, keepAlive)
				.doOnError(e -> logger.error("received error while removing code entry", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully removed code entry");
					}
				});
	}

	/**
	 * Linear search over a freshly fetched list; the first manufacturer whose id matches wins.
	 * With no match a NoSuchElementException is thrown, which fromCallable delivers as onError.
	 * Example: ids 3, 7, 12 with deviceType 7 return the second entry.
	 */
	public final Manufacturer loadDeviceFirmware(int deviceType) throws Exception {
		for (Manufacturer manufacturer : loadDeviceModelList()) {
			if (manufacturer.getId() == deviceType) {
				return manufacturer;
			}
		}
		throw new java.util.NoSuchElementException("no intercom manufacturer " + deviceType);
	}

	@Override
	public Single<Authorization> setConfig(Authorization appAuth, int nukiId, boolean keepAlive) {
		return api.setConfig(appAuth, nukiId, keepAlive)
				.doOnError(e -> logger.error("received error while setting opener config", e))
				.flatMap(this::persistOpener);
	}

	/**
	 * Runs the HTTP request on the calling thread; the error flag is checked before reading
	 * brands, turning a failed request into an IOException that names its status code and message.
	 */
	public final List<Manufacturer> loadDeviceModelList() throws Exception {
		BrandListResponse response = deviceModelSource.getStatus();
		if (response.error) {
			throw new java.io.IOException("intercom manufacturer list failed: " + response.statusCode + " " + response.message);
		}
		return response.getBrands();
	}

	@Override
	public Completable updateKeypadCode(Authorization appAuth, KeypadAuthEntry code, int pin, boolean keepAlive) {
		// A ResultException whose result reports the code as already taken becomes
		// CodeAlreadyTakenException; every other error is passed on as is, and either kind is then
		// logged.
		return api.updateKeypadCode(appAuth, code, pin, keepAlive)
				.onErrorResumeNext(e -> {
					if(e instanceof ResultException) {
						OpenerUpdateKeypadCodeResult result = (OpenerUpdateKeypadCodeResult) ((ResultException)e).getResult();
						if(result != null) {
							if(result.isCodeAlreadyTaken()) {
								return Completable.error(new CodeAlreadyTakenException(result));
							}
						}
					}
					return Completable.error(e);
				})
				.doOnError(e -> logger.error("received error while updating code entry", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully updated code entry");
					}
				});
	}

	/**
	 * Same error-flag check as loadDeviceModelList, for one model looked up by deviceType.
	 */
	public final DeviceModel loadDeviceModel(int deviceType) throws Exception {
		ApiResponse5 response = deviceModelSource.getEntry(deviceType);
		if (response.error) {
			throw new java.io.IOException("intercom model " + deviceType + " failed: " + response.statusCode + " " + response.message);
		}
		return response.getDeviceModel();
	}

	@Override
	public Observable<AccessoryInfoEvent> getAccessoryInfo(Authorization appAuth, byte index, int nukiId, boolean keepAlive) {
		return api.fetchAccessoryInfo(appAuth, index, nukiId, keepAlive)
				.doOnError(e -> logger.error("received error while requesting accessory info", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully requested accessory info");
					}
				});
	}

	/**
	 * Returns the response's list without element checks; getDevices exposes it as a list of
	 * DeviceModel.
	 */
	public final List loadDeviceModels(int deviceType) throws Exception {
		DeviceModelListResponse response = deviceModelSource.getDetail(deviceType);
		if (response.error) {
			throw new java.io.IOException("intercom models of " + deviceType + " failed: " + response.statusCode + " " + response.message);
		}
		return response.getModels();
	}

	@Override
	public Observable<Event> executeAction(Authorization appAuth, byte state, boolean lockActionSkip, boolean exitActionSkip, boolean keepAlive) {
		return api.lockActionEvents(appAuth, state, lockActionSkip, exitActionSkip, keepAlive)
				.doOnError(e -> logger.error("received error while sending lock action to opener", e));
	}

	public final SingleSource<FirmwareStatus> applyFirmwareVersion(Authorization appAuth, FirmwareStatus version) throws Exception {
		// The passed object is changed before the write, so appAuth carries the new version even
		// if the repository update fails.
		appAuth.setFirmwareVersion(version.getFirmwareVersion());
		// Only the firmware version is changed, then the original FirmwareStatus is emitted.
		return openerRepository.updateItem(appAuth).map(auth -> version);
	}

	@Override
	public Single<Authorization> reboot(Authorization appAuth, int seconds, boolean keepAlive) {
		return api.rebootOpener(appAuth, seconds, keepAlive)
				.doOnError(e -> logger.error("received error while rebooting opener", e));
	}

	/**
	 * The warning is dismissed for oldAuth; in prepareFirmwareInstall that is the same instance
	 * whose fields were just changed and written.
	 */
	public final CompletableSource readStagedFirmware(Authorization oldAuth, Authorization updatedAuth) throws Exception {
		return firmwareStorage.dismissWarning(oldAuth, "new_firmware");
	}

	@Override
	public Single<KeypadCode> addKeypadCode(Authorization appAuth, KeypadAuthEntry code, int pin, boolean keepAlive) {
		// The command takes the pin before the code entry. On a ResultException the result is
		// checked for a taken code first, then for too many codes, mapping to
		// CodeAlreadyTakenException or TooManyEntriesException; a result with neither flag, or no
		// result, passes the original error on.
		return api.addKeypadCode(appAuth, pin, code, keepAlive)
				.onErrorResumeNext(e -> {
					if(e instanceof ResultException) {
						OpenerAddKeypadCodeResult result = (OpenerAddKeypadCodeResult) ((ResultException) e).getResult();
						if(result != null) {
							if(result.isCodeAlreadyTaken()) {
								return Single.error(new CodeAlreadyTakenException(result));
							} else if(result.isTooManyCodes()) {
								return Single.error(new TooManyEntriesException(result));
							}
						}
					}
					return Single.error(e);
				})
				.doOnError(e -> logger.error("received error while adding new keypad code", e))
				.doOnSuccess(code1 -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully added new opener keypad code, code id = " + code1.getId());
					}
				});
	}

	/**
	 * With fakeBr2 set, the record is marked as already running the new firmware: its version is
	 * parsed from the firmware's version name, the update flag cleared and progress reset to 0,
	 * then it is persisted before the warning is dismissed. Without the flag only the warning is
	 * dismissed and the record is left untouched.
	 */
	public final CompletableSource prepareFirmwareInstall(boolean fakeBr2, Firmware newFirmware, Authorization auth) throws Exception {
		if(fakeBr2) {
			auth.setFirmwareVersion(FirmwareVersions.parse(newFirmware.getVersionName()));
			auth.setUpdateAvailable(false);
			auth.setFirmwareUpdateProgress(0);
			return openerRepository.updateItem(auth).flatMapCompletable(updatedAuth -> readStagedFirmware(auth, updatedAuth));
		} else {
			return firmwareStorage.dismissWarning(auth, "new_firmware");
		}
	}

	@Override
	public Single<OpenerCheckKeypadCodeResult> checkKeypadCode(Authorization appAuth, int pin, int codeId, boolean keepAlive) {
		return api.checkKeypadCode(appAuth, pin, codeId, keepAlive)
				.doOnError(e -> logger.error("received error checking if keypad code exists", e))
				.doOnSuccess(o -> {
					if(logger.isInfoEnabled()) {
						logger.info("received id for existing keypad code");
					}
				});
	}

	/**
	 * The third argument, the result of the basic read, is not used; openerV2 is forwarded in the
	 * slot readAdvancedConfig names execute.
	 */
	public final SingleSource<Authorization> readConfigDirect(Authorization authorization, boolean openerV2, Authorization o) throws Exception {
		return api.readAdvancedConfig(authorization, openerV2);
	}

	@Override
	public Observable<Integer> transfer(Authorization appAuth, Firmware firmware, int nukiId) {
		// A bad-parameter transfer result maps to the same FirmwareVerificationException that
		// verify uses, so callers handle both firmware steps alike; the emitted integers pass
		// through untouched.
		return api.transferFirmware(appAuth, firmware, nukiId)
				.onErrorResumeNext(e -> {
					if(e instanceof ResultException) {
						OpenerFirmwareTransferResult result = (OpenerFirmwareTransferResult) ((ResultException)e).getResult();
						if(result != null) {
							if(result.isBadParameterError()) {
								return Observable.error(new FirmwareVerificationException(result));
							}
						}
					}
					return Observable.error(e);
				})
				.doOnError(e -> logger.error("received error while transferring opener firmware", e));
	}

	public final void handleVerifyError(Authorization authorization, Throwable e) throws Exception {
		resetAdminPinAfterTooManyAttempts(authorization, e);
	}

	@Override
	public Completable updateFingerprint(Authorization appAuth, byte[] fingerId, String name, int codeId, boolean keepAlive) {
		return api.updateFingerprint(appAuth, fingerId, name, codeId, keepAlive)
				.doOnError(e -> logger.error("received error while updating fingerprint entry", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully updated fingerprint entry");
					}
				});
	}

	/**
	 * Shared by every call that persists a command's Authorization result; the emitted value is
	 * whatever the repository update emits.
	 */
	public final Single<Authorization> persistOpener(Authorization opener) {
		return openerRepository.updateItem(opener);
	}

	@Override
	public Completable checkVersion(Authorization appAuth, Firmware firmware, boolean fakeBr2) {
		// Works on the cached record found by appAuth's id, not on appAuth itself; toSingle turns
		// an empty lookup into a NoSuchElementException error, so the install step fails for an
		// uncached device.
		return openerRepository.getCachedItem(appAuth.getNukiId())
				.toSingle()
				.flatMapCompletable(auth -> prepareFirmwareInstall(fakeBr2, firmware, auth));
	}

	@Override
	public Single<Boolean> readDebugSetting(Authorization appAuth, boolean keepAlive) {
		// Reduces the debug settings result to its activity-log debug flag.
		return api.requestDebugSettings(appAuth, keepAlive)
				.doOnError(e -> logger.error("received error while retrieving opener config", e))
				.flatMap(result -> Single.just(result.isActivityLogDebug()));
	}

	@Override
	public Completable updateKeypadConfig(Authorization appAuth, DeviceInfo3 keypadConfig, int nukiId, boolean keepAlive) {
		return api.setKeypad2Config(appAuth,keypadConfig, nukiId, keepAlive)
				.doOnError(e -> logger.error("received error while setting keypad 2 config", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully updated keypad 2 config");
					}
				});
	}

	@Override
	public Single<OpenerLockActionResult> lockAction(Authorization appAuth, byte state, boolean lockActionSkip, boolean exitActionSkip, boolean autoLockSkip, boolean keepAlive) {
		return api.setLockAction(appAuth, state, lockActionSkip, exitActionSkip, autoLockSkip, keepAlive)
				.doOnError(e -> logger.error("received error while sending lock action to opener", e));
	}

	@Override
	public Observable<Event> requestAuthorizationEntries(Authorization appAuth, int state, int start, int count, boolean keepAlive) {
		return api.requestAuthorizationEntries(appAuth, state, start, count, keepAlive)
				.doOnError(e -> logger.error("received error while requesting authorization entries", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully requested authorization entries");
					}
				});
	}

	@Override
	public Completable removeAuthorization(Authorization appAuth, int authId, boolean deleteAuthEntry, int nukiId, boolean keepAlive) {
		// The command takes deleteAuthEntry last, after the id and keepAlive flag.
		return api.removeAuthorization(appAuth, authId, nukiId, keepAlive, deleteAuthEntry)
				.doOnError(e -> logger.error("received error while removing auth", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully removed auth");
					}
				});
	}

	@Override
	public Observable<Event> getLogEntries(Authorization appAuth, int state, int start, int count, boolean keepAlive) {
		return api.requestLogEntries(appAuth, state, start, count, keepAlive)
				.doOnError(e -> logger.error("received error while requesting activity log", e))
				.doOnComplete(() -> {
					if(logger.isInfoEnabled()) {
						logger.info("successfully requested activity log");
					}
				});
	}

	@Override
	public Single<OpenerBatteryReportEvent> requestBatteryReport(Authorization appAuth, boolean allowSocket) {
		// Errors are logged but not translated, unlike readState, so offline failures reach the
		// caller as their original exception type.
		return api.fetchBatteryReport(appAuth, allowSocket)
				.doOnError(e -> logger.error("received error while requesting opener battery report", e));
	}
}
