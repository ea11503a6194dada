package io.obdavia.ui.fragment.door;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.Observer;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.TechnicalInfoItem;
import io.obdavia.core.communication.event.door.DoorDeviceInfoReceivedEvent;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * the view model for displaying the technical info of the door device
 */
public class DoorTechnicalInfoViewModel extends BaseViewModel {
    /**
     * Logger under the "ui" tag, shared by all instances.
     */
    public static final Logger LOG = TaggedLogger.getLogger(DoorTechnicalInfoViewModel.class, "ui");

    /**
     * the stages of loading the technical info
     */
    public enum LoadStage {

        /**
         * progress dialog with notification to user is shown
         */
        SHOW_LOADING,

        /**
         * security pin of user is required and is requested from dialog
         */
        SECURITY_PIN_REQUIRED,

        /**
         * an error occurred during communication
         */
        CONNECTION_ERROR,

        /**
         * the technical info was loaded successfully
         */
        LOAD_SUCCESSFUL
    }

    /**
     * the loading state with optional error codes
     */
    public static class LoadState {

        /**
         * detailed error code
         */
        public final Integer detailedError;

        /**
         * internal error code
         */
        public final Integer internalError;

        /**
         * the current load stage
         */
        public final LoadStage stage;

        /**
         * creates the load state
         *
         * @param stage             current execution stage
         * @param detailedErrorCode detailed error code
         * @param internalErrorCode internal error code
         */
        public LoadState(@NonNull final LoadStage stage, @Nullable final Integer detailedErrorCode, @Nullable final Integer internalErrorCode) {

            // Codes stay null unless the stage is CONNECTION_ERROR with a ResultException behind
            // it.
            detailedError = detailedErrorCode;
            internalError = internalErrorCode;
            this.stage = stage;
        }

        /**
         * creates the load state
         *
         * @param stage current execution stage
         */
        public LoadState(@NonNull final LoadStage stage) {
            this(stage, null, null);
        }

        /**
         * detailed error code
         *
         * @return  null - if no error code is given
         */
        public Integer getDetailedError() {
            return detailedError;
        }

        /**
         * internal error code
         *
         * @return null - if no error code is given
         */
        public Integer getInternalError() {
            return internalError;
        }

        /**
         * @return current execution stage
         */
        public LoadStage getStage() {
            return stage;
        }

