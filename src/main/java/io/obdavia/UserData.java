/*
 * A mutable holder for the form's fields, each reached only through its getter and setter. Nothing
 * is validated or defaulted here.
 */
package io.obdavia;

/**
 * The account holder's data the setup's address form fills and its listener keeps: name, e-mail,
 * postal address and country, and whether the terms were accepted.
 */
public class UserData {

    /**
     * The String fields stay null until their setter is called.
     */
    private String firstName;
    private String lastName;
    private String email;
    private String postalAddress;
    private String postcode;
    private String city;
    /**
     * The country code is kept exactly as given, and its format or case is not checked.
     */
    private String countryCode;
    /**
     * termsAccepted is a primitive, so it reads false until setTermsAccepted(true) is called.
     */
    private boolean termsAccepted;

    public String getFirstName() {
        return firstName;
    }

    /**
     * Each setter stores its argument as given, including null or an empty string, and overwrites
     * the previous value.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(String postalAddress) {
        this.postalAddress = postalAddress;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }
}
