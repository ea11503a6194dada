/*
 * Wraps a fixed token as an ApiError whose isExpired always returns false and whose getStatus
 * always returns -1.
 */
package io.obdavia;

public class StaticTokenInfo
implements ApiError {
    public final String token;

    public StaticTokenInfo(String token) {
        this.token = token;
    }

    @Override
    public String getToken() {
        return this.token;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public int getStatus() {
        return -1;
    }
}
