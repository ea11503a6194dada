package io.obdavia.newsletter;

/**
 * Callbacks from the newsletter pages to their host activity.
 */
public interface RegisterNewsletterCallbacks {

    /**
     * Implemented by pages that take a listener. The host sets it to null when a page leaves view.
     */
    public interface RegisterNewsletterAware {
        void setRegisterNewsletterListener(RegisterNewsletterCallbacks registerNewsletterCallbacks);
    }

    void onRegisterNewsletterFormDone(String str, String str2, String str3, boolean z);

    void onRegisterNewsletterChoiceCanceled();

    boolean isNewsletterRegistrationEnabled();

    void onRegisterNewsletterChoiceShowForm();

    void onRegisterNewsletterSuccessPageDone();

    void onRegisterNewsletterFormAnimationFinished();
}
