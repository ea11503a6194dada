/*
 * Lets an implementing type expose the annotations attached to it.
 */
package io.obdavia

import java.lang.annotation.Annotation

public interface Annotated {
    public abstract val annotations: List<Annotation>
}
