/*
 * Shows a keypad's id and asks the screen to copy it. setAuthorization stores the authorization
 * and publishes its keypadId at once.
 */
package io.obdavia.keypad.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.obdavia.DeviceInfo3;
import androidx.lifecycle.MutableLiveData;

public class InformationViewModel extends BaseViewModel {
    public final MutableLiveData<Integer> keypadIdEvent = new MutableLiveData<>();
    public final EventLiveData<InformationAction> navigation = new EventLiveData<>();
    public DeviceInfo3 authorization;

    public LiveData<Integer> getKeypadId() {
        return keypadIdEvent;
    }

    public EventLiveData<InformationAction> getNavigation() {
        return navigation;
    }

    public void onCopyIdClicked() {
        navigation.postEvent(InformationAction.COPY_ID);
    }

    /**
     * Uses postValue, so it can be called from any thread. authorization must already be set.
     */
    public final void publishKeypadId() {
        keypadIdEvent.postValue(authorization.keypadId);
    }

    /**
     * Publishing here means observers receive the id as soon as the authorization is assigned.
     */
    public void setAuthorization(final DeviceInfo3 authorization) {
        this.authorization = authorization;
        publishKeypadId();
    }

    public enum InformationAction {
        COPY_ID
    }
}
