package io.obdavia;

/**
 * A host whose fragments leave or move on from their screen: a screen asks to be dismissed, or
 * for the newsletter registration.
 */
public interface PageNavigator {
    void onDismissRequested();

    void onNewsletterRegistration();
}
