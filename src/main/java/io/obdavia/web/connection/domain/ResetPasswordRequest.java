package io.obdavia.web.connection.domain;

/**
 * Holds only the email address of the account whose password is to be reset.
 */
public class ResetPasswordRequest {

    public String email;

    /**
     * Sets email.
     *
     * @param email the email
     */
    public void setEmail(String email) {
        this.email = email;
    }
}
