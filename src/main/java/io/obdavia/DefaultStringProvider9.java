package io.obdavia;

public final class DefaultStringProvider9
        implements Provider<String> {

    /**
     * Passes the view model class name through ProvidedChecks.checkProvided.
     */
    public static String provide() {
        return ProvidedChecks.checkProvided(InformationViewModelName.getViewModelClassName());
    }
}
