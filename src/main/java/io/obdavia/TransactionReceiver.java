/*
 * Receives local broadcasts for one transaction and routes them to hooks in subclasses. onReceive
 * reads a "result" parcelable, or failing that an "event", and filters by transaction id and,
 * unless it is -1, by lock id. Events go to onEvent and never end the subscription. For a result,
 * the return of handleResult, or the cancel path, decides completion; completion or any exception
 * unregisters the receiver from LocalBroadcastManager.
 */
package io.obdavia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class TransactionReceiver<R extends Result, E extends Event> extends BroadcastReceiver
{
    public static final Logger logger = TaggedLogger.getLogger(TransactionReceiver.class, "ui");

    /**
     * -1 accepts events and results for any lock id.
     */
    public final int nukiId;
    public final int transactionId;

    @Deprecated
    public TransactionReceiver(Authorization nuki, int transactionId)
    {
        // Takes the lock id from the Authorization.
        this.nukiId = nuki.getNukiId();
        this.transactionId = transactionId;

        logCreated();
    }

    public TransactionReceiver(int nukiId, int transactionId)
    {
        this.nukiId = nukiId;
        this.transactionId = transactionId;

        logCreated();
    }

    /**
     * Without a lock id, the receiver matches on transaction id alone.
     */
    public TransactionReceiver(int transactionId)
    {
        this.nukiId = -1;
        this.transactionId = transactionId;

        logCreated();
    }

    public final void logCreated()
    {
        if (logger.isTraceEnabled())
        {
            logger.trace("created receiver " + getClass().getSimpleName() + ", nuki id = " + nukiId + ", transaction id = " + transactionId);
        }
    }

    /**
     * Return true when the transaction is finished; onReceive then unregisters this receiver.
     */
    public abstract boolean handleResult(R result);

    /**
     * Does nothing by default; events never unregister the receiver.
     */
    public void onEvent(E event)
    {

    }

    /**
     * Does nothing by default; called for a cancelled result, which still unregisters the
     * receiver.
     */
    @SuppressWarnings("WeakerAccess")
    public void onCanceled()
    {

    }

    public final void dispatchEvent(E event)
    {
        // The lock id is checked before the transaction id; a mismatch only logs at debug level.
        if (nukiId == -1 || event.getNukiId() == nukiId)
        {
            if (event.getTransactionId() == transactionId)
            {
                onEvent(event);
            }
            else if (logger.isDebugEnabled())
            {
                logger.debug("ignoring event, transaction id mismatch, expected = " + transactionId + ", event = " + event);
            }
        }
        else if (logger.isDebugEnabled())
        {
            logger.debug("ignoring event, nuki id mismatch, expected = " + nukiId + ", event = " + event);
        }
    }

    public final boolean dispatchResult(R result)
    {
        // A result for another transaction returns false, so the receiver stays registered.
        if (result.getTransactionId() != transactionId)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("ignoring result, transaction id mismatch, expected = " + transactionId + ", result = " + result);
            }
            return false;
        }

        // A lock id mismatch is logged as a warning and also leaves the receiver registered.
        if (nukiId != -1 && result.getNukiId() != nukiId)
        {
            logger.warn("ignoring result, nuki id mismatch, expected = " + nukiId + ", result = " + result);
            return false;
        }

        // A detailed error state of 899 skips handleResult, calls onCanceled and counts as
        // complete.
        if (result.getDetailedErrorState() == 899)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("user has canceled operation, result = " + result);
            }
            onCanceled();
            return true;
        }

        return handleResult(result);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        boolean complete = false;
        try
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("received intent " + intent.getAction());
            }

            //noinspection unchecked
            R result = intent.getParcelableExtra("result");
            // The result extra takes precedence; the event extra is read only when no result is
            // present.
            if (result == null)
            {
                //noinspection unchecked
                E event = intent.getParcelableExtra("event");
                // If the intent has neither extra, event is null and dispatchEvent throws a
                // NullPointerException, which the catch below treats as completion.
                dispatchEvent(event);
            }
            else
            {
                complete = dispatchResult(result);
            }
        }
        catch (Exception e)
        {
            // Any exception marks completion, so the receiver is unregistered in finally before
            // the exception propagates.
            complete = true;
            logger.warn("unexpected exception caught, receiver " + getClass().getSimpleName() + " is being unsubscribed", e);
            throw e;
        }
        finally
        {
            if (complete)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("unsubscribing receiver " + getClass().getSimpleName() + ", nuki id = " + nukiId + ", transaction id = " + transactionId);
                }
                // Unregisters through the context that delivered this broadcast.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    }
}
