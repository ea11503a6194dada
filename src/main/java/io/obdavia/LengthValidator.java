package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

public class LengthValidator implements AnnotatedValidator<ValidatorConfig2, CharSequence> {
    public String message;
    public int minLength;
    public int maxLength;

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public void validate(String str, ValidatorConfig2 validatorConfig2) throws KfsValidationException {
        ValidationHelper.checkConfig(validatorConfig2);
        this.minLength = validatorConfig2.min();
        this.maxLength = validatorConfig2.max();
        this.message = LabelFormatter.format(validatorConfig2, str);
    }

    @Override
    public boolean isValid(CharSequence charSequence) {
        if (charSequence == null) {
            return true;
        }
        int length = charSequence.length();
        return length >= this.minLength && length <= this.maxLength;
    }
}
