/*
 * Maps each response command id to the BleResponse class expected for it and the
 * ResponseTransformer applied to it, so it can serve as a CommandDefinition. Lookup by id goes
 * through byCommandId. Entries default to DefaultTransformer.INSTANCE; only LOG_ENTRY supplies its
 * own transformer, built from LogEntryType.values().
 */
package io.obdavia;

public enum CommandType3 implements CommandDefinition {

	PUBLIC_KEY((short) 3, PublicKeyResponse.class),
	CHALLENGE((short) 4, ChallengeResponse2.class),
	AUTH_ID((short) 7, AuthIdResponse.class),
	AUTH_ENTRY((short) 10, AuthEntryResponse.class),
	OPENER_STATES((short) 12, KeyTurnerStatesResponse.class),
	STATUS((short) 14, StatusCommand.class),
	BATTERY_REPORT((short) 17, BatteryStatus.class),
	ERROR_REPORT((short) 18, ErrorMessage.class),
	CONFIG((short) 21, LockConfigurationResponse.class),
	AUTH_ID_INVITE((short) 31, AuthIdInviteResponse.class),
	AUTH_ENTRY_COUNT((short) 39, CountResponse.class),
	FIRMWARE_TRANSFER_STATUS((short) 41, FirmwareVersionResponse.class),
	LOG_ENTRY((short) 50, AbstractNamedEntry.class, new LogEntryTransformer(LogEntryType.values())),
	LOG_ENTRY_COUNT((short) 51, EnabledPacket.class),
	ADVANCED_CONFIG((short) 55, DeviceSettings3.class),
	TIME_CONTROL_ENTRY_ID((short) 58, TimeControlEntryIdResponse.class),
	TIME_CONTROL_ENTRY_COUNT((short) 61, TimeControlEntryCountResponse.class),
	TIME_CONTROL_ENTRY((short) 62, TimeControlEntry2.class),
	KEYPAD_CODE_ID((short) 66, CodeCompleteMessage.class),
	KEYPAD_CODE_COUNT((short) 68, KeypadCodeCountResponse.class),
	KEYPAD_CODE((short) 69, AuthorizationEntryResponse.class),
	READ_CONFIG_STRUCTURE_COUNT((short) 113, ReadConfigStructureCountResponse.class),
	READ_CONFIG_STRUCTURE((short) 114, ReadConfigStructureResponse.class),
	PARAMETER_ACCESS((short) 116, OpenerParameterResponse.class),
	/**
	 * Ids are not declared in ascending order: 93 follows 116, so declaration order says nothing
	 * about id order.
	 */
	DEBUG_SETTINGS((short) 93, ActivityLogDebugCommand.class),
	ACCESSORY_INFO((short) 144, AccessoryInfoResponse.class),
	FINGERPRINT_ENTRY((short) 153, FingerprintEntryResponse.class),
	KEYPAD2_CONFIG((short) 155, Keypad2ConfigResponse.class);

	/**
	 * Returns the CommandType which has the specified id
	 * @param id id of the CommandType
	 * @return returns CommandType
	 */
	public static CommandType3 byCommandId(short id) {
		// Scans every constant on each call, since values() returns a new array. All ids are
		// distinct, so the first match is the only match; for example 62 returns
		// TIME_CONTROL_ENTRY.
		for (CommandType3 type : values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		// An unknown id gives null rather than an exception, so callers must check the result
		// before using it.
		return null;
	}

	private final short id;
	private final Class<? extends BleResponse> responseClass;
	private final ResponseTransformer transformer;

	/**
	 * Constructor
	 * @param id id of the CommandType
	 * @param responseClass class of the expected response packet
	 */
	CommandType3(short id, Class<? extends BleResponse> responseClass) {
		// Delegates with DefaultTransformer.INSTANCE, so every entry built with two arguments
		// shares that one transformer.
		this(id, responseClass, DefaultTransformer.INSTANCE);
	}

	/**
	 * Constructor
	 * @param id id of the CommandType
	 * @param responseClass class of the expected response packet
	 * @param transformer the {@link ResponseTransformer}
	 */
	CommandType3(short id, Class<? extends BleResponse> responseClass, ResponseTransformer transformer) {
		this.id = id;
		this.responseClass = responseClass;
		this.transformer = transformer;
	}

	public short getId() {
		return id;
	}

	@Override
	public Class<? extends BleResponse> getResponseClass() {
		return responseClass;
	}

	@Override
	public ResponseTransformer getTransformer() {
		return transformer;
	}

}
