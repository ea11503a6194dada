/*
 * Asks the communication endpoint for a lock's current state and reports the answer through a
 * ResultCallback. requestKeyturnerState registers a StateResultReceiver with the local broadcast
 * manager before sending the request. The receiver reads the ReadKeyturnerStateResult from the
 * intent, matches it to the requested authorization by nuki id, and calls onError or onSuccess.
 */
package io.obdavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.keyturner.ReadKeyturnerStateResult;

import java.util.Random;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Helper class to retrieve the newest info about a specific keyturner.
 *
 */
public class KeyturnerStateRequester
{
	public static final Logger logger = TaggedLogger.getLogger(KeyturnerStateRequester.class, "ui");
	
	public final Context context;
	public final CommunicationServiceEndpoint endpoint;
	public final ResultCallback callback;
	public final Authorization keyturnerState;
	
	public KeyturnerStateRequester(Context context, CommunicationServiceEndpoint endpoint, ResultCallback callback, Authorization keyturnerState)
	{
		this.context = context;
		this.endpoint = endpoint;
		this.callback = callback;
		this.keyturnerState = keyturnerState;
	}
	
	public static Logger getLogger()
	{
		return logger;
	}
	
	public void requestKeyturnerState(boolean forceInitialContact)
	{
		// Registers a fresh receiver on every call. Each one removes itself after the first
		// broadcast with this action that is not for another lock.
		IntentFilter filter = new IntentFilter("io.obdavia.DELIVER_KEYTURNER_STATE_RESULT");
		StateResultReceiver receiver = new StateResultReceiver(keyturnerState, callback);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
		
		// The receiver is registered above before this send, so a result broadcast cannot arrive
		// while nothing is listening. The last argument is a fresh random int on each call, and
		// the receiver matches results by nuki id alone, not by this value.
		endpoint.sendKeyturnerStateRequest(keyturnerState, forceInitialContact, new Random().nextInt());
	}
	
	public interface ResultCallback
	{
		void onSuccess();
		
		/**
		 * onError receives the result's detailed error state first and its internal error code
		 * second.
		 */
		void onError(int detailedError, int internalErrorCode);
	}
	
	/**
	 * StateResultReceiver is an inner class, so each instance also keeps a reference to the
	 * requester that created it.
	 */
	public class StateResultReceiver extends BroadcastReceiver
	{
		public final Authorization keyturnerState;
		public final ResultCallback callback;
		
		public StateResultReceiver(Authorization keyturnerState, ResultCallback callback)
		{
			this.keyturnerState = keyturnerState;
			this.callback = callback;
		}
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final Logger logger = getLogger();
			
			if (logger.isInfoEnabled())
			{
				logger.info("received intent " + intent.getAction());
			}
			
			if (!"io.obdavia.DELIVER_KEYTURNER_STATE_RESULT".equals(intent.getAction()))
			{
				return;
			}
			
			boolean otherLock = false;
			try
			{
				ReadKeyturnerStateResult result = intent.getParcelableExtra("result");
				// otherLock is true only when both the authorization and the result exist and
				// their nuki ids differ. It starts false, so an exception thrown below still leads
				// to unregistering in the finally block.
				otherLock = keyturnerState != null && result != null && result.getNukiId() != keyturnerState.getNukiId();
				// Results for another nuki id, or a null keyturnerState, are not reported. The
				// receiver stays registered for results of another nuki id.
				if (keyturnerState != null && result.getNukiId() == keyturnerState.getNukiId())
				{
					if (result.isError())
					{
						final int detailedError = result.getDetailedErrorState();
						final int internalError = result.getInternalErrorCode();
						logger.error("reading keyturner state failed, detailed = " + detailedError + ", internal = " + internalError);
						callback.onError(detailedError, internalError);
					}
					else
					{
						if (logger.isInfoEnabled())
						{
							logger.info("reading keyturner state succeeded");
						}
						callback.onSuccess();
					}
				}
			}
			finally
			{
				// The receiver is unregistered after a matching result, after an intent with a
				// null authorization, and after any exception. It stays registered only while the
				// results it receives belong to other locks.
				if (!otherLock)
				{
					LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
				}
			}
		}
	}
}
