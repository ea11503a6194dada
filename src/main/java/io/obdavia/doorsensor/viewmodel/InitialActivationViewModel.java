package io.obdavia.doorsensor.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.HO0;

/**
 * Simple onboarding pager; Complete and Finish both emit COMPLETED, so the view cannot tell them
 * apart.
 */
public class InitialActivationViewModel extends BaseViewModel {

    public enum Step {
        NEXT,
        HELP,
        COMPLETED
    }

    public HO0<Step> navigation;

    public InitialActivationViewModel() {
        navigation = new HO0<>();
    }

    public LiveData<Event2<Step>> getNavigation() {
        return navigation;
    }

    public void onNextClicked() {
        navigation.p(Step.NEXT);
    }

    public void onCompleteClicked() {
        navigation.p(Step.COMPLETED);
    }

    public void onHelpClicked() {
        navigation.p(Step.HELP);
    }

    public void onFinishClicked() {
        navigation.p(Step.COMPLETED);
    }
}
