package io.obdavia;

public interface AnnotationContext extends Annotated, io.obdavia.NamedElement {

    /**
     * Both methods return a context; implementations decide whether it is this same one.
     */
    AnnotationContext unfreeze();

    AnnotationContext freeze();

    /**
     * Applies {@code visitor} to this context.
     */
    <R, D> R accept(ContextVisitor<R, D> visitor, D data);

}
