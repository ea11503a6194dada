package io.obdavia;

/**
 * An activity that hosts a wizard's screens and shows their titles in its toolbar.
 */
public interface WizardHost {

    void setToolbarTitle(CharSequence title);
}
