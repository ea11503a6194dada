package io.obdavia;

/**
 * Data of the request for a box account's active subscription: the language whose texts the
 * subscription's title and description are read in, and the admin PIN the web API asks for.
 */
public class Environment extends SecureCommand {

    public String locale;
    public int api;

    public Environment(int transactionId) {
        super(transactionId);
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /** The admin PIN the web API requests are made with. */
    public int getApi() {
        return api;
    }

    public void setApi(int api) {
        this.api = api;
    }
}
