/*
 * Message type on the zzeh base that holds two strings. Its single default instance is created and
 * registered with zzeh when the class loads, and zzg answers numbered requests coming from that
 * base.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class StringPairMessage2 extends zzeh<StringPairMessage2, StringPairMessage2Builder> implements zzfn {
	private static final StringPairMessage2 DEFAULT_INSTANCE;
	private int bitField0_;
	/**
	 * Starts at 2. zzg request 1 returns it, and an unlisted request sets it to 1 when obj is
	 * non-null and to 0 when obj is null.
	 */
	private byte memoizedIsInitialized = 2;
	private String stringField1_ = "";
	private String stringField2_ = "";

	public static StringPairMessage2 getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final String getStringField1() {
		return stringField1_;
	}

	public final String getStringField2() {
		return stringField2_;
	}

	public static StringPairMessage2 getSharedDefault() {
		return DEFAULT_INSTANCE;
	}


	@Override
	public final Object zzg(int methodToInvoke, Object obj, Object obj2) {
		// Requests map to cases as the value minus one: request 3 calls zzS, 4 creates an empty
		// message, 5 a new builder, and 6 returns the default instance.
		switch (methodToInvoke - 1) {
			case 0:
				return Byte.valueOf(memoizedIsInitialized);
			default:
				memoizedIsInitialized = (byte) (obj == null ? 0 : 1);
				return null;
			case 2:
				Object[] objArr = {"", "", ""};
				return zzS(DEFAULT_INSTANCE, "", objArr);
			case 3:
				return new StringPairMessage2();
			case 4:
				return new StringPairMessage2Builder(null);
			case 5:
				return DEFAULT_INSTANCE;
		}
	}


	static {
		StringPairMessage2 defaultInstance = new StringPairMessage2();
		DEFAULT_INSTANCE = defaultInstance;
		zzeh.zzV(StringPairMessage2.class, defaultInstance);
	}
}
