package io.obdavia;

import io.reactivex.Observable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

/**
 * Relays results and events as observable streams.
 */
public class ResultEventRelay implements ResultEventListener {
    /**
     * A PublishRelay delivers only to current subscribers, so items published with no subscriber
     * are lost. onStart and onStop do nothing.
     */
    public final PublishRelay<Result> resultSubject = PublishRelay.create();
    public final PublishRelay<Event> eventSubject = PublishRelay.create();

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void publishResult(Result result) {
        resultSubject.accept(result);
    }

    @Override
    public void publishEvent(Event event) {
        eventSubject.accept(event);
    }

    public Observable<Event> getEvents() {
        return eventSubject;
    }

    public Observable<Result> getResults() {
        return resultSubject;
    }
}
