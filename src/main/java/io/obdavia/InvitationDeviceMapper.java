/*
 * Builds Authorization records for a paired device, either from an invitation entry or from a
 * direct pairing result of one of several kinds. createFromInvitation copies the shared fields
 * (identity, key, location, connection preference, smart actions). It then hands the record to one
 * apply*Defaults method chosen by hardware id: opener first, then box, then door, otherwise the
 * generic path. The createFrom* pairing methods each fill the same identity fields from their own
 * result type, set latitude and longitude to null, and set device type and version. Every path
 * sets index 0xFF, index code 0 and initialized true.
 */
package io.obdavia;

import io.obdavia.core.communication.operation.keyturner.secure_paring.GeminiSecurePairingResults;
import io.obdavia.core.communication.result.InvitationEntry;
import io.obdavia.core.communication.result.door.DoorPairingResult;
import io.obdavia.core.communication.result.keyturner.PairingResult;
import io.obdavia.core.communication.result.opener.OpenerPairingResult;

public class InvitationDeviceMapper {

	/**
	 * createFromInvitation uses this for box hardware ids: fixed device type 1, knob handle,
	 * counter and lock timeout 1, version built from type 1. The password-set flag comes from the
	 * entry's admin-disabled flag, and enabled from its auth entry.
	 */
	public final Authorization applyKnobDefaults(InvitationEntry invitationEntry, Authorization authorization) {
		authorization.setIndex(0xFF);
		authorization.setMode(37);
		authorization.setIndexCode(0);
		authorization.setDeviceType(1);
		authorization.setHandleType(KnobState.KNOB);
		authorization.setInitialized(true);
		authorization.setPasswordSet(invitationEntry.isAdminDisabled());
		authorization.setEnabled(invitationEntry.getAuthEntry().isEnabled());
		authorization.setCounter(1);
		authorization.setLockTimeout(1);
		authorization.clearPending();
		authorization.setVersion(VersionFormatter.format(1, 0));

		return authorization;
	}

	/**
	 * Device type 3 with every bit of the enabled flag set and the current wall-clock time as last
	 * update. The handle type is KNOB when the entry auto-unlatches and LEVER otherwise, and the
	 * locking mechanism type is copied over.
	 */
	public final Authorization applyLeverDefaults(InvitationEntry invitationEntry, Authorization authorization) {
		authorization.setIndex(0xFF);
		authorization.setIndexCode(0);
		authorization.setDeviceType(3);
		authorization.setEnabledFlag(0xffffffffffffffffL);
		authorization.setLastUpdateTime(System.currentTimeMillis());
		authorization.setHandleType(invitationEntry.isAutoUnlatch() ? KnobState.KNOB : KnobState.LEVER);
		authorization.setInitialized(true);
		authorization.clearPending();
		authorization.lockType = invitationEntry.getLockingMechanismType();
		authorization.setVersion(VersionFormatter.format(3, 0));

		return authorization;
	}

	/**
	 * Fills the fields shared by all invitation kinds; the returned object is the same instance
	 * after the type-specific method has overwritten or added its own fields.
	 */
	public Authorization createFromInvitation(int hardwareId, InvitationEntry entry) {
		Authorization authorization = new Authorization();
		authorization.setName(entry.getName());
		authorization.setName(entry.getName());
		authorization.setVolume(hardwareId);
		authorization.setAuthId(entry.getAuthId());
		authorization.setNukiId(entry.getNukiId());
		// A missing MAC address is stored as an empty string rather than null.
		authorization.setMacAddress(entry.getMacAddress() == null ? "" : entry.getMacAddress());
		authorization.setLatitude(entry.getLatitude());
		authorization.setLongitude(entry.getLongitude());
		authorization.setKeyData(entry.getSharedKey());
		authorization.setUuid(entry.getUuid());
		authorization.setAutoUnlock(true);
		authorization.setLastSeen(true);
		authorization.setFlag(entry.getAuthEntry().isRemoteAllowed());

		// Remote channel 1 selects an MQTT connection built with false; any other value selects a
		// WebSocket preference that still needs registration.
		if (entry.getRemoteChannel() == 1) {
			authorization.setConnectionState(new ConnectionState.MqttConnection(false));
		} else {
			authorization.setConnectionState(new ConnectionState.WebSocketPreference(RegistrationState.NEEDS_REGISTRATION));
		}

		authorization.setMode(entry.getTimezoneId());
		authorization.setSmartActionsEnabled(entry.isSmartActionsEnabled());
		authorization.setSmartActionsFlag(entry.isSmartActionsEnabled());

		// Auto-unlatch follows the smart-actions flag only for keyturner and door ids, and is set
		// before the type-specific step so that step can read or override it.
		if (BridgeAuthKinds.kinds.isKeyturner(hardwareId) || BridgeAuthKinds.kinds.isDoor(hardwareId)) {
			authorization.setAutoUnlatch(entry.isSmartActionsEnabled());
		}

		// The checks run in this order, so an id matching more than one kind takes the first
		// matching branch, and anything unmatched gets the generic defaults.
		if (BridgeAuthKinds.kinds.isOpener(hardwareId)) {
			return applyOpenerDefaults(entry, authorization);
		}

		if (BridgeAuthKinds.kinds.isBox(hardwareId)) {
			return applyKnobDefaults(entry, authorization);
		}

		if (BridgeAuthKinds.kinds.isDoor(hardwareId)) {
			return applyLeverDefaults(entry, authorization);
		}

		return applyGenericDefaults(entry, authorization);
	}

