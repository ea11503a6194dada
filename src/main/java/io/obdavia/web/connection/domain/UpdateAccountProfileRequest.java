/*
 * Carries a new account profile name, set through setName.
 */
package io.obdavia.web.connection.domain;

@SuppressWarnings("unused")
public class UpdateAccountProfileRequest {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
