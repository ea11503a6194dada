/*
 * Accumulates TLS settings and produces a TlsConfig, optionally starting from an existing one. The
 * B type parameter lets setters return the concrete subclass through self(), so chained calls keep
 * that type. FunctionBuilder finishes by building the config, passing it to a function, and
 * returning whatever that function produces.
 */
package io.obdavia;

import java.util.function.Function;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public abstract class TlsConfigBuilder<B extends TlsConfigBuilder<B>> {
  public KeyManagerFactory keyManagerFactory;
  public TrustManagerFactory trustManagerFactory;
  public ImmutableList<String> cipherSuites;
  public ImmutableList<String> tlsVersions;
  /**
   * These defaults remain only when the constructor receives null; otherwise every field is copied
   * from the given config.
   */
  public int timeoutMillis = 10000;
  public HostnameVerifier hostnameVerifier = TlsConfig.DEFAULT_HOSTNAME_VERIFIER;

  public abstract B self();

  public TlsConfigBuilder(TlsConfig configuration) {
    if (configuration != null) {
       this.keyManagerFactory = configuration.getKeyManagerFactory();
       this.trustManagerFactory = configuration.getTrustManagerFactory();
       this.cipherSuites = configuration.getCipherSuites();
       this.tlsVersions = configuration.getTlsVersions();
       this.timeoutMillis = (int)configuration.getTimeoutMillis();
       this.hostnameVerifier = configuration.getHostnameVerifier();
    }
  }

  public TlsConfig build() {
    // Each call creates a new TlsConfig from the fields as they are at that moment.
    return new TlsConfig(
      this.keyManagerFactory,
      this.trustManagerFactory,
      this.cipherSuites,
      this.tlsVersions,
      this.timeoutMillis,
      this.hostnameVerifier);
  }
  
  public B setKeyManagerFactory(KeyManagerFactory keyManagerFactory) {
    this.keyManagerFactory = keyManagerFactory;
    return self();
  }

  public B setTrustManagerFactory(TrustManagerFactory trustManagerFactory) {
    this.trustManagerFactory = trustManagerFactory;
    return self();
  }

  public static class FunctionBuilder<P> extends TlsConfigBuilder<FunctionBuilder<P>> implements Builder<P> {
    public final Function<? super TlsConfig, P> finisher;

    public FunctionBuilder(TlsConfig configuration, Function<? super TlsConfig, P> finisher) {
      super(configuration);
      this.finisher = finisher;
    }

    @Override
    public P finish() {
      // Builds with the current settings and returns the finisher's result rather than the config
      // itself.
      return finisher.apply(build());
    }

    @Override
    public FunctionBuilder<P> self() {
      return this;
    }
  }
}
