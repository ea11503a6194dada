/*
 * Lets a message hold a replaceable byte payload alongside the BaseCommand it carries.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import io.obdavia.BaseCommand;

public interface SecuredMessage {
    void setPayload(byte[] payload);

    byte[] getPayload();

    BaseCommand getRequest();
}
