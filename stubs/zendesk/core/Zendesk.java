// Stand-in for the Zendesk Support SDK's zendesk.core.Zendesk (not served).
package zendesk.core;

import android.content.Context;

/**
 * Holds the Zendesk account settings and the current identity of this process.
 */
public enum Zendesk {
    INSTANCE;

    private Context context;
    private String zendeskUrl;
    private String applicationId;
    private String oauthClientId;
    private Identity identity;

    public synchronized void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.context = context.getApplicationContext();
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
    }

    public synchronized boolean isInitialized() {
        return context != null;
    }

    public synchronized String getZendeskUrl() {
        return zendeskUrl;
    }

    public synchronized void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public synchronized Identity getIdentity() {
        return identity;
    }
}
