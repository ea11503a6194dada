/*
 * Pairs a name and a value, both AuthData, as one user property. read decodes the name, then the
 * value, from a Netty ByteBuf and returns null if either decode does. write emits a one-byte
 * marker 38 followed by both encodings, which getEncodedLength counts as 1 plus their lengths.
 * Properties are ordered by name, then by value.
 */
package io.obdavia;

import io.netty.buffer.ByteBuf;

public class UserProperty implements UserPropertyEntry {
	public final AuthData name;
	public final AuthData value;

	public UserProperty(AuthData name, AuthData value) {
		this.name = name;
		this.value = value;
	}

	public static UserProperty read(ByteBuf buffer) {
		AuthData name = AuthData.decode(buffer);
		if (name == null) {
			return null;
		} else {
			AuthData value = AuthData.decode(buffer);
			return value == null ? null : new UserProperty(name, value);
		}
	}

	public static UserProperty of(AuthData name, AuthData value) {
		return new UserProperty(name, value);
	}

	public static UserProperty create(String name, String value) {
		return of(AuthData.of(name, "User property name"), AuthData.of(value, "User property value"));
	}

	@Override
	public int compareTo(UserPropertyEntry other) {
		int nameResult = this.name.compareTo(other.getName());
		// Equal names fall back to the value, so (a, x) sorts before (a, y) when x compares below
		// y.
		return nameResult != 0 ? nameResult : this.value.compareTo(other.getValue());
	}

	public void write(ByteBuf buffer) {
		buffer.writeByte(38);
		this.name.encode(buffer);
		this.value.encode(buffer);
	}

	public int getEncodedLength() {
		return 1 + this.name.encodedLength() + this.value.encodedLength();
	}

	@Override
	public AuthData getName() {
		return this.name;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof UserProperty)) {
			return false;
		} else {
			UserProperty that = (UserProperty)other;
			return this.name.equals(that.name) && this.value.equals(that.value);
		}
	}

	@Override
	public AuthData getValue() {
		return this.value;
	}

	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares, so equal properties hash alike.
		return this.name.hashCode() * 31 + this.value.hashCode();
	}

	@Override
	public String toString() {
		return "(" + this.name + ", " + this.value + ")";
	}
}
