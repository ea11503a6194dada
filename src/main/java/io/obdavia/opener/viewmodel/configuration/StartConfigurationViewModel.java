/*
 * Decides how an opener setup begins: it makes sure the opener is registered, reads its
 * configuration, and routes to the next screen by intercom type. startCheck posts
 * STARTED_CHECK_CONFIG, then either registers first (with delayed retries) and reads afterwards,
 * or reads directly. A successful read replaces config, publishes it on configData and posts
 * FINISHED. Failures become READ_CONFIG_FAILED states, and some of them also post NEXT_NO_SSE
 * navigation. setConfig must be called before startCheck or the routing methods, since all of them
 * read config.
 */
package io.obdavia.opener.viewmodel.configuration;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.obdavia.MutableLiveData2;
import io.obdavia.NukiDeviceApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.service.adapter.exceptions.OfflineResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.adapter.exceptions.TimeoutResultException;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class StartConfigurationViewModel extends BaseViewModel {
  public static final Logger LOG = TaggedLogger.getLogger(StartConfigurationViewModel.class, "ui");
  /**
   * nextStep drives navigation, while stateEvents reports progress and read failures to the
   * current screen.
   */
  public final EventLiveData<StartNextStep> nextStep = new EventLiveData<>();
  public final EventLiveData<StartStateEvent> stateEvents = new EventLiveData<>();
  public final MutableLiveData2<Authorization> configData = new MutableLiveData2<>();

  public final NukiDeviceApi repository;
  public final CompositeDisposable disposables;

  public Authorization config;
  /**
   * Only setConfigurationDone changes this flag, and nothing here clears it again.
   */
  public boolean configurationDone;

  public StartConfigurationViewModel(NukiDeviceApi repository) {
    this.repository = repository;
    disposables = new CompositeDisposable();
    configurationDone = false;
  }

  public void startCheck() {
    stateEvents.postEvent(new StartStateEvent(StartState.STARTED_CHECK_CONFIG));
    // An unregistered opener is registered first, and onRegisterResult then calls readConfig, so
    // both branches end in the same read.
    if (!config.isRegistered()) {
      registerOpener();
    } else {
      readConfig();
    }

  }

  /**
   * The checked variant is tested first, so if it is also a ProLockAuthorization it still routes
   * to the native step. routeByIntercomTypeNow applies the same logic.
   */
  public void routeByIntercomType() {
    Authorization2 type = Authorization2.create(config);
    if (type instanceof Authorization2.ProLockAuthorizationChecked) {
      nextStep.postEvent(StartNextStep.NEXT_DIGITAL_NATIVE_INTERCOM);
    } else if (type instanceof Authorization2.ProLockAuthorization) {
      nextStep.postEvent(StartNextStep.NEXT_DIGITAL_INTERCOM);
    } else {
      nextStep.postEvent(StartNextStep.NEXT);
    }
  }

  public boolean isConfigurationDone() {
    return configurationDone;
  }

  public MutableLiveData2<Authorization> getConfigData() {
    return configData;
  }

  public LiveData<Event2<StartNextStep>> getNextStep() {
    return nextStep;
  }

  public EventLiveData<StartStateEvent> getStateEvents() {
    return stateEvents;
  }

  /**
   * Uses the same test as the first branch of the routing methods.
   */
  public boolean isNativeIntercom() {
    return Authorization2.create(config) instanceof Authorization2.ProLockAuthorizationChecked;
  }

  public final void onConfigReceived(Authorization config) throws Exception {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Got config via sse - continuing");
    }
    // Replaces the held config with the one just read, so later routing and isNativeIntercom use
    // it.
    this.config = config;
    configData.postValue(config);
    stateEvents.postEvent(new StartStateEvent(StartState.FINISHED));
  }

  public final void onConfigReadError(Throwable e) throws Exception {
    LOG.error("Failed to read config via sse", e);
    // Timeout and offline errors are tested before the general ResultException, so they take the
    // no-SSE path with navigation. Other result errors only post a failure with their code and
    // status.
    if (e instanceof TimeoutResultException || e instanceof OfflineResultException) {
      stateEvents.postEvent(new StartStateEvent(StartState.READ_CONFIG_FAILED_NO_SSE));
      nextStep.postEvent(StartNextStep.NEXT_NO_SSE);
    } else if (e instanceof ResultException) {
      ResultException resultException = (ResultException) e;
      stateEvents.postEvent(new StartStateEvent(StartState.READ_CONFIG_FAILED, resultException.getCode(), resultException.getStatus()));
    } else {
      stateEvents.postEvent(new StartStateEvent(StartState.READ_CONFIG_FAILED));
    }
  }

  public final void onRegisterResult() throws Exception {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Got register opener result - reading config via sse now");
    }
    readConfig();
  }

  public final void onRegisterError(Throwable e) throws Exception {
    LOG.error("Failed register opener", e);
    // This runs only after the retries in registerOpener are used up. Any ResultException leads to
    // the no-SSE path. Anything else posts a plain failure without codes.
    if (e instanceof ResultException) {
      stateEvents.postEvent(new StartStateEvent(StartState.READ_CONFIG_FAILED_NO_SSE));
      nextStep.postEvent(StartNextStep.NEXT_NO_SSE);
    } else {
      stateEvents.postEvent(new StartStateEvent(StartState.READ_CONFIG_FAILED));
    }
  }

  public void routeByIntercomTypeNow() {
    Authorization2 type = Authorization2.create(config);
    if (type instanceof Authorization2.ProLockAuthorizationChecked) {
      nextStep.postEvent(StartNextStep.NEXT_DIGITAL_NATIVE_INTERCOM);
    } else if (type instanceof Authorization2.ProLockAuthorization) {
      nextStep.postEvent(StartNextStep.NEXT_DIGITAL_INTERCOM);
    } else {
      nextStep.postEvent(StartNextStep.NEXT);
    }
  }

  public void navigateToStartBus() {
    nextStep.postEvent(StartNextStep.NEXT_START_BUS);
  }

  public void navigateToAddBridge() {
    nextStep.postEvent(StartNextStep.ADD_BRIDGE);
  }

  // Methods working with the service

  public final void readConfig() {
    if (LOG.isDebugEnabled()) {
      LOG.debug("reading config");
    }

    // Runs on the io scheduler and delivers to the main thread. The subscription joins
    // disposables, so onCleared stops it.
    Disposable sseDisposable = repository.readConfig(config, true, true)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onConfigReceived, this::onConfigReadError);

    disposables.add(sseDisposable);
  }

  public final void registerOpener() {
    Disposable registerDisposable = repository.registerOpener(config)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .retryWhen(t -> {
          // retry up to three times with a delay of five seconds
          AtomicInteger counter  = new AtomicInteger();
          // Each registration error reaches this flatMap. Errors 1 to 3 wait 5000 ms and then
          // resubscribe. The 4th error makes the count 4, which is not below 4, so the error
          // passes on to onRegisterError. That gives at most four attempts in total.
          return t.flatMap(e -> {
            if (counter.incrementAndGet() < 4) {
              return Flowable.timer(5000L, TimeUnit.MILLISECONDS);
            }
            return Flowable.error(e);
          });
        })
        .subscribe(this::onRegisterResult, this::onRegisterError);

    disposables.add(registerDisposable);
  }

  @Override
  protected void onCleared() {
    // dispose() ends all subscriptions, and it also disposes anything added to the container
    // later.
    disposables.dispose();
    super.onCleared();
  }

  public void setConfig(Authorization newConfig) {
    this.config = newConfig;
  }

  public void setConfigurationDone() {
    this.configurationDone = true;
  }

  public enum StartNextStep {
    NEXT,
    NEXT_DIGITAL_INTERCOM,
    NEXT_DIGITAL_NATIVE_INTERCOM,
    NEXT_NO_SSE,
    ADD_BRIDGE,
    NEXT_START_BUS
  }

  /**
   * The one-argument constructor leaves both error codes null.
   */
  public static class StartStateEvent {
    public final StartState state;
    public final Integer detailedError;
    public final Integer internalError;

    public StartStateEvent(StartState state) {
      this(state, null, null);
    }

    public StartStateEvent(StartState state, Integer detailedError, Integer internalError) {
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

    public StartState getState() {
      return state;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName()
          + "{"
          + "detailedError="
          + detailedError
          + ", internalError="
          + internalError
          + ", state="
          + state
          + "}";
    }
  }

  public enum StartState {
    FINISHED,
    STARTED_CHECK_CONFIG,
    READ_CONFIG_FAILED,
    READ_CONFIG_FAILED_NO_SSE
  }
}
