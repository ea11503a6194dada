/*
 * Authorization entry that also takes a server-side id, an enabled flag and a name.
 */
package io.obdavia.core.communication.result;

public interface ServerAuthEntry extends AuthEntry {

    void setServerAuthId(int serverAuthId);

    void setServerEnabled(boolean serverEnabled);

    void setServerName(String serverName);

}
