/*
 * Closes the door sensor issue-resolving flow: onBackClicked posts GO_BACK, and onDoneClicked
 * posts FINISH or OVERVIEW depending on the finish flag.
 */
package io.obdavia.doorsensor.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ResolveIssuesFinishedViewModel extends BaseViewModel {

    public static final Logger logger = TaggedLogger.getLogger(ResolveIssuesFinishedViewModel.class, "ui");

    public enum Destination {
        OVERVIEW,
        GO_BACK,
        FINISH
    }

    public final CompositeDisposable disposables;
    public final EventLiveData<Destination> navigation;
    /**
     * Stays false unless setFinish changes it, so by default Done leads to OVERVIEW.
     */
    public boolean finish = false;


    public ResolveIssuesFinishedViewModel() {
        navigation = new EventLiveData<>();
        disposables = new CompositeDisposable();
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) {
            logger.debug("onCleared");
        }
        disposables.clear();
    }

    public void setFinish(boolean finish) {
            this.finish = finish;
    }

    public void onBackClicked() {
        navigation.postEvent(Destination.GO_BACK);
    }

    public void onDoneClicked() {
        if (logger.isDebugEnabled()) {
            logger.debug("finish door sensor resolve issues");
        }
        // The flag is read at click time, so a setFinish call made any time before Done takes
        // effect; e.g. after setFinish(true) Done posts FINISH.
        navigation.postEvent(finish ? Destination.FINISH : Destination.OVERVIEW);
    }

    public LiveData<Event2<Destination>> getNavigation() {
        return navigation;
    }
}
