/*
 * Checks how a command waits on the relay for its transaction's answer. The command's send action
 * runs as soon as the single is subscribed. Results whose transaction or device id differ are
 * skipped, and the matching result completes the single. An error result ends it with an exception
 * instead.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import io.obdavia.core.communication.result.GetTimeResult;
import io.obdavia.core.communication.result.Result;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.reactivex.observers.TestObserver;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

/** A device command waits on the result relay for its own transaction's answer. */
public class ResultWaitTest {

    private final ResultEventRelay relay = new ResultEventRelay();

    /**
     * Builds a plain time result tagged with the transaction and device ids that the waiter
     * compares.
     */
    private static Result result(int transactionId, int nukiId) {
        GetTimeResult result = new GetTimeResult();
        result.setTransactionId(transactionId);
        result.setNukiId(nukiId);
        return result;
    }

    @Test
    public void commandRunsOnSubscribeAndTakesOnlyItsOwnResult() {
        AtomicInteger sent = new AtomicInteger();
        AtomicInteger finished = new AtomicInteger();
        // Waits for transaction 7 from device 42, keeping only results of the time result's
        // broadcast action.
        TestObserver<? extends Result> observer = TransactionResultWaiter.ResultWaitBuilder.create(relay, 7)
                .setNukiId(42)
                .filterById(new GetTimeResult().getBroadcastAction())
                .onSuccess(sent::incrementAndGet)
                .onFinish(finished::incrementAndGet)
                .build()
                .createSingle()
                .test();
        // Subscribing through test() has already run the send action once, before any result
        // arrived.
        assertEquals(1, sent.get());

        // Transaction 6 from device 42 and transaction 7 from device 41 each miss one of the two
        // ids, so neither ends the wait.
        relay.onResult(result(6, 42));
        relay.onResult(result(7, 41));
        observer.assertNoValues();

        Result own = result(7, 42);
        // The result matching both 7 and 42 completes the single with that same object and runs
        // the finish action once.
        relay.onResult(own);
        observer.assertComplete();
        assertSame(own, observer.values().get(0));
        assertEquals(1, finished.get());
    }

    @Test
    public void errorResultEndsTheCommandWithItsException() {
        // No device id is set here, so the result from device 1 is still taken for transaction 3.
        TestObserver<? extends Result> observer = TransactionResultWaiter.ResultWaitBuilder.create(relay, 3)
                .build()
                .createSingle()
                .test();
        Result canceled = result(3, 1);
        // With the error flag and detailed state 899, the waiter fails the single with
        // CanceledResultException instead of emitting the result.
        canceled.setError(true);
        canceled.setDetailedErrorState(899);
        relay.onResult(canceled);
        observer.assertError(CanceledResultException.class);
    }
}
