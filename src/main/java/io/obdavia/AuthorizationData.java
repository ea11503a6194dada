/*
 * Carries the values of one fob authorization exchange (public key, nonce, name, status and
 * firmware image) as plain fields with accessors, on top of FobSecureOperationData.
 */
package io.obdavia;

public class AuthorizationData extends FobSecureOperationData {

	public byte[] publicKey;
	public byte[] nonce;
	public String name;
	public int status;

	public AuthorizationData(final int messageType) {
		// The message type is handed unchanged to FobSecureOperationData.
		super(messageType);
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public void setPublicKey(final byte[] publicKey) {
		this.publicKey = publicKey;
	}

	public void setNonce(final byte[] nonce) {
		this.nonce = nonce;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	public byte[] getNonce() {
		return nonce;
	}

	/** The firmware image a fob transfer sends, part by part. */
	public byte[] otaData;

	public byte[] getOtaData() {
		return otaData;
	}

	public void setOtaData(final byte[] otaData) {
		this.otaData = otaData;
	}
}
