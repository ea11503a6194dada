/*
 * Pairs a fob with another device through a chain of steps driven by broadcast results.
 * startPairing has writeAuthorization check the security pin and ask the selected device to create
 * an authorization for the fob. The matching on...AddResult handler passes the new auth id and
 * shared key to sendAddAuthorization, which writes them into the fob. A successful fob write
 * starts sendReadConfig, and its result ends the chain with onConfigRead. Each step registers a
 * one-shot receiver before it sends its request, and the sequence and intId fields carry state
 * between steps; init must run first because it sets context, endpoint and helper.
 */
package io.obdavia.fob.devicePairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.BroadcastReceiverManager;
import io.obdavia.CommunicationHelper;
import io.obdavia.ErrorHandler;
import io.obdavia.FirmwareVersions;
import io.obdavia.LabelRes;
import io.obdavia.PinHelper;
import io.obdavia.SubscriptionInfoRequester;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.box.ApiCreateFobAuthorizationInvitationResult;
import io.obdavia.core.communication.result.box.BoxAuthEntry;
import io.obdavia.core.communication.result.box.SubscriptionInfo;
import io.obdavia.core.communication.result.door.DoorAddAuthorizationResult;
import io.obdavia.core.communication.result.fob.FobAddAuthorizationResult;
import io.obdavia.core.communication.result.fob.FobLeaveMaintenanceResult;
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult;
import io.obdavia.core.communication.result.keyturner.RemoveAuthorizationResult;
import io.obdavia.core.communication.result.opener.OpenerAddAuthorizationResult;

import java.security.SecureRandom;

import org.apache.log4j.Logger;

public class FobAuthorizer extends BroadcastReceiverManager {
	public static final Logger LOG = Logger.getLogger(FobAuthorizer.class);

	public Authorization authorization;

	/**
	 * Auth id that the device assigned to the fob. sendAddAuthorization stores it and
	 * removeAuthorization uses it to remove that same entry; it stays 0 until an add result
	 * succeeds.
	 */
	public int sequence = 0;
	/**
	 * Starts as the authorization's own value. It is replaced when the pin flow reports
	 * onPinChanged and set to 0 on error 804 in the box flow, and it is passed to pin checks and
	 * to removal.
	 */
	public int intId;
	public AuthCallback2 callbacks;
	/**
	 * helper, endpoint and context stay null until init runs, so every request method below
	 * depends on init having been called first.
	 */
	public CommunicationHelper helper;
	public CommunicationServiceEndpoint endpoint;
	public Context context;

	/**
	 * Receives the outcome of each pairing step. onError gets a label resource plus the device's
	 * detailed and internal error codes; 0, 0 is passed where no codes apply.
	 */
	public interface AuthCallback2 {
		void onConfigRead();
		void onUserCountUpdated(final int userCount);
		void onPinTimeout();
		void onAuthRemoved();
		void onLeaveMaintenance(final boolean success);
		void onError(final int userError, final int detailedError, final int internalError);
		void onFirmwareTooOld();
	}

	public FobAuthorizer(Authorization authorization, AuthCallback2 callbacks) {
		this.authorization = authorization;
		this.callbacks = callbacks;
		this.intId = authorization.getIntId();
	}

	/**
	 * Handles the reply from a device asked to create the fob's authorization. On success it
	 * forwards the result's device id, new auth id and shared key to the fob. A user-limit failure
	 * reports its own label with no codes, and other failures pick the fob or device label by
	 * authorization type.
	 */
	public final void onKeyturnerAddResult(AddAuthorizationResult result) {
		if (result.isError()) {
			LOG.error("Adding Fob Auth to SL-Device failed: " + result.toString());

			if (result.getTooManyUsers()) {
				callbacks.onError(LabelRes.lockUserLimitReached, 0, 0);
			}
			else {
				callbacks.onError(Authorization2.create(authorization) instanceof Authorization2.ConfigurableAuthorization ? LabelRes.fobAuthFailed : LabelRes.deviceAuthFailed, result.getDetailedErrorState(), result.getInternalErrorCode());
			}
		}
		else {
			sendAddAuthorization(result.getNukiId(), result.getNewAuthId(), result.getNewSharedKey());
		}
	}