	/**
	 * Device type and version both come from the pairing result, for example type t gives
	 * VersionFormatter.format(t, 0).
	 */
	public Authorization createFromGemini(GeminiSecurePairingResults pairingResults, String macAddress, int hardwareId, String name) {
		Authorization authorization = new Authorization();
		authorization.setName(name);
		authorization.setVolume(hardwareId);
		authorization.setAuthId(pairingResults.getAuthId());
		authorization.setNukiId(pairingResults.getNukiId());
		authorization.setMacAddress(macAddress);
		authorization.setLatitude(null);
		authorization.setLongitude(null);
		authorization.setKeyData(pairingResults.getSharedKey());
		authorization.setUuid(pairingResults.getUuid());
		authorization.setIndex(0xFF);
		authorization.setIndexCode(0);
		authorization.setInitialized(true);
		authorization.clearPending();
		authorization.setDeviceType(pairingResults.getDeviceType());
		authorization.setVersion(VersionFormatter.format(pairingResults.getDeviceType(), 0));

		return authorization;
	}

	/**
	 * Door pairing uses fixed device type 3, sets every bit of the enabled flag and stamps the
	 * current time, matching applyLeverDefaults.
	 */
	public Authorization createFromDoor(DoorPairingResult pairingResults, String macAddress, int hardwareId, String name) {
		Authorization authorization = new Authorization();
		authorization.setName(name);
		authorization.setVolume(hardwareId);
		authorization.setAuthId(pairingResults.getAuthId());
		authorization.setNukiId(pairingResults.getNukiId());
		authorization.setMacAddress(macAddress);
		authorization.setLatitude(null);
		authorization.setLongitude(null);
		authorization.setKeyData(pairingResults.getSharedKey());
		authorization.setUuid(pairingResults.getUuid());
		authorization.setIndex(0xFF);
		authorization.setIndexCode(0);
		authorization.setInitialized(true);
		authorization.setEnabledFlag(0xffffffffffffffffL);
		authorization.clearPending();
		authorization.setDeviceType(3);
		authorization.setLastUpdateTime(System.currentTimeMillis());
		authorization.setVersion(VersionFormatter.format(3, 0));

		return authorization;
	}

	/**
	 * Same field set as the Gemini builder, but read from a keyturner PairingResult.
	 */
	public Authorization createFromPairing(PairingResult pairingResults, String macAddress, int hardwareId, String name) {
		Authorization authorization = new Authorization();
		authorization.setName(name);
		authorization.setVolume(hardwareId);
		authorization.setAuthId(pairingResults.getAuthId());
		authorization.setNukiId(pairingResults.getNukiId());
		authorization.setMacAddress(macAddress);
		authorization.setLatitude(null);
		authorization.setLongitude(null);
		authorization.setKeyData(pairingResults.getSharedKey());
		authorization.setUuid(pairingResults.getUuid());
		authorization.setIndex(0xFF);
		authorization.setIndexCode(0);
		authorization.setInitialized(true);
		authorization.clearPending();
		authorization.setDeviceType(pairingResults.getDeviceType());
		authorization.setVersion(VersionFormatter.format(pairingResults.getDeviceType(), 0));

		return authorization;
	}

