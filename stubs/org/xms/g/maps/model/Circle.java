// Stand-in for org.xms.g.maps.model.Circle of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps.model;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's Circle.
 */
public final class Circle extends XObject {

    public Circle(XBox param0) {
        super(param0);
    }

}