	/**
	 * Same handling as onKeyturnerAddResult for door replies, except that failures other than the
	 * user limit always use the device label.
	 */
	public final void onDoorAddResult(DoorAddAuthorizationResult result) {
		if (result.isError()) {
			LOG.error("Adding Fob Auth to Door Device failed: " + result.toString());

			if (result.isTooManyUsers()) {
				callbacks.onError(LabelRes.doorUserLimitReached, 0, 0);
			}
			else {
				callbacks.onError(LabelRes.deviceAuthFailed, result.getDetailedErrorState(), result.getInternalErrorCode());
			}
		}
		else {
			sendAddAuthorization(result.getNukiId(), result.getNewAuthId(), result.getNewSharedKey());
		}
	}

	/**
	 * Mirrors onDoorAddResult, with the opener user-limit label.
	 */
	public final void onOpenerAddResult(OpenerAddAuthorizationResult result) {
		if (result.isError()) {
			LOG.error("Adding Fob Auth to Opener Device failed: " + result.toString());

			if (result.isTooManyUsers()) {
				callbacks.onError(LabelRes.openerUserLimitReached, 0, 0);
			}
			else {
				callbacks.onError(LabelRes.deviceAuthFailed, result.getDetailedErrorState(), result.getInternalErrorCode());
			}
		}
		else {
			sendAddAuthorization(result.getNukiId(), result.getNewAuthId(), result.getNewSharedKey());
		}
	}

	/**
	 * On success the first argument to sendAddAuthorization comes from authorization.lockType()
	 * rather than from the result, unlike the other add handlers.
	 */
	public final void onBoxAddResult(ApiCreateFobAuthorizationInvitationResult result) {
		if (result.isError()) {
			LOG.error("Adding Fob Auth to Box Device failed: " + result.toString());

			// Detailed error states are only examined for configurable authorizations; every other
			// type gets the generic device label along with both codes.
			if (Authorization2.create(authorization) instanceof Authorization2.ConfigurableAuthorization) {
				// handle device limit errors here, fallback to standard error for default case
				if (result.getDetailedErrorState() == 807) {
					callbacks.onError(LabelRes.boxUserLimitReached, 0, 0);
				}
				else if (result.getDetailedErrorState() == 808) {
					if (LOG.isInfoEnabled()) {
						LOG.info("fetching box subscription data for error message");
					}

					// For 808 the pin is checked again before the subscription info is fetched. On
					// success the current user count goes to onUserCountUpdated instead of an
					// error label.
					PinHelper.checkSecurityPin(context, endpoint, authorization, authorization.getIntId(), authorization.getSequenceNumber(), new PinHelper.SecurityPinCallback() {
						@Override
						public void onSuccess(int pinType) {
							SubscriptionInfoRequester requester = new SubscriptionInfoRequester(context, endpoint);
							requester.requestSubscriptionInfo(authorization, authorization.getIntId(), new SubscriptionInfoRequester.SubscriptionInfoCallback() {
								@Override
								public void onSuccess(SubscriptionInfo info) {
									if (LOG.isInfoEnabled()) {
										LOG.info("received current box subscription, user count = " + info.getUserCount());
									}

									callbacks.onUserCountUpdated(info.getUserCount());
								}
								@Override
								public void onEmpty() {
									// An empty subscription reply is reported like a wrong pin:
									// onError with the fob label and no codes.
									onPinEntered(false);
								}

								@Override
								public void onError(int errorCode, int detailedError) {
									LOG.error("failed to get current subscription after payment required error, detailedError = " + errorCode);

									callbacks.onError(LabelRes.fobAuthFailed, errorCode, detailedError);
								}
							});
						}
						@Override
						public void onFailure(int errorCode, int detailedError) {
							// Error 804 clears intId and the stored subscription user count before
							// the error is handed on, so later pin checks from this instance use
							// intId 0.
							if(errorCode == 804) {
								intId = 0;
								authorization.setSubscriptionUsers(0);
							}

							// Errors that ErrorHandler accepts go to it instead of the callbacks,
							// so onError is not called for them.
							if (ErrorHandler.canHandle(errorCode)) {
								ErrorHandler.handle(context, authorization, errorCode);
							}
							else {
								callbacks.onError(LabelRes.fobAuthFailed, errorCode, detailedError);
							}
						}

						@Override
						public void onPinEntered(boolean lastAttempt) {
							LOG.error("received wrong pin error for requesting further box data");
							callbacks.onError(LabelRes.fobAuthFailed, 0, 0);
						}

						@Override
						public void onRetry() {

						}

						@Override
						public void onCanceled() {

						}

						@Override
						public void onPinChanged(int intId) {

						}
					});
				}
				else {
					callbacks.onError(LabelRes.fobAuthFailed, result.getDetailedErrorState(), result.getInternalErrorCode());
				}
			}
			else {
				callbacks.onError(LabelRes.deviceAuthFailed, result.getDetailedErrorState(), result.getInternalErrorCode());
			}
		}
		else {
			sendAddAuthorization(authorization.lockType(), result.getAuthId(), result.getNewSharedKey());
		}
	}

