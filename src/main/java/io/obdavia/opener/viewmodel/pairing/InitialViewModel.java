package io.obdavia.opener.viewmodel.pairing;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.HO0;

/**
 * Each action only emits its matching navigation step.
 */
public class InitialViewModel extends BaseViewModel {

    public final HO0<InitialStep> navigation = new HO0<>();


    public enum InitialStep {
        DONE,
        INVITATION,
        NEXT,
        BUY,
    }


    public void finish() {
        navigation.p(InitialStep.DONE);
    }


    public void next() {
        navigation.p(InitialStep.NEXT);
    }


    public LiveData<Event2<InitialStep>> getNavigation() {
        return navigation;
    }


    public void openBuy() {
        navigation.p(InitialStep.BUY);
    }

    public void openInvitation(){
        navigation.p(InitialStep.INVITATION);
    }
}
