/*
 * Stateful task base whose subclasses handle a timeout, given in milliseconds, or a stream event
 * result.
 */
package io.obdavia;

public abstract class AbstractCallbackHandler extends AbstractStatefulTask {

    public AbstractCallbackHandler(ConnectPacket2 mqttClient) {
        super(mqttClient);
    }

    public abstract void onTimeout(long timeMillis);

    public abstract void onResult(StreamEvent event);

}
