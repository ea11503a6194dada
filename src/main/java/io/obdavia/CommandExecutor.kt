package io.obdavia

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.result.Result
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One device command as a stream: subscribing runs the send action, and the result broadcast that
 * carries the command's transaction id (and, when given, the device's id and one of the awaited
 * actions) ends it; an error result fails it. The cancel action runs when the subscriber leaves
 * before the result (a stream's: before the device's first answer) or the wait times out.
 */
class CommandExecutor private constructor(
    private val waiter: TransactionResultWaiter,
    private val cancelAction: Runnable?,
    private val timeoutMillis: Long
) {

    fun asSingle(): Single<Result> = result { true }

    /**
     * The awaited result, timed out when a timeout is given; the cancel action runs on the timeout, and when the
     * subscriber leaves if cancelOnDispose then says so.
     */
    private fun result(cancelOnDispose: () -> Boolean): Single<Result> {
        var single = waiter.createSingle().cast(Result::class.java)
        if (timeoutMillis > 0) single = single.timeout(timeoutMillis, TimeUnit.MILLISECONDS)
        return if (cancelAction == null) single
        else single.doOnDispose { if (cancelOnDispose()) cancelAction.run() }.doOnError { if (it is TimeoutException) cancelAction.run() }
    }

    fun asCompletable(): Completable = asSingle().ignoreElement()

    /** The matching events until the result arrives. */
    fun asObservable(): Observable<Event> {
        // A subscriber that leaves once the device has answered (the first event was all it wanted) lets the device
        // finish its exchange: cancelled midway, its last answers would reach the next command.
        val answered = AtomicBoolean()
        var events = waiter.observeEvents().cast(Event::class.java).doOnNext { answered.set(true) }
            .takeUntil(result { !answered.get() }.toObservable())
        if (timeoutMillis > 0) events = events.timeout(timeoutMillis, TimeUnit.MILLISECONDS)
        return events
    }

    class Builder(relay: ResultEventRelay, transactionId: Int) {
        private val waitBuilder = TransactionResultWaiter.ResultWaitBuilder.create(relay, transactionId)
        private var cancelAction: Runnable? = null
        private var timeoutMillis = 0L

        fun onExecute(action: Runnable) = apply { waitBuilder.onSuccess(action) }
        fun onCancel(action: Runnable) = apply { cancelAction = action }
        fun timeout(millis: Long) = apply { timeoutMillis = millis }
        fun forDevice(nukiId: Int) = apply { waitBuilder.setNukiId(nukiId) }
        fun awaitAction(action: String) = apply { waitBuilder.filterById(action) }
        fun awaitActions(vararg actions: String) = apply { waitBuilder.filterByIds(*actions) }
        fun build() = CommandExecutor(waitBuilder.build(), cancelAction, timeoutMillis)
    }

    companion object {
        fun create(relay: ResultEventRelay, transactionId: Int) = Builder(relay, transactionId)
    }
}
