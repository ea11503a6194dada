package io.obdavia.opener.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.HO0;

/**
 * Each action only emits its matching navigation step; the screen acts on it.
 */
public class TakePictureViewModel extends BaseViewModel {

    public final HO0<TakePictureStep> navigation = new HO0<>();


    public enum TakePictureStep {
        TAKE_PICTURE,
        SKIP,
        NEXT,
    }


    public void goNext() {
        navigation.p(TakePictureStep.NEXT);
    }


    public void skip() {
        navigation.p(TakePictureStep.SKIP);
    }


    public void takePicture() {
        navigation.p(TakePictureStep.TAKE_PICTURE);
    }


    public LiveData<Event2<TakePictureStep>> getNavigation() {
        return navigation;
    }
}
