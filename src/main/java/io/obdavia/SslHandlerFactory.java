/*
 * Adds client TLS to a Netty channel. configureSsl builds or reuses an SslContext kept on the
 * connect packet and creates an SslHandler for the server's host and port. It then appends that
 * handler together with a TlsAdapterHandler that receives the success and failure callbacks.
 * Errors while creating the context or handler go to the failure callback and leave the pipeline
 * unchanged.
 */
package io.obdavia;

import io.netty.channel.Channel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.ssl.SupportedCipherSuiteFilter;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;

public final class SslHandlerFactory {

    public static SslContext createSslContext(TlsConfig config) throws SSLException {
        final List<String> protocols = config.getProtocols();
        // A null protocol list is passed as null, which leaves the builder's default protocols in
        // place. Cipher suites are filtered to those the engine supports.
        return SslContextBuilder.forClient()
            .trustManager(config.getTrustManagerFactory())
            .keyManager(config.getKeyManagerFactory())
            .protocols(protocols == null ? null : protocols.toArray(new String[0]))
            .ciphers(config.getCipherSuites(), SupportedCipherSuiteFilter.INSTANCE)
            .build();
    }

    public static void configureSsl(
        final Channel channel,
        final ConnectPacket2 packet,
        final TlsConfig config,
        final Consumer<Channel> success,
        final BiConsumer<Channel, Throwable> failure
    ) {
        final InetSocketAddress address = packet.getTransportConfig().getServerAddress();
        final SslHandler sslHandler;
        try {
            SslContext sslContext = packet.getSslContext();
            // The built context is stored on the packet, so later connects with the same packet
            // skip rebuilding it.
            if (sslContext == null) {
                sslContext = createSslContext(config);
                packet.setSslContext(sslContext);
            }
            // Passing the host and port gives the engine the peer's name, which the HTTPS
            // identification below checks against the certificate.
            sslHandler = sslContext.newHandler(channel.alloc(), address.getHostString(), address.getPort());
        } catch (final Throwable t) {
            failure.accept(channel, t);
            return;
        }

        sslHandler.setHandshakeTimeoutMillis(config.getHandshakeTimeoutMs());

        final HostnameVerifier verifier = config.getHostnameVerifier();
        // Without a custom verifier, the engine itself checks the server's hostname during the
        // handshake. With one, that check is left to the adapter, which receives the verifier.
        if (verifier == null) {
            final SSLParameters sslParameters = sslHandler.engine().getSSLParameters();
            sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
            sslHandler.engine().setSSLParameters(sslParameters);
        }

        final TlsAdapterHandler adapter = new TlsAdapterHandler(sslHandler, address.getHostString(), verifier, success, failure);

        // The adapter is added after the SslHandler, so it sees events only after TLS has
        // processed them.
        channel.pipeline()
            .addLast("ssl", sslHandler)
            .addLast("ssl.adapter", adapter);
    }
}
