/*
 * Pairs first-generation bridges in stages, each triggered by a broadcast reply. The pairing
 * result stores the shared key, and then the firmware version picks the next request. Versions at
 * or above the newer minimum request the authorization list, versions that only reach the read
 * minimum read it, and older ones go straight to the connection state. The connection state then
 * asks for the config, and the config result completes the authorization. Authorization entries
 * arrive as data events and are added to the shared authorization. Every terminal branch calls the
 * listener and then unregisters.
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
 * bridge pairing flow V1
 */
public class BridgePairingFlowV1 extends BridgePairingFlow {

	public BridgePairingFlowV1(BridgeAuthorization authorization, PairingListener listener, Context context, CommunicationServiceEndpoint endpoint) {
		super(authorization, listener, context, endpoint);
		if (LOG.isDebugEnabled()) {
			LOG.debug("Using Bridge Pairing Flow V1");
		}
	}

	@Override
	public void onAuthorizationData(BridgeAuthorizationDataReceivedEvent event) {
		// An event without an entry is skipped; each entry found is appended as it arrives.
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
			// On success the flow asks for the connection state, whose result in turn leads to the
			// config read.
			endpoint.requestConnectionState(authorization, new Random().nextInt());
		}
	}

	@Override
	public void onConnectionStateResult(BridgeConnectionStateResult result) {
		if (result.isError()) {
			LOG.error("Bridge pairing failed - reason: " + result.toString());
			// Only the two Wi-Fi failures pass the bridge's internal error code on, so the host
			// can offer a report; every other error is a plain abort.
			if (result.getErrorWifiInitFailed() || result.getErrorWifiNotResponding()) {
				listener.onPairingError(result.getInternalErrorCode(), authorization.getBridgeId(), authorization.getFirmwareVersion());
			} else {
				listener.onPairingAborted();
			}
			unregister();
		} else {
			// A null or empty SSID leaves the connected network unset, and the host then sends the
			// user to the Wi-Fi scan.
			if (!TextUtils.isEmpty(result.getSSID())) {
				authorization.setConnectedNetwork(new BridgeWifiNetwork(result));
			}
			// In V1 the config is read last, after the connection state.
			endpoint.readConfig(authorization, new Random().nextInt());
		}
	}

	@Override
	public void onAuthorizationResult(BridgeAuthorizationResult result) {
		// An error arriving after finished is set is ignored.
		if (result.isError()) {
			if (finished) {
				return;
			}
			finished = true;
			LOG.error("failed in pairing stage");
			listener.onPairingAborted();
			unregister();
		} else {
			// The shared key is stored first, because every following request is given the whole
			// authorization.
			authorization.setData(result.getSharedKey());
			// The newer minimum is tested first, so a version that passes both checks uses
			// requestAuthorizations. A version that passes only the read minimum uses
			// readAuthorizations.
			if (FirmwareVersions.isAtLeast(authorization.getFirmwareVersion(), FirmwareVersions.Checker.minNewAuthorizationRequestsVersion())) {
				if (LOG.isInfoEnabled()) {
					LOG.info("Got Firmware >= 1.12.1 - using new authorization requests");
				}
				authorization.setHasValidFirmwareVersion(true);
				authorization.ensureEntries();
				endpoint.requestAuthorizations(authorization, new Random().nextInt());
			} else if (FirmwareVersions.isAtLeast(authorization.getFirmwareVersion(), FirmwareVersions.Checker.minAuthorizationReadVersion())) {
				if (LOG.isInfoEnabled()) {
					LOG.info("Got Firmware >= 1.9.0 - reading bridge authorizations");
				}
				authorization.setHasValidFirmwareVersion(true);
				authorization.ensureEntries();
				// we start an authorization read
				endpoint.readAuthorizations(authorization, new Random().nextInt());
			} else {
				if (LOG.isInfoEnabled()) {
					LOG.info("Got Firmware < 1.9.0 - finished pairing");
				}
				// Firmware below both minimums is marked invalid and never asks for the
				// authorization list.
				authorization.setHasValidFirmwareVersion(false);
				endpoint.requestConnectionState(authorization, new Random().nextInt());
			}
		}
	}

	@Override
	public void onReadConfigResult(BridgeReadConfigResult result) {
		if (result.isError()) {
			if (finished) {
				return;
			}
			finished = true;
			// A too-old verdict from the bridge is reported with the id and version already
			// stored; any other config error aborts.
			if (result.getFirmwareTooOld()) {
				LOG.error("failed in read config stage because firmware is too old");
				listener.onFirmwareTooOld(authorization.getBridgeId(), authorization.getFirmwareVersion());
			} else {
				LOG.error("failed in read config stage");
				listener.onPairingAborted();
			}
			unregister();
		} else {
			// On success the bridge's settings are copied in, the bridge id from the scan is
			// replaced by the one from the config, and the authorization is handed over as
			// complete.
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
			listener.onAuthorizationReady(authorization);
			unregister();
		}
	}

}
