/*
 * Extends Extractor with getType and redeclares unfreeze returning AnnotationContext.
 */
package io.obdavia;

public interface ResultSource2 extends Extractor {
    Item getType();

    @Override
    AnnotationContext unfreeze();
}
