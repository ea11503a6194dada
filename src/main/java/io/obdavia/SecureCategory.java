package io.obdavia;

/**
 * Challenge category whose kind is "secure".
 */
public class SecureCategory extends ChallengeCategory {

    public SecureCategory(int challenge) {
        super(challenge);
    }

    @Override
    public String getKind() {
        return "secure";
    }
}
