/*
 * Lets a message expose a raw byte payload and its associated BaseCommand.
 */
package io.obdavia.core.communication.net.socket.message;

import io.obdavia.BaseCommand;

public interface SecuredMessage {
    void setPayload(byte[] bytes);

    byte[] getPayload();

    BaseCommand getCryptoSession();
}
