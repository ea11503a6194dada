/*
 * Waits on a ResultEventRelay for the outcome of one transaction. Results and events pass
 * matchesResult only when their transaction id matches and, when set, their nuki id and broadcast
 * action match too. createCompletable and createSingle run successAction on subscription, take the
 * first matching result, turn an error result into a stream error via ResultExceptions, and run
 * finishAction however the stream ends. ResultWaitBuilder collects filters and actions, defaulting
 * to no nuki filter, no id filter and no-op actions.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.apache.log4j.Logger;

public class TransactionResultWaiter {

    public static final Logger logger = Logger.getLogger(TransactionResultWaiter.class);

    public final int transactionId;
    public final Runnable finishAction;
    public final Runnable successAction;
    public final ResultEventRelay connection;
    public final int nukiId;
    /**
     * null accepts any broadcast action; an empty collection accepts none.
     */
    public final Collection<String> allowedIds;

    public TransactionResultWaiter(ResultEventRelay connection, int transactionId, int nukiId, Runnable successAction, Runnable finishAction, Collection<String> allowedIds) {
        this.connection = connection;
        this.transactionId = transactionId;
        this.nukiId = nukiId;
        this.successAction = successAction;
        this.finishAction = finishAction;
        this.allowedIds = allowedIds;
    }

    public final boolean matchesResult(NukiTransactional result) {

        // if transaction id does not match, immediately fail
        if (result.getTransactionId() != transactionId) {
            return false;
        }

        // if nuki id is relevant, it must match
        if (nukiId != -1 && result.getNukiId() != nukiId) {
            // A matching transaction with another nuki id is logged before rejection; with nukiId
            // 5 and a result carrying 7 this warns and returns false.
            logger.warn("result with nuki id " + nukiId + " did not pass filter (possible error?), result = " + result);
            return false;
        }

        return allowedIds == null || allowedIds.contains(result.getBroadcastAction());
    }

    public final void runOnSubscribe(Disposable disposable) throws Exception {
        successAction.run();
    }

    public final void runOnSubscribeSingle(Disposable disposable) throws Exception {
        successAction.run();
    }

    /**
     * Thrown inside doOnNext, the exception ends the stream with an error instead of emitting the
     * result.
     */
    public final void throwIfError(Result result) {
        if (result.isError()) {
            throw ResultExceptions.create(result);
        }
    }

    public final Observable<? extends Event> observeEvents() {

        return connection.getEvents().filter(event -> matchesResult(event));

    }

    public final Completable createCompletable() {

        // take(1) stops after the first matching non-error result and ignoreElements turns it into
        // completion; if results end with no match, the Completable still completes.
        return connection.getResults()
                .doOnSubscribe(disposable -> runOnSubscribe(disposable))
                .filter(result -> matchesResult(result))
                .doOnNext(result -> throwIfError(result))
                .take(1L)
                .ignoreElements()
                .doFinally(finishAction::run);

    }

    public final Observable<? extends Event> observeEventsAfterResult() {

        // Subscribing here also subscribes createSingle, so successAction and finishAction run for
        // this stream as well.
        Observable<? extends Result> results = createSingle().toObservable();

        // Events flow until the matching result arrives, then the stream completes; an error
        // result, or results ending with no match, ends it with an error.
        return observeEvents().takeUntil(results);

    }

    public final Single<? extends Result> createSingle() {

        // firstOrError fails with NoSuchElementException if results complete before any match.
        return connection.getResults()
                .doOnSubscribe(disposable -> runOnSubscribeSingle(disposable))
                .filter(result -> matchesResult(result))
                .doOnNext(result -> throwIfError(result))
                .firstOrError()
                .doFinally(finishAction::run);

    }

    public static final class ResultWaitBuilder {

        public final ResultEventRelay connection;
        public final int transactionId;

        public int nukiId = -1; // -1 = disabled, otherwise results must carry this nuki id

        public Runnable successAction = () -> {};
        public Runnable finishAction = () -> {};

        public Collection<String> allowedIds = null;

        public ResultWaitBuilder(ResultEventRelay connection, int trxId) {
            this.connection = connection;
            transactionId = trxId;
        }

        public static ResultWaitBuilder create(ResultEventRelay connection, int transactionId) {
            return new ResultWaitBuilder(connection, transactionId);
        }

        public TransactionResultWaiter build() {

            return new TransactionResultWaiter(connection, transactionId, nukiId, successAction, finishAction, allowedIds);

        }

        public ResultWaitBuilder filterById(String id) {

            // Replaces any list set by filterByIds; the last filter call wins.
            allowedIds = Collections.singleton(id);

            return this;

        }

        public ResultWaitBuilder filterByIds(String... ids) {

            // With no ids this leaves an empty list, which matches nothing.
            allowedIds = Arrays.asList(ids);

            return this;

        }

        public ResultWaitBuilder onFinish(Runnable finishAction) {
            this.finishAction = finishAction;
            return this;
        }

        /** Action run once the result stream is subscribed; use this to execute a command */
        public ResultWaitBuilder onSuccess(Runnable successAction) {
            this.successAction = successAction;
            return this;
        }

        public ResultWaitBuilder setNukiId(int nukiId) {
            this.nukiId = nukiId;
            return this;
        }
    }

}