	/**
	 * Only reached after a bad-parameter failure in onFobAddResult. onAuthRemoved fires whether or
	 * not the removal succeeded; a failure is only logged.
	 */
	public final void onRemoveAuthResult(RemoveAuthorizationResult result) {
		if (result.isError()) {
			LOG.error("Removing authorization from device failed: " + result.toString());
		}

		callbacks.onAuthRemoved();
	}

	public final void onLeaveMaintenanceResult(FobLeaveMaintenanceResult result) {
		if (result.isError()) {
			LOG.error("Leaving Fob Maintenance failed: " + result.toString());
			callbacks.onLeaveMaintenance(false);
		}
		else {
			callbacks.onLeaveMaintenance(true);
		}
	}

	/**
	 * Handles the fob's reply to writing the device authorization. Success moves on to reading the
	 * config. A bad-parameter failure removes the authorization the device just created (found
	 * through sequence) and then reports onAuthRemoved. Other failures report an error labelled by
	 * type.
	 */
	public final void onFobAddResult(FobAddAuthorizationResult result) {
		if (result.isError()) {
			LOG.error("Adding Device Auth to Fob failed: " + result.toString());

			if (result.getBadParameterError()) {
				IntentFilter filter = new IntentFilter("io.obdavia.DELIVER_REMOVE_AUTHORIZATION_RESULT");
				registerReceiver(new RemoveAuthReceiver(), filter);
				removeAuthorization();
			}
			else {
				callbacks.onError(
						Authorization2.create(authorization) instanceof Authorization2.ConfigurableAuthorization ? LabelRes.fobAuthFailed : LabelRes.deviceAuthFailed,
						result.getDetailedErrorState(),
						result.getInternalErrorCode());
			}
		}
		else {
			sendReadConfig();
		}
	}

	public final void onReadConfigResult(Result result) {
		if (result.isError()) {
			LOG.error("reading config failed: " + result);
			callbacks.onError(Authorization2.create(authorization) instanceof Authorization2.ConfigurableAuthorization ? LabelRes.fobAuthFailed : LabelRes.deviceAuthFailed, result.getDetailedErrorState(), result.getInternalErrorCode());
		}
		else {
			callbacks.onConfigRead();
		}
	}

