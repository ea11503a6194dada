/*
 * Holds a fob's auth id and a secret stored as ints, which getAuthSecret turns into bytes.
 * toString shows the id but not the secret.
 */
package io.obdavia.core.communication.api.response.data;

public class FobAuthorizationResponseData {
    private int authId;
    private int[] authSecret;

    public int getAuthId() {
        return authId;
    }

    /**
     * Builds a new array on each call and narrows each int to its low 8 bits, e.g. 200 becomes -56
     * and 256 becomes 0; a null authSecret throws NullPointerException.
     */
    public byte[] getAuthSecret() {
        byte[] array = new byte[this.authSecret.length];
        int index = 0;
        while (true) {
            int[] authSecret = this.authSecret;
            if (index >= authSecret.length) {
                return array;
            }
            array[index] = (byte) authSecret[index];
            index++;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "authId=" + authId +
                '}';
    }
}