        @NonNull
        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + stage +
                    '}';
        }
    }

    /**
     * repository for connection between app and door core
     */
    public final DoorService repository;

    /**
     * the authorization of the related device
     */
    public Authorization device;

    /**
     * un-cached security pin
     */
    public int securityPin;

    /**
     * observable entity for loading state changes
     */
    public final EventLiveData<LoadState> stateLiveData;

    /**
     * save disposable for later un-subcribe
     */
    public Disposable loadDisposable;

    /**
     * list of all technical info obtained from selected door device
     */
    public final EventLiveData<List<TechnicalInfoItem>> infoLiveData;

    /**
     * Holds every load subscription so onCleared can end them all at once.
     */
    public final CompositeDisposable disposables;

    /**
     * creates the view model which is used to fetch the technical info from the door device
     *
     * @param repository repository for connection between app and door core
     */
    public DoorTechnicalInfoViewModel(@NonNull final DoorService repository) {
        this.repository = repository;

        stateLiveData = new EventLiveData<>();

        infoLiveData = new EventLiveData<>();

        disposables = new CompositeDisposable();
    }

    /**
     * called after security pin of user was entered
     *
     * @param result the result of security pin dialog
     * @param pin    entered security pin
     */
    public void onPinResult(final boolean result, final int pin) {

        // is security pin entering canceled
        if (!result) {
            // A cancelled dialog keeps the old pin and starts no new load, so the view stays in
            // the pin required state.
            return;
        }

        // save entered security pin
        securityPin = pin;

        // start loading technical info
        fetchTechnicalInfo();
    }

    /**
     * @return the technical info about the device
     */
    @NonNull
    public EventLiveData<List<TechnicalInfoItem>> getTechnicalInfo() {
        return infoLiveData;
    }

    /**
     * @return observable live data of loading state changes
     */
    @NonNull
    public androidx.lifecycle.LiveData<Event2<LoadState>> getState() {
        return stateLiveData;
    }

    /**
     * starts to load the technical info from the connected door device
     */
    public void load() {

        // start loading technical info
        fetchTechnicalInfo();
    }

    /**
     * notify view about progress dialog
     *
     * @param disposable the disposable of the subscription
     */
    public final void showLoading(final Disposable disposable) throws Exception {

        // change state to show loading view
        stateLiveData.postEvent(new LoadState(LoadStage.SHOW_LOADING));
    }

    /**
     * start a new search for technical info of the door device
     */
    public final void fetchTechnicalInfo() {

        // get all elements from repository bit by bit
        repository.loadDeviceInfo(device, securityPin, true).doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DoorDeviceInfoReceivedEvent>() {

            /**
             * list contains technical info entries of the related door device
             */
            public List<TechnicalInfoItem> technicalInfos = new ArrayList<>();

            /**
             * set new load disposable and register it
             *
             * @param d disposable of related communication entity
             */
            @Override
            public void onSubscribe(final Disposable d) {

                // Kept separately so cancelLoading can end just the current load while the
                // composite still covers cleanup.
                loadDisposable = d;
                disposables.add(loadDisposable);
            }

            /**
             * converts the received device info and adds it to the list
             *
             * @param deviceInfo received technical info element
             */
            @Override
            public void onNext(final DoorDeviceInfoReceivedEvent deviceInfo) {

                // Each received event is turned into one list entry; the firmware version is shown
                // as the value.
                final TechnicalInfoItem info = new TechnicalInfoItem();
                info.setId(deviceInfo.getId());
                info.setTitle(deviceInfo.getName());
                info.setValue(deviceInfo.getFirmwareVersion());

                if (LOG.isDebugEnabled()) {
                    LOG.debug("received technical info element, info = " + info);
                }

                // add the new element to the list
                technicalInfos.add(info);
            }

            /**
             * all technical info elements were received
             */
            @Override
            public void onComplete() {

                // Success is posted before the list; both reach the view on the main thread in
                // that order.
                if (LOG.isInfoEnabled()) {
                    LOG.info("received all technical info elements");
                }

                // notify the view about the successful loading
                stateLiveData.postEvent(new LoadState(LoadStage.LOAD_SUCCESSFUL));

                // publish the loaded technical info to the view
                infoLiveData.postEvent(technicalInfos);
            }

            /**
             * an error occurred during loading
             *
             * @param d occurred error during loading
             */
            @Override
            public void onError(final Throwable throwable) {

                // could not fetch technical info from door
                LOG.error("failed to load technical info from door", throwable);

                // the loading was canceled
                if (throwable instanceof CanceledResultException) {
                    // A cancel came from the user, so no error state is posted.
                    return;
                }

                // check if error is caused because
                // of wrong/expired security pin
                if (throwable instanceof BadPinResultException) {

                    // change to security pin is required
                    stateLiveData.postEvent(new LoadState(LoadStage.SECURITY_PIN_REQUIRED));
                    // A bad pin asks the view for a new pin; onPinResult then restarts the load
                    // with it.
                    return;
                }

                // check if error is because of invalid result
                if (throwable instanceof ResultException) {

                    // update view with information about occurred error
                    final ResultException error = (ResultException) throwable;
                    // The code and status of the exception become the detailed and internal error
                    // codes.
                    stateLiveData.postEvent(new LoadState(LoadStage.CONNECTION_ERROR, error.getCode(), error.getStatus()));
                }
                else {

                    // update view with information about occurred error
                    stateLiveData.postEvent(new LoadState(LoadStage.CONNECTION_ERROR));
                }
            }
        });
    }

    /**
     * cancels the running loading of the technical info
     */
    public void cancelLoading() {

        // The guard avoids work when debug logging is off.
        if (LOG.isDebugEnabled()) {
            LOG.debug("loading canceled");
        }

        // cancel loading of technical info
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            // Cleared after disposing so a second cancel does nothing; the composite still holds
            // the disposed entry.
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    /**
     * save related device to view model because used in several methods
     *
     * @param device the authorization of the related device
     */
    public void setDevice(@NonNull final Authorization device) {
        this.device = device;
    }

    /**
     * save the security pin of the user
     *
     * @param pin current security pin of the user
     */
    public void setSecurityPin(final int pin) {
        securityPin = pin;
    }

    /**
     * Ends the running load together with everything registered in disposables.
     */
    @Override
    public void onCleared() {

        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }

        // destroy all communication disposables
        disposables.dispose();
    }
}
