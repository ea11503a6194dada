// Stand-in for the Zendesk Support SDK's zendesk.core.Zendesk (not served).
package zendesk.core;

import android.content.Context;

/**
 * Holds whether the Zendesk account is set up and the current identity of this process.
 */
public enum Zendesk {
    INSTANCE;

    private String zendeskUrl;
    private Identity identity;

    /**
     * The application id and OAuth client id would sign the calls to the account; nothing is sent
     * from here, so only the account URL is kept.
     */
    public synchronized void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
    }

    public synchronized boolean isInitialized() {
        return zendeskUrl != null && !zendeskUrl.isEmpty();
    }

    public synchronized void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public synchronized Identity getIdentity() {
        return identity;
    }
}
