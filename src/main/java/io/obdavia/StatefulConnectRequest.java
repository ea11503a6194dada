/*
 * Wraps a ConnectMessage with a client identifier and optional enhanced authentication. describe
 * extends the base description with these fields, and toString uses that description.
 */
package io.obdavia;

public class StatefulConnectRequest extends StatelessMessage<ConnectMessage> {

    public final ClientIdentifier clientIdentifier;
    public final EnhancedAuth              enhancedAuth;

    public StatefulConnectRequest(ConnectMessage connectController, ClientIdentifier clientId, EnhancedAuth enhancedAuth) {
        super(connectController);
        this.clientIdentifier = clientId;
        this.enhancedAuth = enhancedAuth;
    }

    @Override
    public String describe() {
        // enhancedAuth is left out of the text when null. clientIdentifier is always printed,
        // appearing as "null" if absent.
        return super.describe() + ", clientIdentifier=" + this.clientIdentifier +
                (this.enhancedAuth == null ? "" : ", enhancedAuth=" + this.enhancedAuth);
    }

    public ClientIdentifier getClientIdentifier() {
        return clientIdentifier;
    }

    public EnhancedAuth getEnhancedAuth() {
        return enhancedAuth;
    }

    @Override
    public String toString() {
        return "MqttStatefulConnect{" + describe() + "}";
    }
}
