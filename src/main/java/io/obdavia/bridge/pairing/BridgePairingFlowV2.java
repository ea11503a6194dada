/*
 * Pairs second-generation bridges. Unlike V1, it reads the config right after the pairing result
 * stores the shared key, and the connection state result closes the flow. The config reply copies
 * the bridge's settings and then chooses between requestAuthorizations and readAuthorizations
 * using the firmware version. Authorization entries arrive as data events and are added to the
 * shared authorization. Every branch that ends the flow calls the listener and then unregisters
 * the receiver.
 */
package io.obdavia.bridge.pairing;

import android.content.Context;
import android.text.TextUtils;

import io.obdavia.FirmwareVersions;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.bridge.network.BridgeWifiNetwork;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.bridge.BridgeAuthorizationDataReceivedEvent;
import io.obdavia.core.communication.result.bridge.BridgeAuthorizationResult;
import io.obdavia.core.communication.result.bridge.BridgeConnectionStateResult;
import io.obdavia.core.communication.result.bridge.BridgeReadConfigResult;
import io.obdavia.core.communication.result.bridge.BridgeRequestAuthorizationsResult;

import java.util.Random;

import org.apache.log4j.Logger;

/**
 * bridge pairing flow V2
 */
public class BridgePairingFlowV2 extends BridgePairingFlow {

	public BridgePairingFlowV2(BridgeAuthorization authorization, PairingListener listener, Context context, CommunicationServiceEndpoint endpoint) {
		super(authorization, listener, context, endpoint);
		if (LOG.isDebugEnabled()) {
			LOG.debug("Using Bridge Pairing Flow V2");
		}
	}

	@Override
	public void onAuthorizationData(BridgeAuthorizationDataReceivedEvent event) {
		// An event without an entry is skipped. ensureEntries has already run in
		// onReadConfigResult before either authorization request.
		if (event.getAuthEntry() != null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Adding to Bridge-Auth-List: " + event.getAuthEntry().toString());
			}
			authorization.addEntry(event.getAuthEntry());
		}
	}

	@Override
	public void onAuthorizationsResult(BridgeRequestAuthorizationsResult result) {
		if (result.isError()) {
			LOG.error("Reading Bridge authorizations failed - reason: " + result.toString());
			listener.onPairingAborted();
			unregister();
		} else {
			if (LOG.isInfoEnabled()) {
				LOG.info("Got Authorizations - reading connection state");
			}
			// On success the flow asks for the connection state, which is the final step in V2.
			endpoint.requestConnectionState(authorization, new Random().nextInt());
		}
	}

	@Override
	public void onConnectionStateResult(BridgeConnectionStateResult result) {
		if (result.isError()) {
			LOG.error("Bridge pairing failed - reason: " + result.toString());
			// The two Wi-Fi failures pass the bridge's internal error code to the host; any other
			// error aborts.
			if (result.getErrorWifiInitFailed() || result.getErrorWifiNotResponding()) {
				listener.onPairingError(result.getInternalErrorCode(), authorization.getBridgeId(), authorization.getFirmwareVersion());
			} else {
				listener.onPairingAborted();
			}
			unregister();
		} else {
			if (!TextUtils.isEmpty(result.getSSID())) {
				authorization.setConnectedNetwork(new BridgeWifiNetwork(result));
			}
			// Success ends the flow. The connected network, set only for a non-empty SSID, decides
			// the host's next screen.
			listener.onAuthorizationReady(authorization);
			unregister();
		}
	}

	@Override
	public void onAuthorizationResult(BridgeAuthorizationResult result) {
		if (result.isError()) {
			// An error that arrives after the flow has ended reports nothing.
			if (finished) {
				return;
			}
			finished = true;
			LOG.error("failed in pairing stage");
			listener.onPairingAborted();
			unregister();
		} else {
			authorization.setData(result.getSharedKey());
			// V2 reads the config straight after the key is stored, with no firmware branching at
			// this stage.
			endpoint.readConfig(authorization, new Random().nextInt());
		}
	}

	@Override
	public void onReadConfigResult(BridgeReadConfigResult result) {
		if (result.isError()) {
			if (finished) {
				return;
			}
			finished = true;
			// A too-old verdict goes to onFirmwareTooOld with the stored id and version; other
			// errors abort.
			if (result.getFirmwareTooOld()) {
				LOG.error("failed in read config stage because firmware is too old");
				listener.onFirmwareTooOld(authorization.getBridgeId(), authorization.getFirmwareVersion());
			} else {
				LOG.error("failed in read config stage");
				listener.onPairingAborted();
			}
			unregister();
		} else {
			authorization.setLabel(result.getApiToken());
			authorization.setBridgeId(result.getBridgeId());
			authorization.setDstMode(result.getDstMode());
			authorization.setLedBrightness(result.getLedBrightness());
			authorization.setTimezoneOffset(result.getTimezoneOffset());
			authorization.setHttpApiEnabled(result.getHttpApiEnabled());
			authorization.setLabel(result.getApiToken());
			authorization.setServerBridgeId(result.getServerBridgeId());
			authorization.setApiPort(result.getApiPort());
			authorization.setDiscoveryEnabled(result.getDiscoveryEnabled());
			// Every V2 bridge that reaches this point is marked as having valid firmware; V1
			// instead marks firmware below its minimums as invalid.
			authorization.setHasValidFirmwareVersion(true);
			// The firmware check picks the request style. Both branches call ensureEntries before
			// sending, so incoming entries have a list to join.
			if (FirmwareVersions.Checker.supportsNewAuthorizationRequests(authorization.getFirmwareVersion())) {
				if (LOG.isInfoEnabled()) {
					LOG.info("Got Firmware >= 2.2.1 - using new authorization requests");
				}
				authorization.ensureEntries();
				endpoint.requestAuthorizations(authorization, new Random().nextInt());
			} else {
				if (LOG.isInfoEnabled()) {
					LOG.info("Got Firmware < 2.2.1 - using old authorization requests");
				}
				authorization.ensureEntries();
				endpoint.readAuthorizations(authorization, new Random().nextInt());
			}
		}
	}


}
