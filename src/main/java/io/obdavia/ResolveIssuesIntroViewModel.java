package io.obdavia;

import androidx.lifecycle.LiveData;

/**
 * Drives the intro page of resolving door sensor issues: continue, help and back, where back ends
 * the flow when it was opened for resolving issues alone.
 */
public class ResolveIssuesIntroViewModel extends BaseViewModel {
    public final EventLiveData<IntroNavigationAction> navigation = new EventLiveData<>();
    public boolean finish = false;

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public LiveData<Event2<IntroNavigationAction>> getNavigation() {
        return navigation;
    }

    public void onDoneClicked() {
        navigation.postEvent(IntroNavigationAction.NEXT);
    }

    public void onHelpClicked() {
        navigation.postEvent(IntroNavigationAction.HELP);
    }

    public void onBackClicked() {
        navigation.postEvent(finish ? IntroNavigationAction.FINISH : IntroNavigationAction.GO_BACK);
    }

    public enum IntroNavigationAction {
        NEXT, HELP, GO_BACK, FINISH
    }
}
