/*
 * Exposes one observable stream of one-shot step events for a backup conflict flow, and each
 * public action posts exactly one ConflictStep wrapped in an Event2. Confirming the conflict
 * writes the confirmation flag to the app preferences before posting SETUP, so an observer
 * reacting to SETUP finds the flag already stored.
 */
package io.obdavia.backup.viewmodel;

import io.obdavia.App;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.MutableLiveData2;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ConflictViewModel extends BaseViewModel {


    public static final Logger LOGGER = TaggedLogger.getLogger(ConflictViewModel.class, "ui");

    public final MutableLiveData2<Event2<ConflictStep>> state = new MutableLiveData2<>();

    public void showFinish() {
        state.post(new Event2<>(ConflictStep.FINISH));
    }

    public void showInfo() {
        state.post(new Event2<>(ConflictStep.INFO));
    }

    public void confirmBackupConflict() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("user confirmed backup conflict");
        }
        App.getPreferences().setBackupConflictConfirmed(true);
        state.post(new Event2<>(ConflictStep.SETUP));
    }

    public MutableLiveData2<Event2<ConflictStep>> getState() {
        return state;
    }

    public enum ConflictStep {
        SETUP,
        INFO,
        FINISH
    }
}
