/*
 * Drives a two-level picker: the constructor fetches the manufacturer list, selectManufacturer
 * stores a choice, loadDevices fetches that manufacturer's device models, and selectDevice copies
 * the chosen model's values into the opener. The full lists are cached in manufacturers and
 * devices, while the LiveData fields carry what the screen shows, either a full list or a
 * case-insensitive substring filter of it. Load failures and empty results are posted as
 * DeviceLoadResult events. Requests run on the computation scheduler, results arrive on the main
 * thread, and onCleared disposes them.
 */
package io.obdavia.opener.viewmodel.initialization;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import androidx.lifecycle.LiveData;
import io.reactivex.schedulers.Schedulers;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.Manufacturer;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;
import io.obdavia.NukiDeviceApi;
import io.obdavia.opener.data.DeviceModel;
import io.obdavia.Event2;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SelectDeviceViewModel extends BaseViewModel {

    public final static Logger logger = TaggedLogger.getLogger(SelectDeviceViewModel.class, "ui");

    public final EventLiveData<DeviceSelectStep> stepEvent = new EventLiveData<>();
    public final EventLiveData<DeviceLoadResult> resultEvent = new EventLiveData<>();
    public final MutableLiveData2<List<Manufacturer>> manufacturersEvent = new MutableLiveData2<>();
    public final MutableLiveData2<List<DeviceModel>> devicesEvent = new MutableLiveData2<>();
    public final MutableLiveData2<DeviceModel> selectedDeviceEvent = new MutableLiveData2<>();
    public final MutableLiveData2<Authorization> openerEvent = new MutableLiveData2<>();
    public final CompositeDisposable disposables;
    public final NukiDeviceApi openerService;
    /**
     * Must be set by selectManufacturer before loadDevices, which reads its id.
     */
    public Manufacturer selectedManufacturer;
    public Authorization opener;
    /**
     * Full, unfiltered lists from the last successful loads; the filters read these and never
     * overwrite them.
     */
    public List<Manufacturer> manufacturers;
    public List<DeviceModel> devices;

    /**
     * Starts the manufacturer fetch at construction with no query, so the list is requested before
     * any view subscribes; the posted value is kept for observers that attach later.
     */
    public SelectDeviceViewModel(NukiDeviceApi openerService) {
        this.openerService = openerService;
        this.disposables = new CompositeDisposable();
        loadManufacturers(null);
    }

    public MutableLiveData2<List<Manufacturer>> getManufacturersEvent() {
        return manufacturersEvent;
    }

    public LiveData<Event2<DeviceSelectStep>> getStepEvent() {
        return stepEvent;
    }

    public MutableLiveData2<DeviceModel> getSelectedDeviceEvent() {
        return selectedDeviceEvent;
    }

    public LiveData<Event2<DeviceLoadResult>> getResultEvent() {
        return resultEvent;
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) logger.debug("onCleared");
        disposables.clear();
    }

    /**
     * Always posts the list, even when empty; an empty list additionally raises
     * EMPTY_RESULT_RECEIVED.
     */
    public final void onDevicesLoaded(List<DeviceModel> models) throws Exception {
        if (logger.isDebugEnabled())
            logger.debug("model list has been loaded, got " + models.size() + " entries");
        devices = models;
        devicesEvent.postValue(models);
        if (models.isEmpty()) {
            resultEvent.postEvent(new DeviceLoadResult(DeviceLoadState.EMPTY_RESULT_RECEIVED));
        }
    }

    public final void onDevicesError(Throwable e) throws Exception {
        logger.error("Failed to fetch device list", e);
        resultEvent.postEvent(new DeviceLoadResult(DeviceLoadState.DEVICE_LOADING_FAILURE));
    }

    /**
     * With no query the full list is shown and an empty list raises EMPTY_RESULT_RECEIVED; with a
     * query the cached list is filtered instead, so a search typed before loading finished still
     * applies. An empty result with a query raises no event.
     */
    public final void onManufacturersLoaded(String query, List<Manufacturer> manufacturers) throws Exception {
        if (logger.isDebugEnabled())
            logger.debug("manufacturer list has been loaded, got " + manufacturers.size() + " entries");
        this.manufacturers = manufacturers;
        if (query == null) {
            manufacturersEvent.postValue(manufacturers);
            if (manufacturers.isEmpty()) {
                resultEvent.postEvent(new DeviceLoadResult(DeviceLoadState.EMPTY_RESULT_RECEIVED));
            }
        } else {
            filterManufacturers(query);
        }

    }

    public final void onManufacturersError(Throwable e) throws Exception {
        logger.error("Failed to fetch manufacturer list", e);
        resultEvent.postEvent(new DeviceLoadResult(DeviceLoadState.DEVICE_LOADING_FAILURE));
    }

    /**
     * Reposts the cached full list, undoing any filter; before the first load this posts null.
     */
    public void refreshManufacturers() {
        manufacturersEvent.postValue(manufacturers);
    }


    /**
     * Precondition: selectManufacturer has run, otherwise selectedManufacturer is null and this
     * throws.
     */
    public void loadDevices() {
        if (logger.isDebugEnabled())
            logger.debug("load devices for manufacturer, manufacturer = " + selectedManufacturer);
        final Disposable disposable = openerService
                .getDevices(selectedManufacturer.getId())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDevicesLoaded, this::onDevicesError);
        disposables.add(disposable);
    }

    /**
     * The query is captured for the callback and handed to onManufacturersLoaded once the list
     * arrives.
     */
    public void loadManufacturers(String query) {
        if (logger.isDebugEnabled())
            logger.debug("loading initial manufacturer list");
        final Disposable disposable = openerService
                .getManufacturers()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list) -> onManufacturersLoaded(query, list), this::onManufacturersError);
        disposables.add(disposable);
    }

    /**
     * Case-insensitive substring match over the cached devices, e.g. query "ab" keeps "Model AB-2"
     * but not "XB", and an empty query keeps all. Requires devices to be loaded, since a null list
     * throws here.
     */
    public void filterDevices(String query) {
        List<DeviceModel> list = new ArrayList<>();
        for (DeviceModel model : devices) {
            if (model.getModel().toLowerCase().contains(query.toLowerCase())) {
                list.add(model);
            }
        }
        devicesEvent.postValue(list);
    }

    /**
     * Same match as filterDevices over the cached manufacturers; before they load it does nothing,
     * and onManufacturersLoaded with a query covers that case.
     */
    public void filterManufacturers(String query) {
        if (manufacturers != null) {
            List<Manufacturer> list = new ArrayList<>();
            for (Manufacturer manufacturer : manufacturers) {
                if (manufacturer.getName().toLowerCase().contains(query.toLowerCase())) {
                    list.add(manufacturer);
                }
            }
            manufacturersEvent.postValue(list);
        }
    }

    /**
     * Needs setOpener first. Copies four values from the model into opener fields, then publishes
     * the opener, the chosen model and a NEXT step, in that order.
     */
    public void selectDevice(DeviceModel value) {
        if (logger.isDebugEnabled()) logger.debug("selected device, value = " + value);
        opener.setPaired(value.getIntercomId());
        opener.setIndexValue(value.getBusModeSwitch());
        opener.setShortCircuitDuration(value.getShortCircuitDuration());
        opener.setStoredFlag(value.getType());
        openerEvent.postValue(opener);
        selectedDeviceEvent.postValue(value);
        stepEvent.postEvent(DeviceSelectStep.NEXT);
    }

    /**
     * Only stores the choice and posts NEXT; loadDevices must be called separately to fetch the
     * models.
     */
    public void selectManufacturer(Manufacturer manufacturer) {
        if (logger.isDebugEnabled())
            logger.debug("selected manufacturer, value = " + manufacturer);
        selectedManufacturer = manufacturer;
        stepEvent.postEvent(DeviceSelectStep.NEXT);
    }

    public void setOpener(Authorization opener) {
        this.opener = opener;
    }

    /**
     * Uses setValue rather than postValue, so the list is cleared at once.
     */
    public void clearManufacturers() {
        manufacturersEvent.setValue(null);
    }

    public MutableLiveData2<Authorization> getOpenerEvent() {
        return openerEvent;
    }

    public MutableLiveData2<List<DeviceModel>> getDevicesEvent() {
        return devicesEvent;
    }

    public enum DeviceSelectStep {
        NEXT
    }

    public enum DeviceLoadState {
        DEVICE_LOADING_FAILURE,
        EMPTY_RESULT_RECEIVED
    }

    /**
     * Every result built in this class uses the one-argument constructor, so detailedError and
     * internalError are always null here.
     */
    public static class DeviceLoadResult {
        public final DeviceLoadState state;
        public final Integer detailedError;
        public final Integer internalError;

        public DeviceLoadResult(final DeviceLoadState state, Integer detailedError, Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public DeviceLoadResult(final DeviceLoadState state) {
            this(state, null, null);
        }

        public DeviceLoadState getState() {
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
