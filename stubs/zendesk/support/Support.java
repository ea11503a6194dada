// Stand-in for the Zendesk Support SDK's zendesk.support.Support (not served).
package zendesk.support;

import java.util.Locale;

import zendesk.core.Zendesk;

/**
 * The Support module: once initialised with a set-up Zendesk, it hands out the providers (null before).
 */
public enum Support {
    INSTANCE;

    private ProviderStore providerStore;
    private Locale helpCenterLocaleOverride;

    public synchronized void init(Zendesk zendesk) {
        if (providerStore == null && zendesk.isInitialized()) {
            providerStore = new ProviderStore();
        }
    }

    public synchronized ProviderStore provider() {
        return providerStore;
    }

    public synchronized void setHelpCenterLocaleOverride(Locale locale) {
        this.helpCenterLocaleOverride = locale;
    }

    public synchronized Locale getHelpCenterLocaleOverride() {
        return helpCenterLocaleOverride;
    }
}
