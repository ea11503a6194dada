/*
 * Declares the callbacks a newsletter screen sends to its host, plus RegisterNewsletterAware,
 * through which the host attaches itself as listener or detaches with null.
 */
package io.obdavia.newsletter;

public interface RegisterNewsletterCallbacks {

    public interface RegisterNewsletterAware {
        void setRegisterNewsletterListener(RegisterNewsletterCallbacks registerNewsletterCallbacks);
    }

    void onRegisterNewsletterFormDone(String email, String firstName, String lastName, boolean owner);

    void onRegisterNewsletterChoiceCanceled();

    boolean isNewsletterRegistrationEnabled();

    void onRegisterNewsletterChoiceShowForm();

    void onRegisterNewsletterSuccessPageDone();

    void onRegisterNewsletterFormAnimationFinished();
}
