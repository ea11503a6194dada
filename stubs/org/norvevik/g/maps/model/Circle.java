// Stand-in for org.norvevik.g.maps.model.Circle of the generated Google/Huawei services adapter (not served).
package org.norvevik.g.maps.model;

import org.norvevik.g.utils.XBox;
import org.norvevik.g.utils.XObject;

/**
 * Hands on to Google's Circle.
 */
public final class Circle extends XObject {

    public Circle(XBox param0) {
        super(param0);
    }

}
