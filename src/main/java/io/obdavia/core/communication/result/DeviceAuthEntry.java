/*
 * Adds device-specific data to AuthEntry: an auth id, a type byte with checks for particular
 * values, remote-access and smart-action flags, and a copy operation.
 */
package io.obdavia.core.communication.result;

public interface DeviceAuthEntry extends AuthEntry{
    boolean isTypeZero();

    boolean isTypeTwo();

    boolean isTypeThree();

    boolean isTypeFive();

    boolean isRemoteAllowed();

    void setRemoteAllowed(boolean remoteAllowed);

    int getAuthId();

    void setAuthId(int authId);

    byte getType();

    void setType(byte type);

    DeviceAuthEntry copy();

    boolean isSmartActionsEnabled();

    void setSmartActionsEnabled(boolean isSmartActionsEnabled);
}
