/*
 * Adds an initial keypad code to a device. setEnteredCode stores the typed code and toggles a
 * wrong-start error for codes beginning with "12". addInitialCode waits for the first
 * authorization matching nukiId, makes sure an admin pin id is known, builds a
 * GeneralKeypadAuthEntry and sends it. Sending first checks the code through the service chosen by
 * the device type in deviceInfo; a check that reports the code valid, or a command the device does
 * not support, falls back to adding the code with one retry. Success stores savedCode and posts
 * SAVED, and failures are mapped to KeypadCodeStep values; setNukiId and setDeviceInfo must be
 * called before addInitialCode.
 */
package io.obdavia.keypad.viewmodel;

import io.reactivex.SingleSource;
import androidx.lifecycle.LiveData;

import io.obdavia.SessionKey;
import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.BaseViewModel;
import io.obdavia.DeviceInfo3;
import io.obdavia.DeviceService;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.obdavia.KeyturnerService;
import io.obdavia.KeypadCode;
import io.obdavia.NukiDeviceApi;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.core.communication.operation.door.keypad_codes.DoorCheckKeypadCodeResult;
import io.obdavia.core.communication.operation.keyturner.keypad_codes.SmartLockCheckKeypadCodeResult;
import io.obdavia.core.communication.operation.opener.keypad_codes.OpenerCheckKeypadCodeResult;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.GeneralKeypadAuthEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.CommandNotSupportedException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.exceptions.CodeAlreadyTakenException;
import io.obdavia.service.exceptions.TooManyEntriesException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class EnterKeypadCodeViewModel extends BaseViewModel {

  public static final Logger logger = TaggedLogger.getLogger(EnterKeypadCodeViewModel.class,"ui");

  public final DeviceService connection;
  public final CompositeDisposable disposables;
  public final DoorService doorOperation;
  public final KeyturnerService keyturnerOperation;
  public final NukiDeviceApi openerOperation;
  public final EventLiveData<KeypadCodeState> stateLiveData;
  /**
   * Carries KeypadActivityViewModel view actions; in this class only onCodeSaved posts to it.
   */
  public final EventLiveData<KeypadActivityViewModel.ViewAction> eventLiveData;
  public final EventLiveData<Integer> nukiIdLiveData;

  /**
   * Code returned by the device; it is null until onCodeAdded runs, and getSavedCodeId reports
   * that case as -1.
   */
  public KeypadCode savedCode;
  public int nukiId;
  public DeviceInfo3 deviceInfo;
  public String enteredCode;
  /**
   * -1 means no admin pin id is known yet. ensureAdminPin fills it from the authorization, and
   * setAdminPin and setAdminPinId set it directly; every check and add call passes it on.
   */
  public int adminPinId;

  public EnterKeypadCodeViewModel(DeviceService connection,
                                  KeyturnerService keyturnerOperation,
                                  NukiDeviceApi openerOperation,
                                  DoorService doorOperation) {
    this.adminPinId = -1;
    this.enteredCode = "";

    this.connection = connection;
    this.keyturnerOperation = keyturnerOperation;
    this.openerOperation = openerOperation;
    this.doorOperation = doorOperation;
    stateLiveData = new EventLiveData<>();
    eventLiveData = new EventLiveData<>();
    nukiIdLiveData = new EventLiveData<>();
    disposables = new CompositeDisposable();
    // Posting an initial state gives stateLiveData a value, which setEnteredCode needs before it
    // can toggle the wrong-start error.
    stateLiveData.setEvent(new KeypadCodeState(KeypadCodeStep.WAITING_FOR_INPUT));
  }

  /**
   * Returns the authorization unchanged once adminPinId is above -1. Otherwise, if
   * authorization.getSequenceNumber() is true, it copies the authorization's admin pin id into the
   * field; if not, it throws, and ensureAdminPinOrPrompt turns that into a stream error.
   */
  private Authorization ensureAdminPin(Authorization authorization) {
    if (adminPinId > -1) {
      return authorization;
    }
    if (authorization.getSequenceNumber()) {
      adminPinId = authorization.getAdminPinId();
      return authorization;
    } else {
      if (logger.isDebugEnabled()) {
        logger.debug("no admin pin stored for device");
      }
      throw new RuntimeException("no pin stored");
    }
  }

  private boolean matchesNukiId(Authorization authorization) throws Exception {
    return authorization.getNukiId() == nukiId;
  }

  public void addInitialCode(String name) {
    // Input starting with "12" is dropped here without a state change; setEnteredCode is where
    // KEYCODE_WRONG_START_ERROR is posted for such input.
    if (enteredCode.startsWith("12")) {
      return;
    }
    stateLiveData.setEvent(new KeypadCodeState(KeypadCodeStep.SAVING));
    if (logger.isDebugEnabled()) {
      logger.debug("writing initial keypad code to nuki " + nukiId);
    }
    // firstOrError takes the first authorization whose nuki id matches, then the admin pin is
    // resolved before the entry is sent. Work runs on the IO scheduler and results arrive on the
    // main thread.
    Disposable disposable = connection.observeAuthorizations()
        .filter(this::matchesNukiId)
        .firstOrError()
        .flatMap(this::ensureAdminPinOrPrompt)
        .flatMap(authorization -> addCodeForDevice(name, authorization))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            this::onCodeAdded,
            this::onAddCodeError
        );
    disposables.add(disposable);
  }

  /**
   * Adds the code on the service picked by device type: 2 goes to the opener service, 3 to the
   * door service, anything else to the keyturner service. retry(1L) resubscribes once after an
   * error, so at most two attempts are made before the error propagates.
   */
  public final Single<KeypadCode> addCodeRetry(Authorization authorization, KeypadAuthEntry code) {
    if (deviceInfo.getDeviceType() == 2) {
      return openerOperation.addKeypadCode(authorization,
          code, adminPinId,false).retry(1L);
    } else if (deviceInfo.getDeviceType() == 3) {
      return doorOperation.addKeypadCode(authorization,
          code, adminPinId,false).retry(1L);
    } else {
      return keyturnerOperation.addKeypadCode(authorization,
          code, adminPinId,false).retry(1L);
    }
  }

  /**
   * Check first, then add. A successful check yields the KeypadCode built from its code id, and no
   * add is sent. Only CommandNotSupportedException or SecurityPinRequiredException from the check
   * leads to addCodeRetry; any other error passes through unchanged.
   */
  public final Single<KeypadCode> addCodeWithFallback(Authorization authorization, KeypadAuthEntry code) {
    return checkKeypadCode(authorization, code)
        .onErrorResumeNext(e -> retryOnCommandNotSupported(authorization, code, e));
  }

  /**
   * The field is updated at once, so later calls use the new id. With save set to true, the id is
   * also persisted via connection.setPinCode on a new thread, and a failure there is only logged.
   */
  public void setAdminPin(int adminPinId, boolean save) {
    this.adminPinId = adminPinId;
    if (save) {
      Disposable disposable = connection.setPinCode(nukiId, adminPinId)
          .subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              () -> {
                if (logger.isDebugEnabled()) {
                  logger.debug("successfully saved changed admin pin");
                }
              }, e -> logger.error("failed saving keyturner admin pin", e)
          );
      disposables.add(disposable);
    }
  }

  /**
   * Each branch maps success to a KeypadCode and, on error, passes the throwable to the checker
   * for that device type, which may replace it with SecurityPinRequiredException.
   */
  public final Single<KeypadCode> checkKeypadCode(Authorization authorization, KeypadAuthEntry code) {
    if (deviceInfo.getDeviceType() == 2) {
      return openerOperation.checkKeypadCode(authorization,
          code.getCode(), adminPinId, false)
          .map(result -> new KeypadCode(result.getCodeId()))
          .onErrorResumeNext(this::checkOpenerCodeResult);
    } else if (deviceInfo.getDeviceType() == 3) {
      return doorOperation.checkKeypadCode(authorization,
          code.getCode(), adminPinId, false)
          .map(result -> new KeypadCode(result.getCodeId()))
          .onErrorResumeNext(this::checkDoorCodeResult);
    } else {
      return keyturnerOperation.checkKeypadCode(authorization,
          code.getCode(), adminPinId, false)
          .map(result -> new KeypadCode(result.getCodeId()))
          .onErrorResumeNext(this::checkSmartLockCodeResult);
    }
  }

  public int getSavedCodeId() {
    return savedCode != null ? savedCode.getId() : -1;
  }

  public LiveData<Event2<KeypadActivityViewModel.ViewAction>> getEventLiveData() {
    return eventLiveData;
  }

  public int getDeviceType() {
    // Read from AuthorizationStore by nukiId rather than from deviceInfo, so it does not depend on
    // setDeviceInfo having been called.
    return AuthorizationStore.getById(nukiId).keypadType().getValue();
  }

  public LiveData<Event2<KeypadCodeState>> getStateLiveData() {
    return stateLiveData;
  }

  /**
   * Checks run in order: BadPinResultException, then code already taken, then too many entries,
   * then ResultException. Example: a TooManyEntriesException on device type 3 posts
   * DOOR_TOO_MANY_KEYCODES_ERROR, type 2 gives the opener step, and any other type gives the
   * keyturner step.
   */
  public final void mapErrorToState(Throwable e) {
    if (e instanceof BadPinResultException) {
      final KeypadCodeStep step = deviceInfo.getDeviceType() == 3 ?
          KeypadCodeStep.ASK_FOR_SECURITY_PIN_DOOR : KeypadCodeStep.ASK_FOR_SECURITY_PIN_KEYTURNER_OPENER;
      stateLiveData.setEvent(new KeypadCodeState(step));
    } else {
      if (isCodeAlreadyTaken(e)) {
        stateLiveData.setEvent(new KeypadCodeState(KeypadCodeStep.KEYCODE_ALREADY_EXISTS));
      } else if (isTooManyEntries(e)) {
        final KeypadCodeStep step =
            (deviceInfo.getDeviceType() == 2) ?
                KeypadCodeStep.OPENER_TOO_MANY_KEYCODES_ERROR :
                (deviceInfo.getDeviceType() == 3) ?
                    KeypadCodeStep.DOOR_TOO_MANY_KEYCODES_ERROR :
                    KeypadCodeStep.KEYTURNER_TOO_MANY_KEYCODES_ERROR;
        stateLiveData.setEvent(new KeypadCodeState(step));
      } else if (e instanceof ResultException) {
        ResultException resultException = (ResultException)e;
        stateLiveData.setEvent(new KeypadCodeState(KeypadCodeStep.CONNECTION_ERROR, resultException.getCode(), resultException.getStatus()));
      } else {
        stateLiveData.setEvent(new KeypadCodeState(KeypadCodeStep.CONNECTION_ERROR));
      }
    }
  }

  public final boolean isCodeAlreadyTaken(Throwable e) {
    return e instanceof CodeAlreadyTakenException;
  }

  public final boolean isTooManyEntries(Throwable e) {
    return e instanceof TooManyEntriesException;
  }

  public final SingleSource<Authorization> ensureAdminPinSingle(Authorization authorization) throws Exception {
    return Single.just(ensureAdminPin(authorization));
  }

  public final void onAdminPinMissing(Authorization authorization, Throwable throwable) throws Exception {
    final Authorization2 typedAuthorization = Authorization2.create(authorization);
    final KeypadCodeStep step = typedAuthorization instanceof Authorization2.TimedBaseAuthorization ?
        KeypadCodeStep.ASK_FOR_SECURITY_PIN_DOOR : KeypadCodeStep.ASK_FOR_SECURITY_PIN_KEYTURNER_OPENER;
    stateLiveData.setEvent(new KeypadCodeState(step));

  }

  public final SingleSource<Authorization> ensureAdminPinOrPrompt(Authorization authorization) throws Exception {
    // Single.defer calls ensureAdminPinSingle only at subscription, so the exception thrown by
    // ensureAdminPin becomes an onError signal instead of escaping while the chain is being built.
    // doOnError posts ASK_FOR_SECURITY_PIN_DOOR for a TimedBaseAuthorization and the
    // keyturner/opener step otherwise. The error still continues to the subscriber's error
    // handler.
    return Single.defer(() -> ensureAdminPinSingle(authorization))
        .doOnError(e -> onAdminPinMissing(authorization, e));
  }

  public final SingleSource<KeypadCode> addCodeForDevice(String name, Authorization authorization) throws Exception {

    // If enteredCode is not numeric, Integer.parseInt throws here; because this runs inside
    // flatMap, the exception reaches onAddCodeError and is mapped to CONNECTION_ERROR.
    final GeneralKeypadAuthEntry entry = new GeneralKeypadAuthEntry(new CommonAuthEntry());
    entry.setName(name);
    entry.setCode(Integer.parseInt(enteredCode));
    entry.setTimeLimited(false);
    return addCodeWithFallback(authorization, entry);
  }

  public final void onCodeAdded(KeypadCode code) throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("successfully added initial keypad code");
    }
    savedCode = code;
    stateLiveData.setEvent(new KeypadCodeState(KeypadCodeStep.SAVED));
  }

  public final void onAddCodeError(Throwable e) throws Exception {
    logger.error("adding initial keypad code has failed", e);
    mapErrorToState(e);
  }

  public final SingleSource<KeypadCode> retryOnCommandNotSupported(Authorization authorization, KeypadAuthEntry code, Throwable e) throws Exception {
    if (e instanceof CommandNotSupportedException || e instanceof SecurityPinRequiredException) {
      return addCodeRetry(authorization, code);
    } else {
      return Single.error(e);
    }
  }

  /**
   * Replaces a failed door check whose result reports getCodeValid() true with
   * SecurityPinRequiredException, which retryOnCommandNotSupported answers by adding the code. Any
   * other error, including a ResultException carrying another result type, is passed on unchanged.
   */
  public final SingleSource<KeypadCode> checkDoorCodeResult(Throwable e) throws Exception {
    if (e instanceof ResultException) {
      ResultException resultException = (ResultException)e;
      if (resultException.getResultAs() instanceof DoorCheckKeypadCodeResult) {
        if (((DoorCheckKeypadCodeResult)resultException.getResultAs()).getCodeValid()) {
          return Single.error(new SecurityPinRequiredException());
        }
      }
    }
    return Single.error(e);
  }

  /**
   * Applies the same conversion to smart-lock check results, keyed on getCodeCorrect().
   */
  public final SingleSource<KeypadCode> checkSmartLockCodeResult(Throwable e) throws Exception {
    if (e instanceof ResultException) {
      ResultException resultException = (ResultException) e;
      if (resultException.getResultAs() instanceof SmartLockCheckKeypadCodeResult) {
        if (((SmartLockCheckKeypadCodeResult) resultException.getResultAs()).getCodeCorrect()) {
          return Single.error(new SecurityPinRequiredException());
        }
      }
    }
    return Single.error(e);
  }

  /**
   * Applies the same conversion to opener check results, keyed on getCodeValid().
   */
  public final SingleSource<KeypadCode> checkOpenerCodeResult(Throwable e) throws Exception {
    if (e instanceof ResultException) {
      ResultException resultException = (ResultException) e;
      if (resultException.getResultAs() instanceof OpenerCheckKeypadCodeResult) {
        if (((OpenerCheckKeypadCodeResult) resultException.getResultAs()).getCodeValid()) {
          return Single.error(new SecurityPinRequiredException());
        }
      }
    }
    return Single.error(e);
  }

  public void onCodeSaved() {
    eventLiveData.setEvent(KeypadActivityViewModel.ViewAction.KEYPAD_CODE_SAVED);
  }

  public void setDeviceInfo(DeviceInfo3 deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  public void setAdminPinId(Integer adminPinId) {
    // A null id becomes -1, so ensureAdminPin will treat the pin as not yet known.
    this.adminPinId = adminPinId != null ? adminPinId : -1;
  }

  public void setNukiId(Integer nukiId) {
    // A null id becomes 0, so filtering then accepts only authorizations whose nuki id is 0.
    this.nukiId = nukiId != null ? nukiId : 0;;
  }


  /**
   * Example: typing "1234" while the state is WAITING_FOR_INPUT posts KEYCODE_WRONG_START_ERROR,
   * and changing it to "5678" posts WAITING_FOR_INPUT again. A state that already matches is not
   * posted again, and nothing is posted while stateLiveData has no value.
   */
  public void setEnteredCode(String code) {
    enteredCode = code;
    if (stateLiveData.getValue() != null
        && stateLiveData.getValue().peekContent().getState() == KeypadCodeStep.KEYCODE_WRONG_START_ERROR
        && !code.startsWith("12")) {
      stateLiveData.setEvent(new KeypadCodeState(KeypadCodeStep.WAITING_FOR_INPUT));
    } else if (stateLiveData.getValue() != null
        && stateLiveData.getValue().peekContent().getState() != KeypadCodeStep.KEYCODE_WRONG_START_ERROR
        && code.startsWith("12")) {
      stateLiveData.setEvent(new KeypadCodeState(KeypadCodeStep.KEYCODE_WRONG_START_ERROR));
    }
  }

  @Override
  public void onCleared() {
    disposables.clear();
  }

  /**
   * Raised when a check reports the code as valid or correct; it is an inner class, so it can only
   * be created from instance methods of this view model.
   */
  public class SecurityPinRequiredException extends Exception {}

  /**
   * Immutable value posted through stateLiveData; both error fields are null unless it was built
   * from a ResultException.
   */
  public static class KeypadCodeState {

    public final Integer internalError;
    public final Integer detailedError;
    public final KeypadCodeStep state;

    public KeypadCodeState(KeypadCodeStep state) {
      this(state, null, null);
    }

    public KeypadCodeState(KeypadCodeStep state, Integer detailedError, Integer internalError) {
      this.detailedError = detailedError;
      this.internalError = internalError;
      this.state = state;
    }

    /**
     * Returns detailed internal error code.
     * @return {@link Integer} error code or NULL if there is no detailed error code.
     */
    public Integer getDetailedError() {
      return detailedError;
    }

    /**
     * Returns internal error code.
     * @return {@link Integer} error code or NULL if there is no internal error code.
     */
    public Integer getInternalError() {
      return internalError;
    }

    public KeypadCodeStep getState() {
      return state;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName()
          + "{detailedError=" + detailedError
          + ", internalError=" + internalError
          + ", state=" + state
          + '}';
    }
  }

  /**
   * ASK_FOR_SECURITY_PIN_DOOR is chosen for device type 3 or a TimedBaseAuthorization; the three
   * TOO_MANY steps follow the device type in mapErrorToState.
   */
  public enum KeypadCodeStep {
    WAITING_FOR_INPUT,
    KEYCODE_WRONG_START_ERROR,
    SAVING,
    ASK_FOR_SECURITY_PIN_KEYTURNER_OPENER,
    ASK_FOR_SECURITY_PIN_DOOR,
    CONNECTION_ERROR,
    KEYCODE_ALREADY_EXISTS,
    KEYTURNER_TOO_MANY_KEYCODES_ERROR,
    OPENER_TOO_MANY_KEYCODES_ERROR,
    DOOR_TOO_MANY_KEYCODES_ERROR,
    SAVED
  }
}
