/*
 * Validates one reflected field: the constructor collects the field's annotations whose own type
 * carries Marker7, turning NestedValidate into a nested ObjectValidator and every other such
 * annotation into a ConstraintDescriptor. validate reads the field's value from a subject, runs
 * the constraints in list order and then the nested validator.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.util.ArrayList;
import java.util.List;

public class FieldValidator {

    public final java.lang.reflect.Field field;

    public final List<ConstraintDescriptor> validators = new ArrayList<>();

    public final String namePrefix;

    public ObjectValidator nestedValidator;

    public FieldValidator(String namePrefix, java.lang.reflect.Field field) throws KfsValidationException {
        this.namePrefix = namePrefix;
        this.field = field;
        // setAccessible lets field.get read private fields during validate.
        this.field.setAccessible(true);

        for (java.lang.annotation.Annotation annotation : field.getDeclaredAnnotations()) {
            if (annotation.annotationType().getAnnotation(Marker7.class) != null) {
                if (annotation.annotationType() != NestedValidate.class) {
                    validators.add(
                            new ConstraintDescriptor(
                                    getQualifiedName(),
                                    annotation,
                                    field.getType()));
                } else {
                    nestedValidator = new ObjectValidator(namePrefix, field.getType());
                }
            }
        }
    }

    public final String getQualifiedName() {
        // A prefix of user and a field named age give user.age.
        return namePrefix + "." + field.getName();
    }

    public boolean hasValidators() {
        // False means no Marker7 annotation was found, so validating this field would do nothing.
        return validators.size() > 0 || nestedValidator != null;
    }

    public <T> void validate(T subject) throws KfsValidationException {
        try {
            Object value = this.field.get(subject);
            for (ConstraintDescriptor validator : this.validators) {
                validator.validate(value);
            }

            if (nestedValidator != null) {
                nestedValidator.c(value);
            }
        } catch (IllegalAccessException ex) {
            // A reflective access failure becomes a KfsValidationException carrying the original
            // message.
            throw new KfsValidationException("field validate failed:" + ex.getMessage());
        }
    }

}
