/*
 * Self-typed builder for client connection settings. It collects the address, settings, MQTT
 * options, an optional auto-reconnect handler and the connected and disconnected listeners, and
 * createConnection packs them into a ConnectPacket2. The type parameter B and the abstract self()
 * let chained setters return the concrete subclass type. Options held in this class take priority
 * over the superclass transport options, and changing the host or port clears them. Listener list
 * builders are created only on first use, so a builder with no listeners produces empty lists.
 */
package io.obdavia;

public abstract class ConnectionBuilder<B extends ConnectionBuilder<B>> extends TransportBuilderBase<B> {

    public ClientAddress address = ClientAddress.DEFAULT;
    public ClientSettings settings = ClientSettings.DEFAULT;
    public MqttConnectionConfig options = MqttConnectionConfig.DEFAULT;
    /**
     * Null until setAutoReconnect stores a handler; once set, the handler is also placed first
     * among the disconnected listeners.
     */
    public AutoReconnect autoReconnect;
    /**
     * Created on the first add, so null means no listeners were registered.
     */
    public ImmutableList2.ListBuilder<ConnectedListener> connectedListeners;
    public ImmutableList2.ListBuilder<PackageCallback> disconnectedListeners;

    public ConnectionBuilder() {}

    /**
     * Only the listener builder references are copied, so when the source already has one, later
     * adds through either builder go into the same list builder.
     */
    public ConnectionBuilder(final ConnectionBuilder<?> source) {
        super(source);
        address = source.address;
        options = source.options;
        settings = source.settings;
        autoReconnect = source.autoReconnect;
        connectedListeners = source.connectedListeners;
        disconnectedListeners = source.disconnectedListeners;
    }

    public B withLabel(final String id) {
        // Clearing options makes getOptions fall back to the superclass options from now on.
        this.options = null;
        return super.serverHost(id);
    }

    public B withPort(final int portNumber) {
        this.options = null;
        return super.serverPort(portNumber);
    }

    @Override
    public B withOptions(final TransportOptions mqttOptions) {
        return super.withOptions(mqttOptions);
    }

    @Override
    public MqttConnectionConfig getOptions() {
        final MqttConnectionConfig options = this.options;
        // The field is null only after withLabel or withPort, or after copying a null, and in that
        // case the superclass options apply.
        return (options == null) ? super.getOptions() : options;
    }

    public B addConnectedListener(final ConnectedListener listener) {
        // The check runs before the list is created, so a null listener never enters it.
        Validators.checkNotNull(listener, "Connected listener");
        if (connectedListeners == null) {
            connectedListeners = ImmutableList2.builder();
        }
        connectedListeners.add(listener);
        return self();
    }

    public B addDisconnectedListener(final PackageCallback listener) {
        Validators.checkNotNull(listener, "Disconnected listener");
        if (disconnectedListeners == null) {
            disconnectedListeners = ImmutableList2.builder();
        }
        disconnectedListeners.add(listener);
        return self();
    }

    public AutoReconnectConfig.AutoReconnectBuilder<B> autoReconnectBuilder() {
        // The reconnect sub-builder starts from the current handler and receives setAutoReconnect
        // as its callback, so whatever it passes back is checked and stored here.
        return new AutoReconnectConfig.AutoReconnectBuilder<>(autoReconnect, this::setAutoReconnect);
    }

    public B setAutoReconnect(final AutoReconnectSpec value) {
        // The stored value is typed as AutoReconnect, so checkImplementation decides whether this
        // spec is accepted.
        this.autoReconnect = Validators.checkImplementation(value, AutoReconnect.class, "Automatic reconnect");
        return self();
    }

    public B setAddress(final String value) {
        this.address = ClientAddress.of(value);
        return self();
    }

    public ConnectPacket2 createConnection(
            final ClientVersion defaultTypes,
            final ConnectRestrictions mailers,
            final ConnectPacket2.Builder handler) {
        // getOptions is used instead of the field so that cleared options fall back to the
        // superclass options.
        return new ConnectPacket2(
                defaultTypes,
                address,
                getOptions(),
                settings,
                mailers,
                handler,
                buildConnectedListeners(),
                buildDisconnectedListeners());
    }

    public final ImmutableList2<ConnectedListener> buildConnectedListeners() {
        final ImmutableList2.ListBuilder<ConnectedListener> connectedListeners = this.connectedListeners;
        return (connectedListeners == null) ? ImmutableList2.of() : connectedListeners.build();
    }

    public final ImmutableList2<PackageCallback> buildDisconnectedListeners() {
        final ImmutableList2.ListBuilder<PackageCallback> callBacks = this.disconnectedListeners;
        // No listeners and no handler give an empty list, and a handler alone gives just that
        // handler. Listeners alone are built as they are. With both, handler H and listeners L1,
        // L2 give [H, L1, L2].
        if (callBacks == null) {
            return this.autoReconnect == null ? ImmutableList2.of()
                    : ImmutableList2.of(this.autoReconnect);
        } else if (this.autoReconnect == null) {
            return callBacks.build();
        } else {
            // the automatic reconnect handler is notified before the registered listeners
            return ImmutableList2.<PackageCallback>builder()
                    .add(this.autoReconnect)
                    .addAll(this.disconnectedListeners.build())
                    .build();
        }
    }

    /**
     * Each concrete subclass returns itself so that fluent setters keep its type.
     */
    @Override
    public abstract B self();

    /**
     * Concrete builder for when no further subtype is needed; build wraps this builder in an
     * MqttConnectBuilder.
     */
    public static class DefaultConnectionBuilder extends ConnectionBuilder<DefaultConnectionBuilder>
            implements ClientBuilderSpec {

        @Override
        public DefaultConnectionBuilder self() {
            return this;
        }

        @Override
        public MqttConnectBuilder build() {
            return new MqttConnectBuilder(this);
        }
    }
}
