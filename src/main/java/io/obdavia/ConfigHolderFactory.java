/*
 * Provider that builds a new ConfigHolder on each get, taking the WebSocketFrameHandler it needs
 * from a wrapped provider at that moment.
 */
package io.obdavia;

public final class ConfigHolderFactory implements Provider<ConfigHolder> {
   public final ViewModelProvider<WebSocketFrameHandler> provider;

   public ConfigHolderFactory(ViewModelProvider<WebSocketFrameHandler> provider) {
      this.provider = provider;
   }

   /**
    * create keeps the handler provider for later get calls, while newInstance builds a holder at
    * once from a handler already in hand.
    */
   public static ConfigHolderFactory create(ViewModelProvider<WebSocketFrameHandler> handler) {
      return new ConfigHolderFactory(handler);
   }

   public static ConfigHolder newInstance(WebSocketFrameHandler provider) {
      return new ConfigHolder(provider);
   }

   @Override
   public ConfigHolder get() {
      // The handler is fetched on every call, so each holder uses whatever the wrapped provider
      // returns at that time.
      return newInstance((WebSocketFrameHandler)this.provider.get());
   }
}
