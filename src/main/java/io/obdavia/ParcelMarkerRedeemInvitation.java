package io.obdavia;

/**
 * Marks the parcel constructor; final class with no members.
 */
public final class ParcelMarkerRedeemInvitation {
}
