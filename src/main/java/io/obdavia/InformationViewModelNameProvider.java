package io.obdavia;

public final class InformationViewModelNameProvider
        implements Provider<String> {

    @Override
    public String get() {
        return provide();
    }

    /**
     * Passes the view model class name through Preconditions5.checkProvided.
     */
    public static String provide() {
        return Preconditions5.checkProvided(InformationViewModelName.getViewModelClassName());
    }
}