	/**
	 * Opener pairing uses fixed device type 2 and sets every bit of the enabled flag.
	 */
	public Authorization createFromOpener(OpenerPairingResult pairingResult, String macAddress, int hardwareId, String name) {
		Authorization authorization = new Authorization();
		authorization.setName(name);
		authorization.setVolume(hardwareId);
		authorization.setAuthId(pairingResult.getAuthId());
		authorization.setNukiId(pairingResult.getNukiId());
		authorization.setMacAddress(macAddress);
		authorization.setLatitude(null);
		authorization.setLongitude(null);
		authorization.setKeyData(pairingResult.getSharedKey());
		authorization.setUuid(pairingResult.getUuid());
		authorization.setIndex(0xFF);
		authorization.setIndexCode(0);
		authorization.setInitialized(true);
		authorization.setEnabledFlag(0xffffffffffffffffL);
		authorization.setDeviceType(2);
		authorization.setVersion(VersionFormatter.format(2, 0));

		return authorization;
	}

	/**
	 * Opener-specific settings. The entry's operating mode is stored as a flag, its capabilities
	 * as the retry value, and the same capabilities, converted by OpenerStates.fromCapabilities,
	 * set both counter and lock timeout; remote support is always on.
	 */
	public final Authorization applyOpenerDefaults(InvitationEntry invitationEntry, Authorization authorization) {
		// A nonzero operating mode forces the flag true; zero leaves the remote-allowed value set
		// by createFromInvitation.
		if (invitationEntry.getOpenerOperatingMode() != 0) {
			authorization.setFlag(true);
		}
		authorization.setIndex(0xFF);
		authorization.setIndexCode(0);
		authorization.setDeviceType(2);
		authorization.setInitialized(true);
		authorization.setStoredFlag(invitationEntry.getOpenerOperatingMode());
		authorization.setRetries(invitationEntry.getDeviceCapabilities());
		authorization.setEnabledFlag(0xffffffffffffffffL);
		// Both swipe actions (counter, setLockTimeout) come from the same capabilities value derived from the
		// retries.
		authorization.setCounter(OpenerStates.fromCapabilities(invitationEntry.getDeviceCapabilities()));
		authorization.setLockTimeout(OpenerStates.fromCapabilities(invitationEntry.getDeviceCapabilities()));
		authorization.setSupportsRemote(true);
		authorization.setVersion(VersionFormatter.format(2, 0));

		return authorization;
	}

	/**
	 * Fallback for keyturner-type devices. Device type, handle type, product variant, region and
	 * mounting variant come from the entry, and region and mounting variant are narrowed to a
	 * byte.
	 */
	public final Authorization applyGenericDefaults(InvitationEntry invitationEntry, Authorization authorization) {
		authorization.setIndex(0xFF);
		authorization.setIndexCode(0);
		authorization.setDeviceType(invitationEntry.getDeviceType());
		authorization.setHandleType(KnobState.valueOf(invitationEntry.getKnobState()));
		authorization.setInitialized(true);
		authorization.clearPending();
		// Applies the authorization's current knob state through ConfirmationHelper after the
		// handle type has been set above.
		ConfirmationHelper.Companion.applyKnobState(authorization, authorization.getKnobState());
		authorization.setProductVariant(invitationEntry.getProductVariant());
		authorization.setByteTwo((byte) invitationEntry.getRegion());
		authorization.setMountingVariant((byte) invitationEntry.getMountingVariant());

		// For the three kinds checked here, capability bit 0 sets pinRequired and bit 1 sets the
		// lock flag; for example capabilities 3 sets both and 2 sets only the lock flag.
		if (Authorization2.create(authorization) instanceof Authorization2.ModernHandleBaseAuthorization ||
						Authorization2.create(authorization) instanceof Authorization2.ModernDeadboltAuthorization ||
						Authorization2.create(authorization) instanceof Authorization2.RegionalAuthorization) {
			int flags = invitationEntry.getDeviceCapabilities();
			boolean pinRequired = (flags & 0x1) == 0x1;
			boolean lockRequired = (flags & 0x2) != 0;

			authorization.setRetries(invitationEntry.getDeviceCapabilities());
			authorization.setLockFlag(lockRequired);
			authorization.setPinRequired(pinRequired);
		}

		// Modern lock and EU regional kinds are additionally marked regional.
		Authorization2 type = Authorization2.create(authorization);
		if (type instanceof Authorization2.ModernLockAuthorization
						|| type instanceof Authorization2.RegionalAuthorizationEu) {
			authorization.setRegional(true);
		}

		// The version is built from the entry's device type, matching the device type set above.
		authorization.setVersion(VersionFormatter.format(invitationEntry.getDeviceType(), 0));

		return authorization;
	}

}
