/*
 * Base class of the version-specific pairing flows. It owns a local broadcast receiver for five
 * actions and sends each one to the matching abstract handler that a subclass implements. register
 * subscribes the receiver and then starts pairing through the endpoint, so every later step is
 * driven by replies that reach the receiver. Subclasses fill in the shared authorization as
 * replies arrive. The finished flag lets them ignore errors after the flow has ended. unregister
 * is called when the flow ends or the host pauses, so later replies no longer reach it.
 */
package io.obdavia.bridge.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.bridge.BridgeAuthorizationDataReceivedEvent;
import io.obdavia.core.communication.result.bridge.BridgeAuthorizationResult;
import io.obdavia.core.communication.result.bridge.BridgeConnectionStateResult;
import io.obdavia.core.communication.result.bridge.BridgeReadConfigResult;
import io.obdavia.core.communication.result.bridge.BridgeRequestAuthorizationsResult;

import java.util.Random;

import org.apache.log4j.Logger;

/**
 * each new bridge version may require another pairing flow
 */
public abstract class BridgePairingFlow {

	public static final Logger LOG = Logger.getLogger(BridgePairingFlow.class);

	public Context context;

	public CommunicationServiceEndpoint endpoint;

	public PairingResultReceiver receiver;
	public BridgeAuthorization authorization;
	public PairingListener listener;

	/**
	 * Set once a terminal error has been handled. Subclasses check it so that a repeated error
	 * result is reported only once.
	 */
	public boolean finished = false;

	public BridgePairingFlow(BridgeAuthorization authorization, PairingListener listener, Context context, CommunicationServiceEndpoint endpoint) {
		this.authorization = authorization;
		this.listener = listener;
		this.context = context;
		this.endpoint = endpoint;
		this.receiver = new PairingResultReceiver();
	}

	/**
	 * Each handler gets the Parcelable unpacked from the intent. It either sends the next endpoint
	 * request or ends the flow through the listener.
	 */
	public abstract void onAuthorizationResult(BridgeAuthorizationResult result);

	public abstract void onReadConfigResult(BridgeReadConfigResult result);

	public abstract void onConnectionStateResult(BridgeConnectionStateResult result);

	public abstract void onAuthorizationData(BridgeAuthorizationDataReceivedEvent event);

	public abstract void onAuthorizationsResult(BridgeRequestAuthorizationsResult result);

	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("io.obdavia.DELIVER_BRIDGE_AUTHORIZATION_RESULT");
		filter.addAction("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED");
		filter.addAction("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT");
		filter.addAction("io.obdavia.DELIVER_BRIDGE_CONNECTION_STATE");
		filter.addAction("io.obdavia.DELIVER_BRIDGE_READCONFIG_RESULT");
		// The receiver is registered before pairBridge is sent, so the first reply cannot arrive
		// unheard.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
		// A random int is passed with each request, as with every endpoint call in this package. The
		// bridge is paired by its address (the pairing result carries the key).
		endpoint.pairBridge(authorization.getMac(), new Random().nextInt());
	}

	/**
	 * Only null-checked. Subclasses call it when a flow ends, and the host calls it on pause.
	 */
	public void unregister() {
		if (receiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		}
	}

	/**
	 * The checks are not chained with else, but an intent has one action, so at most one handler
	 * runs per broadcast. Results use the extra key "result" and the data event uses "event"; a
	 * wrong type makes the cast throw.
	 */
	public class PairingResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LOG.info("received intent " + intent.getAction());
			try {
				if ("io.obdavia.DELIVER_BRIDGE_AUTHORIZATION_RESULT".equals(intent.getAction())) {
					onAuthorizationResult((BridgeAuthorizationResult) intent.getParcelableExtra("result"));
				}
				if ("io.obdavia.EVENT_AUTHORIZATION_DATA_RECEIVED".equals(intent.getAction())) {
					onAuthorizationData((BridgeAuthorizationDataReceivedEvent) intent.getParcelableExtra("event"));
				}
				if ("io.obdavia.DELIVER_BRIDGE_REQUEST_AUTHORIZATIONS_RESULT".equals(intent.getAction())) {
					onAuthorizationsResult((BridgeRequestAuthorizationsResult) intent.getParcelableExtra("result"));
				}
				if ("io.obdavia.DELIVER_BRIDGE_CONNECTION_STATE".equals(intent.getAction())) {
					onConnectionStateResult((BridgeConnectionStateResult) intent.getParcelableExtra("result"));
				}
				if ("io.obdavia.DELIVER_BRIDGE_READCONFIG_RESULT".equals(intent.getAction())) {
					onReadConfigResult((BridgeReadConfigResult) intent.getParcelableExtra("result"));
				}
			} catch (Exception e) {
				// Any exception from a handler, including a listener that throws, ends the flow.
				// finished is set, the receiver is removed, and an abort is reported.
				LOG.error("error at handling a bridge authentication result", e);
				finished = true;
				BridgePairingFlow.this.unregister();
				listener.onPairingAborted();
			}

		}
	}

	/**
	 * callbacks of the pairing flow
	 */
	public interface PairingListener {
		/**
		 * onAuthorizationReady is the success outcome. The other three report failure, and
		 * onPairingError carries the bridge's error code for a report.
		 */
		void onAuthorizationReady(BridgeAuthorization authorization);

		void onFirmwareTooOld(final int bridgeId, final short[] firmwareVersion);

		void onPairingAborted();

		void onPairingError(final int errorCode, final int bridgeId, final short[] firmwareVersion);
	}

}
