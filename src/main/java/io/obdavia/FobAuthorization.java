/*
 * Holds the authorization id and new shared key taken from a FobAuthorizationResponseData. The key
 * getter returns the stored array itself, and toString prints only the id, never the key.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.FobAuthorizationResponseData;

public class FobAuthorization extends ApiResponse4
{
    private int authId;
    private byte[] newSharedKey;

    public FobAuthorization(FobAuthorizationResponseData message)
    {
        this.authId = message.getAuthId();
        this.newSharedKey = message.getAuthSecret();
    }

    public int getAuthId()
    {
        return authId;
    }

    public byte[] getNewSharedKey()
    {
        return newSharedKey;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
        sb.append("{");
        // The numeric id is still wrapped in single quotes, for example authId='12'.
        sb.append("authId='").append(getAuthId()).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
