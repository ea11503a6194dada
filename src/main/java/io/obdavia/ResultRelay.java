/*
 * Keeps the latest state in a live-data holder and forwards final states to a single-result
 * subject: Success completes it, and Failure errors it with the state's error.
 */
package io.obdavia;

public class ResultRelay implements StatefulResultSource {
    public final MutableLiveData2<StatefulResultSource.State> stateSubject = new MutableLiveData2<>();
    public final SingleResultSubject<StatefulResultSource.State.Success> resultSubject = SingleResultSubject.create();

    {
        // Runs at construction, so the holder starts at INITIAL_STATE before any event arrives.
        handleEvent(StatefulResultSource.INITIAL_STATE);
    }

    public void handleEvent(StatefulResultSource.State state) {
        // The state is published before the subject is signalled; any state other than Success or
        // Failure only updates the holder.
        this.stateSubject.setValue(state);

        if (state instanceof StatefulResultSource.State.Success) {
            StatefulResultSource.State.Success result = (StatefulResultSource.State.Success) state;
            resultSubject.onSuccess(result);
        } else if (state instanceof StatefulResultSource.State.Failure) {
            StatefulResultSource.State.Failure errorState = (StatefulResultSource.State.Failure) state;
            resultSubject.onError(errorState.getError());
        }
    }

    @Override
    public SingleResult<StatefulResultSource.State.Success> getResult() {
        return resultSubject;
    }
}
