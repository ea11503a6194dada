/*
 * Holds one-shot navigation events for a configuration-failure screen; goNext emits the only step,
 * NEXT, which the view reads through getNavigation.
 */
package io.obdavia.opener.viewmodel.configuration;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

public class ConfigurationFailureViewModel extends BaseViewModel {

    public enum FailureStep {

        NEXT
    }


    public final EventLiveData<FailureStep> navigation = new EventLiveData<>();

    /**
     * No method in this class sends on it; it is exposed only as a field.
     */
    public final EventLiveData<Object> retryEvents = new EventLiveData<>();

    public ConfigurationFailureViewModel() {
    }

    public void goNext() {
        navigation.send(FailureStep.NEXT);
    }

    public LiveData<Event2<FailureStep>> getNavigation() {
        return navigation;
    }
}
