/*
 * Writes the full setup for an opener: start resets a set of opener fields, then sends advanced
 * config, config, device time and a final config, and reads the device state back, each step
 * waiting for the previous one. After the state read the opener is either registered or the flow
 * finishes, and every outcome reaches the screen as a MountingResult on resultEvent. setOpener and
 * the index must be set before start, because each request reads those fields rather than the
 * value handed down the chain. Subscriptions are kept in disposables and cleared in onCleared.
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
import io.obdavia.core.communication.event.opener.OpenerStateEvent;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class NonGSAMountingInstructionsViewModel extends BaseViewModel {

    public final static Logger logger = TaggedLogger.getLogger(NonGSAMountingInstructionsViewModel.class, "ui");

    public final EventLiveData<MountingStep> stepEvent = new EventLiveData<>();
    public final EventLiveData<MountingResult> resultEvent = new EventLiveData<>();
    public final MutableLiveData2<Authorization> openerEvent = new MutableLiveData2<>();
    public final MutableLiveData2<Integer> indexEvent;
    /**
     * Holds every subscription started here; onCleared disposes them all.
     */
    public final CompositeDisposable disposables;
    public final NukiDeviceApi openerService;
    public Authorization opener;
    /**
     * Index passed to every device call; 0 until setIndex or updateAdminPin sets it.
     */
    public int index;

    public NonGSAMountingInstructionsViewModel(NukiDeviceApi openerService) {
        this.openerService = openerService;
        this.indexEvent = new MutableLiveData2<>();
        this.disposables = new CompositeDisposable();
    }

    public MutableLiveData2<Authorization> getOpenerEvent() {
        return openerEvent;
    }

    public LiveData<Event2<MountingStep>> getStepEvent() {
        return stepEvent;
    }

    public LiveData<Integer> getIndexEvent() {
        return indexEvent;
    }

    public EventLiveData<MountingResult> getResultEvent() {
        return resultEvent;
    }

    public void setOpener(Authorization opener) {
        this.opener = opener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) logger.debug("onCleared");
        disposables.clear();
    }

    /**
     * End of the start chain; the state event itself is not read. When registration is needed,
     * registerOpener posts FINISHED once it ends; otherwise FINISHED is posted now.
     */
    public final void onOpenerState(OpenerStateEvent event) throws Exception {
        if (logger.isDebugEnabled()) logger.debug("Config written and time updated");
        if (opener.isRegistrationNeeded()) {
            if (logger.isDebugEnabled())
                logger.debug("Registration needed - trying now");
            registerOpener();
        } else {
            if (logger.isDebugEnabled())
                logger.debug("No further registration needed - continuing with configuration");
            resultEvent.postEvent(new MountingResult(MountingState.FINISHED));
        }
    }

    /**
     * Second chain step; ignores the previous result and writes the opener field at the current
     * index.
     */
    private SingleSource<Authorization> createConfigWrite(Authorization updatedAuthorization) throws Exception {
        return openerService.setConfig(opener, index, true);
    }

    /**
     * Third step, same pattern as createConfigWrite.
     */
    private SingleSource<Authorization> createTimeUpdate(Authorization updatedAuthorization) throws Exception {
        return openerService.updateOpenerTimeAndReload(opener, index, true);
    }

    /**
     * Fourth step. writeFinalConfig signals only completion, so toSingleDefault turns that into a
     * Single emitting the opener, which lets the chain go on to the state read.
     */
    public final SingleSource<Authorization> createFinalConfig(Authorization authorization) throws Exception {
        return openerService.writeFinalConfig(opener, index, true, (byte) 1).toSingleDefault(opener);
    }

    /**
     * Last step; its OpenerStateEvent is what onOpenerState receives.
     */
    private SingleSource<OpenerStateEvent> createStateRequest(Authorization authorization) throws Exception {
        return openerService.readState(opener, true);
    }

    /**
     * Completion posts FINISHED. Failures are logged, registration is left for later, and FINISHED
     * is posted as well since the configuration itself succeeded.
     */
    private void registerOpener() {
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
                            resultEvent.postEvent(new MountingResult(MountingState.FINISHED));
                        });
        // Tracked so onCleared cancels a registration still running.
        disposables.add(disposable);
    }

    private void onFinished() throws Exception {
        resultEvent.postEvent(new MountingResult(MountingState.FINISHED));
    }

    public void onNext() {
        stepEvent.postEvent(MountingStep.NEXT);
    }

    /**
     * BadPinResultException is tested first, so it yields PIN_REQUIRED even if it is also a
     * ResultException. Every other ResultException keeps its status and code: status 80 with code
     * 2 gives SET_CONFIG_FAILED with detailedError 80 and internalError 2, as no status is singled
     * out here. Any other Throwable gives SET_CONFIG_FAILED with null errors.
     */
    private void onSetConfigError(Throwable throwable) throws Exception {
        logger.error("Failed to set config/update time", throwable);
        if (throwable instanceof BadPinResultException) {
            resultEvent.postEvent(new MountingResult(MountingState.PIN_REQUIRED));
        } else if (throwable instanceof ResultException) {
            ResultException resultException = (ResultException) throwable;
            resultEvent.postEvent(new MountingResult(MountingState.SET_CONFIG_FAILED, resultException.getStatus(), resultException.getCode()));
        } else {
            resultEvent.postEvent(new MountingResult(MountingState.SET_CONFIG_FAILED));
        }

    }

    /**
     * These setters change the opener before the first request, so every step sends the reset
     * values. The first failing step skips the rest and goes to onSetConfigError; otherwise
     * onOpenerState gets the state read.
     */
    public void start() {
        opener.setMode(DateFormats.getTimezone(AppContext.get()));
        opener.setVolume(0);
        opener.setPaired(0);
        opener.setLockCount(0);
        opener.setRetries(0);
        opener.setPinValid(7);
        opener.setLockTimeoutValue(0);
        opener.setLevel(7);
        opener.setSpeed(0);
        opener.setSerial(0x00);
        final Disposable disposable = openerService.setAdvancedConfig(opener, index, true)
                .flatMap(this::createConfigWrite)
                .flatMap(this::createTimeUpdate)
                .flatMap(this::createFinalConfig)
                .flatMap(this::createStateRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOpenerState, this::onSetConfigError);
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

    public enum MountingStep {
        NEXT
    }

    public enum MountingState {
        FINISHED,
        SET_CONFIG_FAILED,
        PIN_REQUIRED
    }

    /**
     * detailedError and internalError hold a ResultException's status and code for
     * SET_CONFIG_FAILED and are null in every other result.
     */
    public static class MountingResult {
        public final MountingState state;
        public final Integer detailedError;
        public final Integer internalError;

        public MountingResult(final MountingState state, Integer detailedError, Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public MountingResult(final MountingState state) {
            this(state, null, null);
        }

        public Integer getDetailedError() {
            return detailedError;
        }

        public Integer getInternalError() {
            return internalError;
        }

        public MountingState getState() {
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