	/**
	 * Chooses the entry class, the result actions and the firmware gate by authorization type.
	 * Modern types get a general entry with no firmware check, and configurable types get a box
	 * entry. Lock and timed-base types need the fob firmware to meet the opener or door pairing
	 * requirement; otherwise they stop with onFirmwareTooOld before any receiver is registered.
	 */
	public void startPairing() {
		AuthEntry entry = null;
		IntentFilter filter = null;

		final Authorization2 typedAuthorization = Authorization2.create(authorization);
		if (typedAuthorization instanceof Authorization2.ModernAuthorization) {
			entry = prepareEntry(new GeneralDeviceAuthEntry(new CommonAuthEntry()));
			filter = new IntentFilter("io.obdavia.DELIVER_ADD_AUTHORIZATION_RESULT");
			filter.addAction("io.obdavia.DELIVER_REMOVE_AUTHORIZATION_RESULT");
		}
		else if (typedAuthorization instanceof Authorization2.ConfigurableAuthorization) {
			entry = prepareEntry(new BoxAuthEntry(new CommonAuthEntry()));
			filter = new IntentFilter("io.obdavia.DELIVER_API_FOB_CREATE_AUTHORIZATION_INVITATION_RESULT");
		}
		else if (typedAuthorization instanceof Authorization2.LockAuthorization) {
			if (!FirmwareVersions.isAtLeast(helper.getFirmwareVersion(), FirmwareVersions.Requirement.openerPairing())) {
				LOG.warn("fob does not have required firmware version for opener pairing, current = " + FirmwareVersions.format(helper.getFirmwareVersion()));
				callbacks.onFirmwareTooOld();
				return;
			}

			entry = prepareEntry(new GeneralDeviceAuthEntry(new CommonAuthEntry()));
			filter = new IntentFilter("io.obdavia.DELIVER_OPENER_ADD_AUTHORIZATION_RESULT");
		}
		else if (typedAuthorization instanceof Authorization2.TimedBaseAuthorization) {
			if (!FirmwareVersions.isAtLeast(helper.getFirmwareVersion(), FirmwareVersions.Requirement.doorPairing())) {
				LOG.warn("fob does not have required firmware version for door pairing, current = " + FirmwareVersions.format(helper.getFirmwareVersion()));
				callbacks.onFirmwareTooOld();
				return;
			}

			entry = prepareEntry(new GeneralDeviceAuthEntry(new CommonAuthEntry()));
			filter = new IntentFilter("io.obdavia.DELIVER_DOOR_ADD_AUTHORIZATION_RESULT");
		}

		registerReceiver(new AddAuthReceiver(), filter);

		// false, false marks a first attempt with no earlier wrong pin; the add request itself is
		// sent only after the pin check succeeds.
		writeAuthorization(false, false, entry);
	}

	/**
	 * Writes the authorization created on the device into the fob. authId is stored in sequence
	 * first, so a later removeAuthorization targets the same entry. The deviceType byte depends on
	 * the authorization type and stays 0 when none of the four checks match.
	 */
	public final void sendAddAuthorization(int type, int authId, byte[] sharedKey) {
		this.sequence = authId;

		IntentFilter filter = new IntentFilter("io.obdavia.DELIVER_FOB_ADD_AUTHORIZATION_RESULT");
		registerReceiver(new FobAddReceiver(), filter);

		final Authorization2 typedAuthorization = Authorization2.create(authorization);
		// device type code sent to the fob for the paired device
		byte deviceType = 0;
		if (typedAuthorization instanceof Authorization2.RegionalAuthorization) {
			deviceType = 5;
		}
		else if (typedAuthorization instanceof Authorization2.ConfigurableAuthorization) {
			deviceType = 1;
		}
		else if (typedAuthorization instanceof Authorization2.LockAuthorization) {
			deviceType = 2;
		}
		else if (typedAuthorization instanceof Authorization2.TimedBaseAuthorization) {
			deviceType = 3;
		}

		final int nonce = new SecureRandom().nextInt();
		endpoint.addAuthorization(helper, deviceType, authorization.getName(), type, sequence, sharedKey, nonce);
	}

