/*
 * Collects the fields of a DisconnectPacket and builds one, either from defaults or copied from an
 * existing packet. The self-typed generic B lets each chained setter return the concrete subclass,
 * and DefaultBuilder supplies it by returning itself. Setters validate their input before storing
 * it.
 */
package io.obdavia;

public abstract class DisconnectBuilder<B extends DisconnectBuilder<B>> {

    public ReasonCode reasonCode = DisconnectMessage.DEFAULT_REASON;
    /**
     * Starts at -1; withSessionExpiryInterval rejects negatives, so -1 survives only as the
     * default or from a copied packet.
     */
    public long sessionExpiryInterval = -1L;
    public AuthData authData;
    public AuthData reasonString;
    public ConnectionModeType userProperties = ConnectionModeType.DEFAULT;

    public DisconnectBuilder(){}

    /**
     * Copies all five fields, including authData and userProperties, which have no setter here.
     */
    public DisconnectBuilder(DisconnectPacket packet){
        reasonCode = packet.getReasonCode();
        sessionExpiryInterval = packet.getSessionExpiryInterval();
        authData = packet.getAuthData();
        reasonString = packet.getReasonString();
        userProperties = packet.getUserProperties();
    }

    public DisconnectPacket build(){
        return new DisconnectPacket(
                reasonCode,
                sessionExpiryInterval,
                authData,
                reasonString,
                userProperties
        );
    }

    public B withReasonCode(final ReasonCode reasonCode){
        this.reasonCode = Validators.checkNotNull(reasonCode, "Reason Code");
        return self();
    }

    public B withReasonString(final String reasonString){
        this.reasonString = MqttStrings.validate(reasonString);
        return self();
    }

    public B withSessionExpiryInterval(final long sessionExpiryInterval){
        this.sessionExpiryInterval = Validators.checkNonNegative(sessionExpiryInterval, "Session expiry interval");
        return self();
    }
    /**
     * Subclasses return this so that setters chain with the subclass type.
     */
    public abstract B self();

    public static class DefaultBuilder extends DisconnectBuilder<DefaultBuilder>{
        public DefaultBuilder(final DisconnectPacket packet) {
            super(packet);
        }

        public DefaultBuilder() {
            super();
        }

        @Override
        public DefaultBuilder self() {
            return this;
        }
    }


}
