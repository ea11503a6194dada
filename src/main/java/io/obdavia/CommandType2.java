/*
 * Maps command ids to the response classes that decode them; every constant uses the default
 * transformer.
 */
package io.obdavia;

public enum CommandType2 implements CommandDefinition
{
	PUBLIC_KEY((short)0x0003, PublicKeyResponse.class),
	CHALLENGE((short)0x0004, ChallengeResponse2.class),
	STATUS((short)0x0006, KeypadPendingResponse.class),
	ERROR_REPORT((short)0x0007, ErrorResponse2.class),
	AUTHORIZATION_DATA((short)0x0012, AuthorizationDataResponse.class),
	FIRMWARE_STATUS((short)0x0030, FirmwareStatusResponse.class),
	BUTTON_EVENT((short)0x0009, ButtonEventResponse.class),
	CONFIG((short)0x0014, LockStatusResponse.class);


	private final short id;
	private final Class<? extends BleResponse> clazz;

	CommandType2(short id, Class<? extends BleResponse> clazz)
	{
		this.id = id;
		this.clazz = clazz;
	}

	public short getId()
	{
		return id;
	}

	/**
	 * Linear search over the constants that returns null for an unknown id; the ids are unique, so
	 * 0x0030 gives only FIRMWARE_STATUS.
	 */
	public static CommandType2 byCommandId(short commandId)
	{
		for (CommandType2 commandType : values())
		{
			if(commandType.id == commandId)
			{
				return commandType;
			}
		}

		return null;
	}

	@Override public Class<? extends BleResponse> getResponseClass()
	{
		return clazz;
	}

	@Override public ResponseTransformer getTransformer()
	{
		return DefaultTransformer.INSTANCE;
	}
}
