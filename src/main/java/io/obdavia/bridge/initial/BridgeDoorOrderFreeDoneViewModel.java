/*
 * Confirms a free bridge order in three server steps. Each step runs on the io scheduler, reports
 * on the main thread, and starts the next from its success callback. requestSignature fetches a
 * payload for the device's payload reference, and redeemActivationCode redeems the activation code
 * with that payload. requestPaymentState then fetches a fresh payload, gets the payment state for
 * it, and posts FINISHED only when a bridge acquired date is present, or STATE_BRIDGE_NOT_ORDERED
 * otherwise. Any failure posts an error state instead, and setDevice must run before
 * requestSignature because every step reads the device field.
 */
package io.obdavia.bridge.initial;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.DeviceService;
import io.obdavia.DoorService;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.PaymentState;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.SingleSource;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeDoorOrderFreeDoneViewModel extends BaseViewModel {

  public static final Logger logger = TaggedLogger.getLogger(BridgeDoorOrderFreeDoneViewModel.class, "ui");

  /**
   * Immutable snapshot posted to the fragment; the two error codes are null except for
   * REQUEST_FAILED, where they come from a ResultException.
   */
  public static class ViewState {
    public final Integer detailedError;
    public final Integer internalError;
    public final State state;

    public ViewState(State state) {
      this(state, null, null);
    }

    public ViewState(State state, Integer detailedError, Integer internalError) {
      this.detailedError = detailedError;
      this.internalError = internalError;
      this.state = state;
    }

    public Integer getDetailedError() {
      return detailedError;
    }

    public Integer getInternalError() {
      return internalError;
    }

    public State getState() {
      return state;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName() + "{detailedError=" + detailedError + ", internalError=" + internalError + ", state=" + state + "}";
    }
  }

  public enum State {
    FINISHED,
    STATE_BRIDGE_NOT_ORDERED,
    STATE_REQUEST_FAILED,
    STATE_ERROR_UNKNOWN,
  }

  /**
   * Written with postValue; if several posts land before the main thread runs, observers see only
   * the last one.
   */
  public final MutableLiveData<BridgeDoorOrderFreeDoneViewModel.ViewState> state = new MutableLiveData<>();
  public final DoorService bridgeRepository;
  public final DeviceService signatureRepository;
  public final CompositeDisposable disposables;

  /**
   * Null until setDevice; the fragment treats a non-null device as a sign that the request already
   * ran.
   */
  public Authorization device;

  public BridgeDoorOrderFreeDoneViewModel(DoorService bridgeRepository, DeviceService signatureRepository) {
    this.bridgeRepository = bridgeRepository;
    this.signatureRepository = signatureRepository;
    this.disposables = new CompositeDisposable();
  }

  public MutableLiveData<ViewState> getState() {
    return state;
  }

  /**
   * Redeeming alone does not end the flow: the payment state is queried again to confirm the
   * bridge is recorded as acquired.
   */
  public final void onActivationCodeRedeemed() throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("Redeem Activation code complete");
    }
    requestPaymentState();
  }

  /**
   * A ResultException supplies its code and status as the dialog's two numbers; any other
   * throwable becomes STATE_ERROR_UNKNOWN without numbers.
   */
  public final void onActivationCodeError(Throwable throwable) throws Exception {
    logger.error("Failed to request bridge activation code", throwable);
    if (throwable instanceof ResultException) {
      ResultException rex = (ResultException) throwable;
      state.postValue(new BridgeDoorOrderFreeDoneViewModel.ViewState(BridgeDoorOrderFreeDoneViewModel.State.STATE_REQUEST_FAILED, rex.getCode(), rex.getStatus()));
    } else {
      state.postValue(new BridgeDoorOrderFreeDoneViewModel.ViewState(BridgeDoorOrderFreeDoneViewModel.State.STATE_ERROR_UNKNOWN));
    }
  }

  /**
   * Step two: the payload from the signature request goes with the activation code to the door
   * service, and the success callback takes no value.
   */
  public final void redeemActivationCode(String bac, byte[] payload) {
    Disposable disposable = bridgeRepository.redeemActivationCode(device, bac, payload)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::onActivationCodeRedeemed, this::onActivationCodeError);
    disposables.add(disposable);
  }

  public final void onSignatureRequested(String bac, byte[] payload) throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("Request signature complete");
    }
    redeemActivationCode(bac, payload);
  }

  public final void onSignatureError(Throwable throwable) throws Exception {
    logger.error("Failed to request signature", throwable);
    if (throwable instanceof ResultException) {
      ResultException rex = (ResultException) throwable;
      state.postValue(new BridgeDoorOrderFreeDoneViewModel.ViewState(BridgeDoorOrderFreeDoneViewModel.State.STATE_REQUEST_FAILED, rex.getCode(), rex.getStatus()));
    } else {
      state.postValue(new BridgeDoorOrderFreeDoneViewModel.ViewState(BridgeDoorOrderFreeDoneViewModel.State.STATE_ERROR_UNKNOWN));
    }
  }

  /**
   * Mapper for flatMap in requestPaymentState: turns a fresh payload into the payment-state
   * request for the stored device.
   */
  public final SingleSource<PaymentState> signPayload(byte[] payload) throws Exception {
    return signatureRepository.getPaymentState(device, payload);
  }

  public final void onPaymentStateReceived(PaymentState paymentState) throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("Received payment state");
    }
    // The bridge counts as ordered once the server reports its acquired date (an empty string when not).
    if (paymentState.getBridgeAcquiredDate() != null && !paymentState.getBridgeAcquiredDate().isEmpty()) {
      // bridge ordered
      state.postValue(new BridgeDoorOrderFreeDoneViewModel.ViewState(State.FINISHED));
    } else {
      // A missing or empty date ends here, and a retry from the fragment reruns all three steps.
      state.postValue(new BridgeDoorOrderFreeDoneViewModel.ViewState(State.STATE_BRIDGE_NOT_ORDERED));
    }
  }

  public final void onPaymentStateError(Throwable throwable) throws Exception {
    logger.error("Failed to request bridge activation code", throwable);
    if (throwable instanceof ResultException) {
      ResultException rex = (ResultException) throwable;
      state.postValue(new BridgeDoorOrderFreeDoneViewModel.ViewState(BridgeDoorOrderFreeDoneViewModel.State.STATE_REQUEST_FAILED, rex.getCode(), rex.getStatus()));
    } else {
      state.postValue(new BridgeDoorOrderFreeDoneViewModel.ViewState(BridgeDoorOrderFreeDoneViewModel.State.STATE_ERROR_UNKNOWN));
    }
  }

  /**
   * Step one; device must be set first or device.getPayloadReference() throws. The activation code
   * is carried in the lambda to step two.
   */
  public void requestSignature(String bac) {
    // request payload first..
    Disposable disposable;
    disposable = bridgeRepository.requestNukiSignature(device, device.getPayloadReference())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe((payload) -> onSignatureRequested(bac, payload),
        (throwable) -> onSignatureError(throwable));
    disposables.add(disposable);
  }

  public final void requestPaymentState() {
    Disposable disposable;
    // Fetches a new payload instead of reusing the one from step one, then hands it to
    // signPayload; both calls run on the io scheduler.
    disposable = bridgeRepository.requestNukiSignature(device, device.getPayloadReference())
      // sign payload
      .flatMap(this::signPayload)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe((paymentState -> onPaymentStateReceived(paymentState)),
        (throwable) -> onPaymentStateError(throwable));
    disposables.add(disposable);
  }

  public void setDevice(Authorization device) {
    this.device = device;
  }

  @Override
  public void onCleared() {
    if (logger.isDebugEnabled()) {
      logger.debug("onCleared");
    }
    // Disposing cancels any chain still running, so no state is posted after the view model is
    // cleared.
    this.disposables.dispose();
  }
}
