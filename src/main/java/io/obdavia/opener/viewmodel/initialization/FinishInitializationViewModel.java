/*
 * Runs the last setup step for an opener: start writes advanced config, config and device time in
 * sequence through NukiDeviceApi, then either registers the opener or finishes directly. Each
 * outcome reaches the screen as a FinishResult on resultEvent, with failures mapped to
 * PIN_REQUIRED, FIRMWARE_UPDATE_NEEDED or SET_CONFIG_FAILED. setOpener and the index must be set
 * before start, because every request reads those two fields instead of the values passed along
 * the chain. Device work runs off the main thread, results are observed on it, and each
 * subscription stays in disposables until onCleared.
 */
package io.obdavia.opener.viewmodel.initialization;

import io.reactivex.SingleSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import androidx.lifecycle.LiveData;
import io.reactivex.schedulers.Schedulers;

import io.obdavia.Authorization;
import io.obdavia.AppContext;
import io.obdavia.BaseViewModel;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.DateFormats;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;
import io.obdavia.NukiDeviceApi;
import io.obdavia.Event2;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FinishInitializationViewModel extends BaseViewModel {

    public final static Logger logger = TaggedLogger.getLogger(FinishInitializationViewModel.class, "ui");

    public final EventLiveData<FinishStep> stepEvent = new EventLiveData<>();
    public final EventLiveData<FinishResult> resultEvent = new EventLiveData<>();
    public final MutableLiveData2<Authorization> openerEvent = new MutableLiveData2<>();
    public final MutableLiveData2<Integer> indexEvent;
    /**
     * Holds every subscription this class starts so onCleared can dispose them together.
     */
    public final CompositeDisposable disposables;
    public final NukiDeviceApi openerService;
    public Authorization opener;
    /**
     * Index passed to every device call; stays 0 unless setIndex or updateAdminPin changes it.
     */
    public int index;

    public FinishInitializationViewModel(NukiDeviceApi openerService) {
        this.openerService = openerService;
        this.indexEvent = new MutableLiveData2<>();
        this.disposables = new CompositeDisposable();
    }

    public MutableLiveData2<Authorization> getOpenerEvent() {
        return openerEvent;
    }

    public LiveData<Event2<FinishStep>> getStepEvent() {
        return stepEvent;
    }

    public LiveData<Integer> getIndexEvent() {
        return indexEvent;
    }

    public EventLiveData<FinishResult> getResultEvent() {
        return resultEvent;
    }

    public void setOpener(Authorization opener) {
        this.opener = opener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * clear disposes all pending device requests, so no result is posted after the view model is
     * gone.
     */
    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) logger.debug("onCleared");
        disposables.clear();
    }

    /**
     * Final consumer of the start chain. The decision reads the opener field, not the passed
     * authorization: if registration is needed, registerOpener posts FINISHED once it ends,
     * otherwise FINISHED is posted here at once.
     */
    public final void onConfigWritten(Authorization updatedAuthorization) throws Exception {
        if (logger.isDebugEnabled()) logger.debug("Config written and time updated");
        if (opener.isRegistrationNeeded()) {
            if (logger.isDebugEnabled())
                logger.debug("Registration needed - trying now");
            registerOpener();
        } else {
            if (logger.isDebugEnabled())
                logger.debug("No further registration needed - continuing with configuration");
            resultEvent.postEvent(new FinishResult(FinishState.FINISHED));
        }
    }

    /**
     * Second chain step: the previous result is ignored and the opener field is written at the
     * current index.
     */
    public final SingleSource<Authorization> createConfigRequest(Authorization updatedAuthorization) throws Exception {
        return openerService.setConfig(opener, index, true);
    }

    /**
     * Third chain step, driven the same way; its result goes on to onConfigWritten.
     */
    private SingleSource<Authorization> createTimeUpdate(Authorization updatedAuthorization) throws Exception {
        return openerService.updateOpenerTimeAndReload(opener, index, true);
    }

    /**
     * Posts FINISHED on completion. On an error FINISHED is posted as well, since registration is
     * retried later. Errors that are not ResultExceptions are not logged.
     */
    public final void registerOpener() {
        // doOnComplete sits after observeOn, so onFinished posts FINISHED on the main thread and
        // the complete callback in subscribe only logs.
        final Disposable disposable = openerService
                .registerOpener(opener)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onFinished)
                .subscribe(() -> {
                            if (logger.isDebugEnabled()) logger.debug("opener registration finished");
                        },
                        e -> {
                            if (e instanceof ConnectionUnavailableResultException) {
                                logger.error("No connection available - postponing registration");
                            } else if (e instanceof ResultException) {
                                logger.error("Failed to register opener, retrying later");
                            }
                            resultEvent.postEvent(new FinishResult(FinishState.FINISHED));
                        });
        // Tracked so onCleared cancels a registration still in flight.
        disposables.add(disposable);
    }

    /**
     * Same result as the no-registration path, so the screen sees FINISHED whichever branch was
     * taken.
     */
    public final void onFinished() throws Exception {
        resultEvent.postEvent(new FinishResult(FinishState.FINISHED));
    }

    public void onNext() {
        stepEvent.postEvent(FinishStep.NEXT);
    }

    /**
     * Maps any failure in the start chain to one result. BadPinResultException is tested first, so
     * it yields PIN_REQUIRED even if it is also a ResultException. Other ResultExceptions keep
     * their status and code: status 12 with code 3 gives SET_CONFIG_FAILED with detailedError 12
     * and internalError 3. Any other Throwable gives SET_CONFIG_FAILED with both errors null.
     */
    private void onSetConfigError(Throwable throwable) throws Exception {
        logger.error("Failed to set config/update time", throwable);
        if (throwable instanceof BadPinResultException) {
            resultEvent.postEvent(new FinishResult(FinishState.PIN_REQUIRED));
        } else if (throwable instanceof ResultException) {
            ResultException resultException = (ResultException) throwable;
            // status 80 means the device firmware has to be updated first
            if (resultException.getStatus() == 80) {
                resultEvent.postEvent(new FinishResult(FinishState.FIRMWARE_UPDATE_NEEDED));
            } else {
                resultEvent.postEvent(new FinishResult(FinishState.SET_CONFIG_FAILED, resultException.getStatus(), resultException.getCode()));
            }
        } else {
            resultEvent.postEvent(new FinishResult(FinishState.SET_CONFIG_FAILED));
        }

    }

    /**
     * The three setters change the opener before the chain, so every request sends these values.
     * Each flatMap waits for the previous Single to succeed; the first error skips the rest and
     * goes to onSetConfigError, otherwise onConfigWritten receives the time update result.
     */
    public void start() {
        opener.setMode(DateFormats.getTimezone(AppContext.get()));
        opener.setVolume(0);
        opener.setLockCount(0);
        final Disposable disposable = openerService.setAdvancedConfig(opener, index, true)
                .flatMap(this::createConfigRequest)
                .flatMap(this::createTimeUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConfigWritten, this::onSetConfigError);
        disposables.add(disposable);
    }

    /**
     * The index is stored and mirrored on indexEvent whether or not the pin is set, so a later
     * start uses it. setAdminPin runs only when useAdminPin is true, and its failure is only
     * logged without posting any result.
     */
    public void updateAdminPin(int index, boolean useAdminPin) {
        this.index = index;
        this.indexEvent.setValue(index);
        if (useAdminPin) {
            final Disposable disposable = openerService
                    .setAdminPin(opener.getNukiId(), index)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            () -> {
                                if (logger.isDebugEnabled())
                                    logger.debug("successfully saved changed admin pin");
                            }, e -> {
                                logger.error("failed saving opener admin pin", e);
                            });

            disposables.add(disposable);
        }
    }

    public enum FinishStep {
        NEXT
    }

    public enum FinishState {
        FINISHED,
        SET_CONFIG_FAILED,
        FIRMWARE_UPDATE_NEEDED,
        PIN_REQUIRED
    }

    /**
     * Immutable outcome; detailedError and internalError hold a ResultException's status and code,
     * set only for SET_CONFIG_FAILED built from one and null otherwise.
     */
    public static class FinishResult {
        public final FinishState state;
        public final Integer detailedError;
        public final Integer internalError;

        public FinishResult(final FinishState state, Integer detailedError, Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public FinishResult(final FinishState state) {
            this(state, null, null);
        }

        public Integer getDetailedError() {
            return detailedError;
        }

        public Integer getInternalError() {
            return internalError;
        }

        public FinishState getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{"
                    + "detailedError=" + detailedError
                    + ", internalError=" + internalError
                    + ", state=" + state
                    + '}';
        }
    }
}
