package io.obdavia;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

/**
 * Relays results and events as observable streams.
 */
public class ResultEventRelay implements ResultEventListener {
    /**
     * A PublishSubject (RxRelay's PublishRelay is not among the served libraries; nothing here ever
     * completes the subject, so it relays the same way) delivers only to current subscribers, so items published with no subscriber
     * are lost. onStart and onStop do nothing.
     */
    public final PublishSubject<Result> resultSubject = PublishSubject.create();
    public final PublishSubject<Event> eventSubject = PublishSubject.create();

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResult(Result result) {
        resultSubject.onNext(result);
    }

    @Override
    public void onEvent(Event event) {
        eventSubject.onNext(event);
    }

    public Observable<Event> getEvents() {
        return eventSubject;
    }

    public Observable<Result> getResults() {
        return resultSubject;
    }
}
