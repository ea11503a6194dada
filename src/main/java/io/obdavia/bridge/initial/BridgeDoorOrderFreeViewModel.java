/*
 * Prepares the free order web page in three chained server calls. start posts a preparing state,
 * fetches a payload for the device's payload reference, and gets the payment state for it while
 * keeping the payload. onSignatureReceived takes the order URL from that state, and requestBac
 * fetches an activation code for the stored payload. With a non-empty code it appends the code and
 * device id as query parameters and posts the code, then the URL, on their own LiveData; any
 * failure posts an error state. Work runs on the io scheduler with results on the main thread, and
 * subscriptions are disposed in onCleared.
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

public class BridgeDoorOrderFreeViewModel extends BaseViewModel {

  public static final Logger logger = TaggedLogger.getLogger(BridgeDoorOrderFreeViewModel.class, "ui");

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
    STATE_PREPARING_WEBVIEW,
    STATE_REQUEST_FAILED,
    STATE_ERROR_UNKNOWN,
  }

  public final MutableLiveData<BridgeDoorOrderFreeViewModel.ViewState> state = new MutableLiveData<>();
  /**
   * The fragment observes these separately; bacEvent is posted first so the code is known before
   * the page it belongs to loads.
   */
  public final MutableLiveData<String> urlEvent = new MutableLiveData<>();
  public final MutableLiveData<String> bacEvent = new MutableLiveData<>();
  public final DoorService bridgeRepository;
  public final DeviceService signatureRepository;
  public final CompositeDisposable disposables;

  public Authorization device;
  public String url;
  /**
   * Stored by signPayload on the io thread and read by requestBac for the activation-code request.
   */
  public byte[] payload;

  public BridgeDoorOrderFreeViewModel(DoorService bridgeRepository, DeviceService signatureRepository) {
    this.bridgeRepository = bridgeRepository;
    this.signatureRepository = signatureRepository;
    this.disposables = new CompositeDisposable();
  }

  public MutableLiveData<ViewState> getState() {
    return state;
  }

  public MutableLiveData<String> getUrlEvent() {
    return urlEvent;
  }

  public MutableLiveData<String> getBacEvent() {
    return bacEvent;
  }

  public final void onBacReceived(String bac) throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("Received BAC - opening webview");
    }
    // A null or empty code posts STATE_ERROR_UNKNOWN with no codes, and no URL is posted.
    if (bac == null || bac.isEmpty()) {
      logger.error("Received no BAC from server");
      state.postValue(new ViewState(State.STATE_ERROR_UNKNOWN));
    } else {
      // For example, with code ABC and device id 42 the order URL u becomes
      // u?activation_code=ABC&sd_nuki_id=42.
      url += "?activation_code=" + bac + "&sd_nuki_id=" + device.getNukiId();
      bacEvent.postValue(bac);
      urlEvent.postValue(url);
    }
  }

  public final void onBacError(Throwable throwable) throws Exception {
    logger.error("Failed to request bridge activation code", throwable);
    if (throwable instanceof ResultException) {
      ResultException rex = (ResultException) throwable;
      state.postValue(new ViewState(State.STATE_REQUEST_FAILED, rex.getCode(), rex.getStatus()));
    } else {
      state.postValue(new ViewState(State.STATE_ERROR_UNKNOWN));
    }
  }

  public final void requestBac() {
    Disposable disposable;
    // second step: request the activation code for the stored payload
    disposable = bridgeRepository.fetchActivationCode(device, payload)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::onBacReceived, this::onBacError);
    disposables.add(disposable);
  }

  /**
   * Used as the flatMap mapper in start; keeps the payload as a side effect so requestBac can send
   * the same one.
   */
  public final SingleSource<PaymentState> signPayload(Authorization device, byte[] payload) throws Exception {
    this.payload = payload;
    return signatureRepository.getPaymentState(device, payload);
  }

  public final void onSignatureReceived(PaymentState paymentState) throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("Received signature");
    }
    // url is replaced, not appended to, on every run, so a retry starts from a fresh order URL
    // before onBacReceived adds the query.
    url = paymentState.getBridgeOrderUrl();
    requestBac();
  }

  public final void onSignatureError(Throwable throwable) throws Exception {
    logger.error("Failed to request bridge activation code", throwable);
    if (throwable instanceof ResultException) {
      ResultException rex = (ResultException) throwable;
      state.postValue(new ViewState(State.STATE_REQUEST_FAILED, rex.getCode(), rex.getStatus()));
    } else {
      state.postValue(new ViewState(State.STATE_ERROR_UNKNOWN));
    }
  }

  public void start(Authorization device) {
    // Posted before the request so the fragment shows progress. start runs on creation and on each
    // retry, and each run adds one subscription.
    state.postValue(new ViewState(State.STATE_PREPARING_WEBVIEW));
    this.device = device;
    Disposable disposable;
    // first step: request payload and sign it
    disposable = bridgeRepository.requestNukiSignature(device, device.getPayloadReference())
      // sign payload
      .flatMap(bs -> signPayload(device, bs))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe((paymentState -> onSignatureReceived(paymentState)),
        (throwable) -> onSignatureError(throwable));
    disposables.add(disposable);
  }

  @Override
  public void onCleared() {
    if (logger.isDebugEnabled()) {
      logger.debug("onCleared");
    }
    // Cancels any pending step so nothing is posted after clearing.
    this.disposables.dispose();
  }
}
