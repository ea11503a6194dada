/*
 * Accepts an Integer only if it is no greater than a configured limit. Until validate runs, the
 * limit is 0 and the message is null.
 */
package io.obdavia;

public class LabeledLimitValidator implements AnnotatedValidator<ValidatorConfig, Integer> {
    public String label;
    public long limit;

    public LabeledLimitValidator() {
    }

    @Override
    public String getMessage() {
        return this.label;
    }

    @Override
    public void validate(String fieldName, ValidatorConfig config) {
        this.label = LabelFormatter.format(config, fieldName);
        this.limit = config.value();
    }

    @Override
    public boolean isValid(Integer value) {
        // Null always passes, and so does any value when the limit is at or above
        // Integer.MAX_VALUE. The parse below therefore only sees smaller limits.
        if (value == null) {
            return true;
        } else if (this.limit >= 2147483647L) {
            return true;
        } else {
            int max = Integer.parseInt("" + this.limit);
            return value.compareTo(max) <= 0;
        }
    }
}
