/*
 * Abstract state holding a 256-byte table, an index starting at zero, and a key length limited to
 * 1–256.
 */
package io.obdavia;

public abstract class Rc4State {

	public int index;
	public final byte[] sBox = new byte[256];
	public final int keyLength;

	public Rc4State(int keyLength) {
		index = 0;

		if (keyLength < 1 || keyLength > 256) {
			throw new IllegalArgumentException();
		}
		this.keyLength = keyLength;
	}
}
