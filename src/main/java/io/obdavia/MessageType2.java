/*
 * Maps numeric command ids to the response class that decodes them and the transformer applied to
 * that response. Every constant shown uses the default transformer. byCommandId resolves a
 * received id back to its constant.
 */
package io.obdavia;

public enum MessageType2 implements CommandDefinition
{
	PUBLIC_KEY(3, PublicKeyResponse.class),
	CHALLENGE(4, ChallengeResponse2.class),
	STATUS(6, KeypadPendingResponse.class),
	ERROR_REPORT(7, ErrorResponse3.class),
	WIFI_SCAN_RESULT(9, WifiScanResultResponse.class),
	CONNECTION_STATUS(21, ConnectionStatusResponse.class),
	REQUEST_CONFIGURATION(11, RequestConfigurationResponse.class),
	CONFIGURATION(12, ConfigurationResponse.class),
	OLD_AUTHORIZATION_DATA(34, ScanResultPacket.class),
	NEW_AUTHORIZATION_DATA(38, NewAuthorizationDataResponse.class);

	private final short id;
	private final Class<? extends BleResponse> clazz;
	private final ResponseTransformer transformer;

	/**
	 * Linear scan over all constants. The ids are unique, so declaration order does not matter. An
	 * unlisted id such as 5 returns null, which callers must handle.
	 */
	public static MessageType2 byCommandId(short cid)
	{
		for (MessageType2 type : values())
		{
			if (type.id == cid)
			{
				return type;
			}
		}
		return null;
	}

	private MessageType2(int id, Class<? extends BleResponse> clazz)
	{
		this(id, clazz, DefaultTransformer.INSTANCE);
	}

	private MessageType2(int id, Class<? extends BleResponse> clazz, ResponseTransformer transformer)
	{
		this.id = (short)id;
		this.clazz = clazz;
		this.transformer = transformer;
	}

	public short getId()
	{
		return id;
	}

	@Override
	public Class<? extends BleResponse> getResponseClass()
	{
		return clazz;
	}

	@Override
	public ResponseTransformer getTransformer()
	{
		return transformer;
	}
}
