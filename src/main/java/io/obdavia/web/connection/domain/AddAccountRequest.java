/*
 * Carries e-mail, name, password and language for a new account; the fields have no accessors.
 */
package io.obdavia.web.connection.domain;

@SuppressWarnings("unused")
public class AddAccountRequest {

    private String email;

    private String name;

    private String password;

    private String language;
}
