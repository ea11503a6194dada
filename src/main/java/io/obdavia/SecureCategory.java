package io.obdavia;

/**
 * Challenge category whose kind is "secure".
 */
public class SecureCategory extends AbstractCodedItem {

    public SecureCategory(int challenge) {
        super(challenge);
    }

    @Override
    public String getMode() {
        return "secure";
    }
}
