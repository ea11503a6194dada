/*
 * Turns the three actions of a picture step into one-shot navigation events. It holds no other
 * state, so the screen decides what taking a picture, skipping or continuing actually does.
 */
package io.obdavia.opener.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;

public class TakePictureViewModel extends BaseViewModel {

    public final EventLiveData<TakePictureStep> navigation = new EventLiveData<>();


    public enum TakePictureStep {
        TAKE_PICTURE,
        SKIP,
        NEXT,
    }


    public void goNext() {
        navigation.postEvent(TakePictureStep.NEXT);
    }


    public void skip() {
        navigation.postEvent(TakePictureStep.SKIP);
    }


    public void takePicture() {
        navigation.postEvent(TakePictureStep.TAKE_PICTURE);
    }


    public LiveData<Event2<TakePictureStep>> getNavigation() {
        return navigation;
    }
}
