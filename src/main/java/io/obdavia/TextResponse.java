package io.obdavia;

/**
 * A web API answer whose body is plain text (the subscription payment link).
 */
public class TextResponse extends ApiResponse4 {
    private final String text;

    public TextResponse(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{text='" + text + "'}";
    }
}