	/**
	 * Removes the device-side entry identified by sequence and intId, so it relies on
	 * sendAddAuthorization having stored sequence beforehand.
	 */
	public final void removeAuthorization() {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Removing authorization from device");
		}
		int nonce = new SecureRandom().nextInt();
		endpoint.sendRemoveAuthorization(authorization, sequence, intId, nonce, true, false, false);
	}

	/**
	 * Pin-gated send of the add request. On pin success the entry is cast to the class that
	 * startPairing built for the same type, so both methods' type branches must stay in step. An
	 * unhandled failure is retried once: a first failure with lastAttempt false calls
	 * writeAuthorization(true, false, entry), and a second one calls onError.
	 */
	public final void writeAuthorization(final boolean lastAttempt, boolean invalidPin, final AuthEntry entry) {
		PinHelper.checkSecurityPin(context, endpoint, authorization, intId, invalidPin, new PinHelper.SecurityPinCallback() {
			@Override
			public void onSuccess(int pin) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Pin correct - writing authorization");
				}

				Authorization2 typedAuthorization = Authorization2.create(authorization);
				if (typedAuthorization instanceof Authorization2.ModernAuthorization) {
					endpoint.addDoorAuthorization(authorization, (DeviceAuthEntry) entry, pin, 0, true, false);
				}
				else if (typedAuthorization instanceof Authorization2.ConfigurableAuthorization) {
					// Only the box request carries a fresh random value; the other three pass 0
					// with the same two flags.
					endpoint.addBoxAuthorization(authorization, (BoxAuthEntry) entry, pin, new SecureRandom().nextInt());
				}
				else if (typedAuthorization instanceof Authorization2.LockAuthorization) {

					endpoint.addOpenerAuthorization(authorization, (DeviceAuthEntry) entry, pin, 0, true, false);
				}
				else if (typedAuthorization instanceof Authorization2.TimedBaseAuthorization) {
					endpoint.addFobAuthorization(authorization, (DeviceAuthEntry) entry, pin, 0, true, false);
				}
			}

			@Override
			public void onFailure(int errorCode, int detailedError) {
				if (ErrorHandler.canHandle(errorCode)) {
					ErrorHandler.handle(context, authorization, errorCode);
				}
				else if (lastAttempt) {
					callbacks.onError(Authorization2.create(authorization) instanceof Authorization2.ConfigurableAuthorization ? LabelRes.fobAuthFailed : LabelRes.deviceAuthFailed, errorCode, detailedError);
				}
				else {
					writeAuthorization(true, false, entry);
				}
			}

			@Override
			public void onPinEntered(boolean lastAttempt) {
				// Restarts the pin check, passing the callback's lastAttempt as invalidPin and
				// resetting this method's own lastAttempt to false.
				writeAuthorization(false, lastAttempt, entry);
			}

			@Override
			public void onRetry() {
				// A retry request from the pin flow is surfaced as a pin timeout; no new attempt
				// is made here.
				callbacks.onPinTimeout();
			}

			@Override
			public void onPinChanged(int intId) {
				// Keeps the new intId so later pin checks and removal use it.
				FobAuthorizer.this.intId = intId;
			}

			@Override
			public void onCanceled() {

			}
		});
	}

	/**
	 * Applies defaults shared by every entry: enabled, not time limited, and named from helper, so
	 * init must have run. Device entries additionally disallow remote access and get type 2.
	 */
	public final AuthEntry prepareEntry(AuthEntry entry) {
		entry.setEnabled(true);
		entry.setTimeLimited(false);
		entry.setName(helper.getName());
		if (entry instanceof DeviceAuthEntry) {
			((DeviceAuthEntry) entry).setRemoteAllowed(false);
			((DeviceAuthEntry) entry).setType((byte) 2);
		}

		return entry;
	}

	/**
	 * Dispatches whichever add action arrived to its handler. The finally block unregisters the
	 * receiver after the first broadcast, even if the handler throws.
	 */
	public class AddAuthReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (LOG.isInfoEnabled()) {
				LOG.info("received intent " + intent.getAction());
			}

			try {
				if ("io.obdavia.DELIVER_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())) {
					onKeyturnerAddResult((AddAuthorizationResult) intent.getParcelableExtra("result"));
				}

				if ("io.obdavia.DELIVER_OPENER_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())) {
					onOpenerAddResult((OpenerAddAuthorizationResult) intent.getParcelableExtra("result"));
				}

				if ("io.obdavia.DELIVER_API_FOB_CREATE_AUTHORIZATION_INVITATION_RESULT".equals(intent.getAction())) {
					onBoxAddResult((ApiCreateFobAuthorizationInvitationResult) intent.getParcelableExtra("result"));
				}

				if ("io.obdavia.DELIVER_DOOR_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())) {
					onDoorAddResult((DoorAddAuthorizationResult) intent.getParcelableExtra("result"));
				}
			} finally {
				unregisterReceiver(this);
			}
		}
	}

	/**
	 * Same one-shot pattern as AddAuthReceiver, for the fob write result.
	 */
	public class FobAddReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (LOG.isInfoEnabled()) {
				LOG.info("received intent " + intent.getAction());
			}

			try {
				if ("io.obdavia.DELIVER_FOB_ADD_AUTHORIZATION_RESULT".equals(intent.getAction())) {
					onFobAddResult((FobAddAuthorizationResult) intent.getParcelableExtra("result"));
				}
			} finally {
				unregisterReceiver(this);
			}
		}
	}

	/**
	 * One-shot receiver for the removal started by onFobAddResult.
	 */
	public class RemoveAuthReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (LOG.isInfoEnabled()) {
				LOG.info("received intent " + intent.getAction());
			}

			try {
				if ("io.obdavia.DELIVER_REMOVE_AUTHORIZATION_RESULT".equals(intent.getAction())) {
					onRemoveAuthResult((RemoveAuthorizationResult) intent.getParcelableExtra("result"));
				}
			} finally {
				unregisterReceiver(this);
			}
		}
	}

	/**
	 * Modern, simple and configurable types read the fob config, lock types read the opener
	 * config, and timed-base types read the door config. The receiver listens for all three result
	 * actions whichever read was sent.
	 */
	public final void sendReadConfig() {
		int nonce = new SecureRandom().nextInt();

		IntentFilter filter = new IntentFilter();
		filter.addAction("io.obdavia.DELIVER_READ_CONFIG_RESULT");
		filter.addAction("io.obdavia.DELIVER_OPENER_READ_CONFIG_RESULT");
		filter.addAction("io.obdavia.DELIVER_DOOR_READ_CONFIG_RESULT");
		registerReceiver(new ReadConfigReceiver(), filter);

		final Authorization2 typedAuthorization = Authorization2.create(authorization);
		if((typedAuthorization instanceof Authorization2.ModernAuthorization) || (typedAuthorization instanceof Authorization2.SimpleAuthorization) || (typedAuthorization instanceof Authorization2.ConfigurableAuthorization)) {
			endpoint.readFobConfig(authorization, true, nonce);
		}
		else if(typedAuthorization instanceof Authorization2.LockAuthorization) {
			endpoint.readOpenerConfig(authorization, true, nonce);
		}
		else if(typedAuthorization instanceof Authorization2.TimedBaseAuthorization) {
			endpoint.readDoorConfig(authorization, true, nonce);
		}
	}

	/**
	 * Accepts any of the three config actions because sendReadConfig registers all of them.
	 */
	public class ReadConfigReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (LOG.isInfoEnabled()) {
				LOG.info("received intent " + intent.getAction());
			}

			try {
				if ("io.obdavia.DELIVER_READ_CONFIG_RESULT".equals(intent.getAction()) || "io.obdavia.DELIVER_OPENER_READ_CONFIG_RESULT".equals(intent.getAction()) || "io.obdavia.DELIVER_DOOR_READ_CONFIG_RESULT".equals(intent.getAction())) {
					onReadConfigResult((Result) intent.getParcelableExtra("result"));
				}
			} finally {
				unregisterReceiver(this);
			}
		}
	}

	public class LeaveReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (LOG.isInfoEnabled()) {
				LOG.info("received intent " + intent.getAction());
			}

			try {
				if ("io.obdavia.DELIVER_FOB_LEAVE_MAINTENANCE_RESULT".equals(intent.getAction())) {
					onLeaveMaintenanceResult((FobLeaveMaintenanceResult) intent.getParcelableExtra("result"));
				}
			} finally {
				unregisterReceiver(this);
			}
		}
	}

	/**
	 * Runs outside the pairing chain; the outcome reaches onLeaveMaintenance as true or false.
	 */
	public void leaveMaintenance() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("io.obdavia.DELIVER_FOB_LEAVE_MAINTENANCE_RESULT");
		registerReceiver(new LeaveReceiver(), filter);

		int noonce = new SecureRandom().nextInt();
		endpoint.sendLeaveMaintenance(serviceHelper, noonce);
	}

	/**
	 * super.init runs first, then the three references the request methods need are kept.
	 */
	@Override
	public void init(Context context, CommunicationServiceEndpoint endpoint, CommunicationHelper serviceHelper) {
		super.init(context, endpoint, serviceHelper);

		this.context = context;
		this.endpoint = endpoint;
		this.helper = serviceHelper;
	}
}
