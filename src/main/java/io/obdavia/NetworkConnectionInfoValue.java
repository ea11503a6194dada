/*
 * Immutable value pairing a network type with a mobile subtype, either of which may be null. A
 * mutable builder collects both values and creates it. Equality reads the other object's getters,
 * so any NetworkConnectionInfo holding the same two values compares equal.
 */
package io.obdavia;

/** Holds on to information about a network connection. */
public final class NetworkConnectionInfoValue extends NetworkConnectionInfo {
  public final NetworkType networkType;

  public final MobileSubtype mobileSubtype;

  public NetworkConnectionInfoValue(NetworkType networkType, MobileSubtype mobileSubtype) {
    this.networkType = networkType;
    this.mobileSubtype = mobileSubtype;
  }

  @Override
  public MobileSubtype getMobileSubtype() {
    return mobileSubtype;
  }

  @Override
  public NetworkType getNetworkType() {
    return networkType;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof NetworkConnectionInfo) {
      NetworkConnectionInfo that = (NetworkConnectionInfo) o;
      // Null fields match only null. Otherwise the field's own equals decides.
      return (this.networkType == null
              ? that.getNetworkType() == null
              : this.networkType.equals(that.getNetworkType()))
          && (this.mobileSubtype == null
              ? that.getMobileSubtype() == null
              : this.mobileSubtype.equals(that.getMobileSubtype()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the two field hashes by XOR and multiplication with 1000003, using 0 for a null field,
    // so that values equal under equals hash the same.
    int h = 1000003;
    h ^= (networkType == null) ? 0 : networkType.hashCode();
    h *= 1000003;
    h ^= (mobileSubtype == null) ? 0 : mobileSubtype.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "NetworkConnectionInfo{"
        + "networkType="
        + networkType
        + ", "
        + "mobileSubtype="
        + mobileSubtype
        + "}";
  }

  public static final class NetworkConnectionInfoValueBuilder extends NetworkConnectionInfoBuilder {
    public NetworkType networkType;
    public MobileSubtype mobileSubtype;

    @Override
    public NetworkConnectionInfo build() {
      // Fields never set stay null, so build works before any setter is called.
      return new NetworkConnectionInfoValue(networkType, mobileSubtype);
    }

    @Override
    public NetworkConnectionInfoBuilder setMobileSubtype(MobileSubtype mobileSubtype) {
      this.mobileSubtype = mobileSubtype;
      return this;
    }

    @Override
    public NetworkConnectionInfoBuilder setNetworkType(NetworkType networkType) {
      this.networkType = networkType;
      return this;
    }
  }
}
