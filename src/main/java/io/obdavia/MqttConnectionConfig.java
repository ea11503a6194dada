/*
 * Fixed MQTT connection settings: server and local socket addresses, a persistence object, and
 * connect and read timeouts in milliseconds. A shared DEFAULT uses localhost port 1883 with a 10 s
 * connect timeout and a 60 s read timeout. Equality and hashing cover exactly those five fields.
 */
package io.obdavia;

import java.net.InetSocketAddress;
import java.util.Objects;

public class MqttConnectionConfig {

    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 10000; // 10 sec
    public static final int DEFAULT_READ_TIMEOUT_MS = 60000; // 1 min

    // Default value
    public static final MqttConnectionConfig DEFAULT = new MqttConnectionConfig(
            SocketAddresses.parseSocketAddress(
                    "localhost",
                    1883),
            null,
            null,
            null,
            null,
            DEFAULT_CONNECT_TIMEOUT_MS,
            DEFAULT_READ_TIMEOUT_MS
    );

    public final InetSocketAddress serverAddress;
    public final InetSocketAddress localAddress;
    /**
     * May be null, as in DEFAULT; equals and hashCode handle null here and for localAddress.
     */
    public final MqttClientPersistence persistence;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;

    public MqttConnectionConfig(
            InetSocketAddress serverAddress,
            InetSocketAddress localAddress,
            MqttClientPersistence persistence,
            AuthOptions authOptions,
            SslOptions sslOptions,
            int connectTimeoutMillis,
            int readTimeoutMillis
    ) {
        this.serverAddress = serverAddress;
        this.localAddress = localAddress;
        this.persistence = persistence;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    public int getReadTimeoutMillis() {
        return readTimeoutMillis;
    }

    public InetSocketAddress getLocalAddress() {
        return localAddress;
    }

    public SslOptions getSslOptions() {
        return null;
    }

    public MqttClientPersistence getPersistence() {
        return persistence;
    }

    public AuthOptions getAuthOptions() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof MqttConnectionConfig))
            return false;
        final MqttConnectionConfig other = (MqttConnectionConfig) obj;
        // serverAddress is compared with its own equals, so it must be non-null here, while
        // localAddress and persistence go through Objects.equals and may be null.
        return serverAddress.equals(other.serverAddress) &&
                Objects.equals(this.localAddress, other.localAddress) &&
                Objects.equals(persistence, other.persistence) &&
                connectTimeoutMillis == other.connectTimeoutMillis &&
                readTimeoutMillis == other.readTimeoutMillis
                ;
    }

    public InetSocketAddress getServerAddress() {
        return serverAddress;
    }

    /**
     * Same field as getServerAddress; both names return the server address.
     */
    public InetSocketAddress getRemoteAddress() {
        return serverAddress;
    }

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    /**
     * Mixes the same five fields equals compares, so equal configs hash alike; Integer.hashCode
     * returns the int itself, so both timeouts enter unchanged before their multipliers.
     */
    @Override
    public int hashCode() {
        // 29791 == 31 * 31 * 31
        return (((serverAddress.hashCode() * 31 + Objects.hashCode(localAddress)) * 31
                + Objects.hashCode(persistence)) * 29791 + Integer.hashCode(connectTimeoutMillis))
                * 31 + Integer.hashCode(readTimeoutMillis);
    }

}
