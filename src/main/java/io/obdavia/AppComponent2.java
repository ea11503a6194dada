/*
 * Builder takes a SettingsModule and builds a component exposing router, network client, settings
 * and storage.
 */
package io.obdavia;

public interface AppComponent2 {
    interface Builder {
        Builder withModule(SettingsModule settingsModule);
        AppComponent2 build();
    }
    RouterHost.Router getRouter();
    NetworkClient getNetworkClient();
    AppSettings getSettings();
    AppStorage getStorage();
}
